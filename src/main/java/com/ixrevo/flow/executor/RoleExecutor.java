package com.ixrevo.flow.executor;

import com.ixrevo.context.ActionContext;
import com.ixrevo.jdbc.DB;
import com.ixrevo.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The users of each role the expression names, separated by commas.
 */
public class RoleExecutor extends SystemExecutor {

    private static final String USERS = "select userid from AUSERROLE where roleid=? order by userid";

    @Override
    protected int getId() {
        return ROLE;
    }

    @Override
    public List<String> getUsers(DB db, ActionContext ac, String flowInstId, String caller) {
        List<String> users = new ArrayList<String>();
        String[] ids = StringUtil.split(expression, ",");
        for (int i = 0; i < ids.length; i++) {
            ExecutorUtil.addUsers(users, db.query(USERS, ids[i].trim(), 12));
        }
        return users;
    }
}
