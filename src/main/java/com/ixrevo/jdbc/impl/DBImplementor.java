/*
 * Runs SQL through JDBC for the DB interface, opening a new DriverManager connection for each
 * query, execute or saved row and closing it with its statement in try-with-resources. prepare
 * binds parameter values by position as strings, and read copies results into a MapList keyed by
 * lower-case column labels. save turns each row of a Table into an insert or update built from the
 * row's ordered value map, and copies any generated keys back into inserted rows. An SQLException
 * from a call becomes a JDBCException whose message is the SQL text.
 */
package com.ixrevo.jdbc.impl;

import com.ixrevo.MapList;
import com.ixrevo.jdbc.DB;
import com.ixrevo.jdbc.Table;
import com.ixrevo.jdbc.TableRow;
import com.ixrevo.jdbc.exception.JDBCException;
import com.ixrevo.jdbc.executable.AbstractTableRow;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The JDBC implementation of DB: one connection a call, in auto-commit mode.
 */
public class DBImplementor implements DB {

    private final String url;

    private final String user;

    private final String password;

    public DBImplementor(String driver, String url, String user, String password) {
        try {
            // Loading the driver class lets drivers that register themselves on loading do so
            // before getConnection; a missing class fails the constructor at once.
            Class.forName(driver);
        } catch (ClassNotFoundException e) {
            throw new JDBCException("JDBC driver not found: " + driver, e);
        }
        this.url = url;
        this.user = user;
        this.password = password;
    }

    @Override
    public MapList query(String sql) {
        // Empty arrays mean the statement is prepared with no parameters bound.
        return query(sql, new String[0], new int[0]);
    }

    @Override
    public MapList query(String sql, String value, int type) {
        return query(sql, new String[] { value }, new int[] { type });
    }

    @Override
    public MapList query(String sql, String[] values, int[] types) {
        // Both resources close when the try ends, after read has copied every row, so the returned
        // MapList holds no open result set.
        try (Connection con = getConnection(); PreparedStatement ps = prepare(con, sql, values, false)) {
            return read(ps.executeQuery());
        } catch (SQLException e) {
            throw new JDBCException(sql, e);
        }
    }

    @Override
    public int execute(String sql, String value, int type) {
        return execute(sql, new String[] { value }, new int[] { type });
    }

    @Override
    public int execute(String sql, String[] values, int[] types) {
        try (Connection con = getConnection(); PreparedStatement ps = prepare(con, sql, values, false)) {
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new JDBCException(sql, e);
        }
    }

    @Override
    public void save(Table table) {
        for (TableRow tr : table.getRows()) {
            // The cast needs each row to be an AbstractTableRow, as Table's add methods create;
            // any other TableRow raises ClassCastException.
            AbstractTableRow row = (AbstractTableRow) tr;
            // Parameters start as the row's values in insertion order; for an update the key
            // values are appended after them, matching the placeholder order.
            List<String> values = new ArrayList<String>(row.getValues().values());
            StringBuilder sql = new StringBuilder();
            if (row.isInsertRow()) {
                StringBuilder marks = new StringBuilder();
                // The column list is built first and the prefix inserted at position 0: values
                // a=1, b=2 on table T give "insert into T(a,b) values(?,?)".
                for (String column : row.getValues().keySet()) {
                    sql.append(sql.length() == 0 ? "" : ",").append(column);
                    marks.append(marks.length() == 0 ? "?" : ",?");
                }
                sql.insert(0, "insert into " + table.getTableName() + "(").append(") values(").append(marks).append(")");
            } else {
                for (String column : row.getValues().keySet()) {
                    // The first column brings the prefix, so values a=1, b=2 give "update T set
                    // a=?,b=?".
                    sql.append(sql.length() == 0 ? "update " + table.getTableName() + " set " : ",").append(column).append("=?");
                }
                // The separator becomes " and " after the first key: keys id=7, v=2 append " where
                // id=? and v=?" and bind 7 then 2 after the set values; with no old values no
                // where clause is written.
                String separator = " where ";
                for (Map.Entry<String, String> key : row.getOldValues().entrySet()) {
                    sql.append(separator).append(key.getKey()).append("=?");
                    values.add(key.getValue());
                    separator = " and ";
                }
            }
            // A failure on one row throws out of the loop, so the rows before it have already been
            // executed and the later ones are never sent.
            try (Connection con = getConnection();
                    PreparedStatement ps = prepare(con, sql.toString(), values.toArray(new String[values.size()]), row.isInsertRow())) {
                ps.executeUpdate();
                if (row.isInsertRow()) {
                    // Keys are requested only for inserts; each returned column is stored on the
                    // row under its lower-case label, so a key reported as ID sets the row's value
                    // "id".
                    MapList keys = read(ps.getGeneratedKeys());
                    for (int i = 0; i < keys.size(); i++) {
                        for (Map.Entry<String, String> key : keys.getRow(i).entrySet()) {
                            row.setValue(key.getKey(), key.getValue());
                        }
                    }
                }
            } catch (SQLException e) {
                throw new JDBCException(sql.toString(), e);
            }
        }
    }

    private Connection getConnection() throws SQLException {
        return DriverManager.getConnection(url, user, password);
    }

    private PreparedStatement prepare(Connection con, String sql, String[] values, boolean keys) throws SQLException {
        // values[i] goes to parameter i + 1 because JDBC parameters count from 1, and every value
        // is bound with setString.
        PreparedStatement ps = keys ? con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS) : con.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            ps.setString(i + 1, values[i]);
        }
        return ps;
    }

    /**
     * Reads every row, keyed by the lower-case column labels in column order.
     */
    private MapList read(ResultSet rs) throws SQLException {
        MapList list = new MapList();
        ResultSetMetaData meta = rs.getMetaData();
        while (rs.next()) {
            // Every column of one result row is put at the same index, the list's size before that
            // row.
            int index = list.size();
            // Labels are lower-cased, so callers look up "userid" whatever case the database
            // reports.
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                list.put(index, meta.getColumnLabel(i).toLowerCase(), rs.getString(i));
            }
        }
        // The result set is closed here; if an exception comes first, closing the statement closes
        // it.
        rs.close();
        return list;
    }
}
