package com.ixrevo.flow.executor;

/**
 * The vice leaders of the caller's org at the expression's level.
 */
public class CallerLevelViceLeaderExecutor extends LeaderExecutor {

    public CallerLevelViceLeaderExecutor() {
        super(CALLER_LEVEL_VICE_LEADER, true, true, VICE);
    }
}
