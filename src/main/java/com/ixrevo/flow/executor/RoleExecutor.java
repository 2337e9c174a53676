package com.ixrevo.flow.executor;

/**
 * The users of each role the expression names, separated by commas.
 */
public class RoleExecutor extends MemberExecutor {

    public RoleExecutor() {
        super(ROLE, "select userid from AUSERROLE where roleid=? order by userid");
    }
}
