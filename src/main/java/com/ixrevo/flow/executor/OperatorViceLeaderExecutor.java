package com.ixrevo.flow.executor;

/**
 * The vice leaders of the current user's org.
 */
public class OperatorViceLeaderExecutor extends LeaderExecutor {

    public OperatorViceLeaderExecutor() {
        super(OPERATOR_VICE_LEADER, false, false, VICE);
    }
}
