package com.ixrevo.support;

import com.ixrevo.context.ActionContext;
import com.ixrevo.jdbc.DB;

import java.util.List;

/**
 * Who does a task: the users named by the executor's expression (FLOW_USER.ee).
 */
public abstract class TaskExecutor {

    protected String expression;

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public abstract String getName(ActionContext ac);

    /**
     * The ids of the users who do the task in this instance.
     */
    public abstract List<String> getUsers(DB db, ActionContext ac, String flowInstId, String caller);
}
