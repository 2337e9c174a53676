package com.ixrevo.jdbc;

/**
 * A row to insert or update: the values to write and, for an update, the key values of the row.
 */
public interface TableRow {

    void setValue(String column, String value);

    void setValue(String column, int value);

    void setOldValue(String column, String value);

    String getValue(String column);

    boolean isInsertRow();
}
