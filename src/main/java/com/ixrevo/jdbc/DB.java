package com.ixrevo.jdbc;

import com.ixrevo.MapList;
import com.ixrevo.jdbc.exception.JDBCException;

/**
 * Database access. Values are bound as text and the database converts them to the column's type,
 * so the type codes passed with them are not relied on.
 */
public interface DB {

    MapList query(String sql) throws JDBCException;

    MapList query(String sql, String value, int type) throws JDBCException;

    MapList query(String sql, String[] values, int[] types) throws JDBCException;

    int execute(String sql, String value, int type) throws JDBCException;

    int execute(String sql, String[] values, int[] types) throws JDBCException;

    /**
     * Inserts or updates every row of the table; an insert fills its generated keys back into its
     * row.
     */
    void save(Table table) throws JDBCException;
}
