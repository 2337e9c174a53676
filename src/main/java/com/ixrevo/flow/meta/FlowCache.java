/*
 * Static wrapper around the per-domain flow cache from CacheUtil, which stores FlowMeta objects
 * keyed by flow id. FlowMetaFactory rebuilds a flow whenever get returns null. Clearing an entry
 * therefore makes the next lookup reload that flow from the database.
 */
package com.ixrevo.flow.meta;

import com.ixrevo.framework.cache.Cache;
import com.ixrevo.framework.cache.CacheUtil;

public class FlowCache {
    public static FlowMeta get(String domain, String fid){
        Cache fc = getCache(domain);
        // A null result is a cache miss; callers such as FlowMetaFactory then build and put the
        // flow.
        return (FlowMeta)fc.get(fid);
    }

    public static void put(String domain, String fid, FlowMeta fm){
        Cache fc = getCache(domain);
        fc.put(fid, fm);
    }

    public static void clear(String domain, String fid){
        Cache fc = getCache(domain);
        fc.clear(fid);
    }

    public static void clearAll(String domain){
        Cache fc = getCache(domain);
        fc.clearAll();
    }

    private static Cache getCache(String domain){
        return CacheUtil.getFlowCache(domain);

    }

}
