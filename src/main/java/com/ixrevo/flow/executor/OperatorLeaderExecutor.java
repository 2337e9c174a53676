package com.ixrevo.flow.executor;

/**
 * The leaders of the current user's org.
 */
public class OperatorLeaderExecutor extends LeaderExecutor {

    public OperatorLeaderExecutor() {
        super(OPERATOR_LEADER, false, false, ALL);
    }
}
