package com.ixrevo.flow.executor;

/**
 * The users of each group the expression names, separated by commas.
 */
public class GroupExecutor extends MemberExecutor {

    public GroupExecutor() {
        super(GROUP, "select userid from AUSERGROUP where groupid=? order by userid");
    }
}
