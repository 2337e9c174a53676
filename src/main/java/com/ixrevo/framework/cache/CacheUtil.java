package com.ixrevo.framework.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheUtil {

    private static final Map<String, Cache> flowCaches = new ConcurrentHashMap<String, Cache>();

    /**
     * The flow definitions of a domain, kept for the life of the application.
     */
    public static Cache getFlowCache(String domain) {
        return flowCaches.computeIfAbsent(domain, d -> new Cache());
    }

    private CacheUtil() {
    }
}
