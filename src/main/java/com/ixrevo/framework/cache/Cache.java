/*
 * Thread-safe string-keyed store; ConcurrentHashMap rejects null keys and values, so put with null
 * throws NullPointerException.
 */
package com.ixrevo.framework.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Cache {

    private final Map<String, Object> entries = new ConcurrentHashMap<String, Object>();

    public Object get(String key) {
        return entries.get(key);
    }

    public void put(String key, Object value) {
        entries.put(key, value);
    }

    /**
     * Removing a missing key does nothing.
     */
    public void clear(String key) {
        entries.remove(key);
    }

    public void clearAll() {
        entries.clear();
    }
}
