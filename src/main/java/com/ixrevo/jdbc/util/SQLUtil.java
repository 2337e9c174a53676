package com.ixrevo.jdbc.util;

public class SQLUtil {

    /**
     * Turns line breaks and tabs into spaces and trims; null stays null.
     */
    public static String formatSQL(String sql) {
        return sql == null ? null : sql.replaceAll("[\\r\\n\\t]", " ").trim();
    }

    private SQLUtil() {
    }
}
