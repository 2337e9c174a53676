/*
 * Collects the rows to write into one named table: each add method appends a new row whose kind,
 * insert or update, is fixed by an anonymous AbstractTableRow subclass, and returns it so the
 * caller can fill in its values. The rows are read back in the order they were added.
 */
package com.ixrevo.jdbc;

import com.ixrevo.jdbc.executable.AbstractTableRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows to save into one table of a domain.
 */
public class Table {

    private final String domain;

    private final String tableName;

    /**
     * getRows hands out this list itself, so changes a caller makes to it change the table's rows.
     */
    private final List<TableRow> rows = new ArrayList<TableRow>();

    public Table(String domain, String tableName) {
        this.domain = domain;
        this.tableName = tableName;
    }

    public TableRow addInsertRow() {
        // The row is added before it has any values; the caller sets them on the returned row
        // afterwards.
        return add(new AbstractTableRow() {
            @Override
            public boolean isInsertRow() {
                return true;
            }
        });
    }

    public TableRow addUpdateRow() {
        return add(new AbstractTableRow() {
            @Override
            public boolean isInsertRow() {
                return false;
            }
        });
    }

    private TableRow add(TableRow row) {
        rows.add(row);
        return row;
    }

    public String getTableName() {
        return tableName;
    }

    public List<TableRow> getRows() {
        return rows;
    }
}
