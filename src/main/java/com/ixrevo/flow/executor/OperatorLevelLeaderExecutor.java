package com.ixrevo.flow.executor;

/**
 * The leaders of the current user's org at the expression's level.
 */
public class OperatorLevelLeaderExecutor extends LeaderExecutor {

    public OperatorLevelLeaderExecutor() {
        super(OPERATOR_LEVEL_LEADER, false, true, ALL);
    }
}
