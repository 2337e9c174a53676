/*
 * Emptiness tests for strings, arrays, collections and MapLists that each treat null the same as
 * empty, plus a test for integer text.
 */
package com.ixrevo.util;

import com.ixrevo.MapList;

import java.util.Collection;

public class Checker {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(MapList list) {
        return list == null || list.size() == 0;
    }

    /**
     * True for an optional minus sign followed by digits.
     */
    public static boolean isInteger(String s) {
        // The whole string must match: "-12" passes, while "+5", "1.0" and "" fail; there is no
        // range check, so digits beyond int's range also pass.
        return s != null && s.matches("-?\\d+");
    }

    private Checker() {
    }
}
