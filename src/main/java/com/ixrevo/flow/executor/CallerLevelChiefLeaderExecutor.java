package com.ixrevo.flow.executor;

/**
 * The chief leaders of the caller's org at the expression's level.
 */
public class CallerLevelChiefLeaderExecutor extends LeaderExecutor {

    public CallerLevelChiefLeaderExecutor() {
        super(CALLER_LEVEL_CHIEF_LEADER, true, true, CHIEF);
    }
}
