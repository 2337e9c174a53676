package com.ixrevo.flow.executor;

/**
 * The chief leaders of the current user's org at the expression's level.
 */
public class OperatorLevelChiefLeaderExecutor extends LeaderExecutor {

    public OperatorLevelChiefLeaderExecutor() {
        super(OPERATOR_LEVEL_CHIEF_LEADER, false, true, CHIEF);
    }
}
