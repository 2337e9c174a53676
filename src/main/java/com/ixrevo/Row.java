package com.ixrevo;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * One row of data: lower-case column keys in column order, each with its text value.
 */
public class Row extends LinkedHashMap<String, String> {

    private static final long serialVersionUID = 1L;

    public String get(String key) {
        return super.get(key);
    }

    public String get(String key, String defaultValue) {
        String value = get(key);
        return value == null ? defaultValue : value;
    }

    /**
     * The value of the column at this position, the first column being 0.
     */
    public String get(int index) {
        Iterator<String> values = values().iterator();
        for (int i = 0; i < index; i++) {
            values.next();
        }
        return values.next();
    }

    public int getInt(String key, int defaultValue) {
        String value = get(key);
        return value == null || value.trim().length() == 0 ? defaultValue : Integer.parseInt(value.trim());
    }

    public float getFloat(String key, float defaultValue) {
        String value = get(key);
        return value == null || value.trim().length() == 0 ? defaultValue : Float.parseFloat(value.trim());
    }

    public double getDouble(String key, double defaultValue) {
        String value = get(key);
        return value == null || value.trim().length() == 0 ? defaultValue : Double.parseDouble(value.trim());
    }
}
