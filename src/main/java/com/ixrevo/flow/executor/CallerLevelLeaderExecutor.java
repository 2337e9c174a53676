package com.ixrevo.flow.executor;

/**
 * The leaders of the caller's org at the expression's level.
 */
public class CallerLevelLeaderExecutor extends LeaderExecutor {

    public CallerLevelLeaderExecutor() {
        super(CALLER_LEVEL_LEADER, true, true, ALL);
    }
}
