package com.ixrevo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of rows, such as the result of a query.
 */
public class MapList implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Row> rows = new ArrayList<Row>();

    public int size() {
        return rows.size();
    }

    public Row getRow(int index) {
        return rows.get(index);
    }

    /**
     * Sets a value of a row; the row index equal to size() appends a new row.
     */
    public void put(int row, String key, String value) {
        if (row == rows.size()) {
            rows.add(new Row());
        }
        rows.get(row).put(key, value);
    }

    public void removeRow(int index) {
        rows.remove(index);
    }
}
