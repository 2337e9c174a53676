package com.ixrevo.flow.executor;

/**
 * The leaders of the caller's org.
 */
public class CallerLeaderExecutor extends LeaderExecutor {

    public CallerLeaderExecutor() {
        super(CALLER_LEADER, true, false, ALL);
    }
}
