/*
 * Holds a row's column values and, for updates, the key values that select the row, leaving only
 * isInsertRow to subclasses. Both maps keep insertion order, which DBImplementor uses to line
 * column names up with their bound parameters.
 */
package com.ixrevo.jdbc.executable;

import com.ixrevo.jdbc.TableRow;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbstractTableRow implements TableRow {

    /**
     * Setting a column again replaces its value but keeps the column's first position.
     */
    private Map<String, String> values = new LinkedHashMap<String, String>();

    private Map<String, String> oldValues = new LinkedHashMap<String, String>();

    @Override
    public void setValue(String column, String value) {
        values.put(column, value);
    }

    @Override
    public void setValue(String column, int value) {
        // Stored as text, e.g. 42 becomes "42", since DBImplementor binds every value as a string.
        values.put(column, Integer.toString(value));
    }

    @Override
    public void setOldValue(String column, String value) {
        oldValues.put(column, value);
    }

    @Override
    public String getValue(String column) {
        return values.get(column);
    }

    public Map<String, String> getValues() {
        // The live map, not a copy; save also puts generated key values into it through setValue
        // after an insert.
        return values;
    }

    /**
     * The key values that select the row to update.
     */
    public Map<String, String> getOldValues() {
        return oldValues;
    }
}
