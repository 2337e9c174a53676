package com.ixrevo.util;

public class ArrayUtil {

    /**
     * The index of the first element equal to value, or -1.
     */
    public static int find(String[] array, String value) {
        for (int i = 0; array != null && i < array.length; i++) {
            if (array[i] == null ? value == null : array[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    private ArrayUtil() {
    }
}
