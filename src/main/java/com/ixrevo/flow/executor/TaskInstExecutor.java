/*
 * For each comma-separated task id, finds the owners of that task's latest instance (islast=1) in
 * the given flow instance. It merges them in order, without repeats.
 */
package com.ixrevo.flow.executor;

import com.ixrevo.context.ActionContext;
import com.ixrevo.jdbc.DB;
import com.ixrevo.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The owners, in this instance, of the latest instances of each task the expression names.
 */
public class TaskInstExecutor extends SystemExecutor {

    private static final String OWNERS = "select o.owner from FI_OWNER o, FI_TASK t where o.tiid=t.tiid and t.fiid=? and t.taskid=? and t.islast=1 order by o.tiid";

    @Override
    protected int getId() {
        return TASK_INST_EXECUTOR;
    }

    @Override
    public List<String> getUsers(DB db, ActionContext ac, String flowInstId, String caller) {
        List<String> users = new ArrayList<String>();
        String[] ids = StringUtil.split(expression, ",");
        for (int i = 0; i < ids.length; i++) {
            // The owners of one task come in tiid order; a task never started in this instance
            // adds nobody.
            ExecutorUtil.addUsers(users, db.query(OWNERS, new String[] { flowInstId, ids[i].trim() }, new int[] { 13, 12 }));
        }
        return users;
    }
}
