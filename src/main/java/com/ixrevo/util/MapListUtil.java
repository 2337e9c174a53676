/*
 * Parses a compact text form of a table into a MapList, one row for each non-blank part between
 * ";" separators.
 */
package com.ixrevo.util;

import com.ixrevo.MapList;

public class MapListUtil {

    /**
     * Reads a MapList written as text: rows separated by ";", each row's "key=value" pairs by
     * ",", e.g. "month=Jan,sales=3;month=Feb,sales=5".
     */
    public static MapList getMapList(String expression) {
        MapList list = new MapList();
        String[] rows = StringUtil.split(expression, ";");
        for (int i = 0; i < rows.length; i++) {
            // Blank parts, as after a trailing ";", are skipped and take no row index.
            if (rows[i].trim().length() == 0) {
                continue;
            }
            int index = list.size();
            String[] pairs = StringUtil.split(rows[i], ",");
            for (int j = 0; j < pairs.length; j++) {
                // Only the first "=" splits, so "a=b=c" gives key a and value b=c; a pair with no
                // "=", or an empty one from ",,", makes substring(0, -1) throw
                // StringIndexOutOfBoundsException.
                int eq = pairs[j].indexOf('=');
                list.put(index, pairs[j].substring(0, eq).trim(), pairs[j].substring(eq + 1).trim());
            }
        }
        return list;
    }

    private MapListUtil() {
    }
}
