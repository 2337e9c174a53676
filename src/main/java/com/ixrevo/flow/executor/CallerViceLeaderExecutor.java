package com.ixrevo.flow.executor;

/**
 * The vice leaders of the caller's org.
 */
public class CallerViceLeaderExecutor extends LeaderExecutor {

    public CallerViceLeaderExecutor() {
        super(CALLER_VICE_LEADER, true, false, VICE);
    }
}
