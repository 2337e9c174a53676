package com.ixrevo.flow.executor;

/**
 * The chief leaders of the current user's org.
 */
public class OperatorChiefLeaderExecutor extends LeaderExecutor {

    public OperatorChiefLeaderExecutor() {
        super(OPERATOR_CHIEF_LEADER, false, false, CHIEF);
    }
}
