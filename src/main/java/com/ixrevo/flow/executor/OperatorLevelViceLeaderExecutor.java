package com.ixrevo.flow.executor;

/**
 * The vice leaders of the current user's org at the expression's level.
 */
public class OperatorLevelViceLeaderExecutor extends LeaderExecutor {

    public OperatorLevelViceLeaderExecutor() {
        super(OPERATOR_LEVEL_VICE_LEADER, false, true, VICE);
    }
}
