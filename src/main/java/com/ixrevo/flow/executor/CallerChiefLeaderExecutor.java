package com.ixrevo.flow.executor;

/**
 * The chief leaders of the caller's org.
 */
public class CallerChiefLeaderExecutor extends LeaderExecutor {

    public CallerChiefLeaderExecutor() {
        super(CALLER_CHIEF_LEADER, true, false, CHIEF);
    }
}
