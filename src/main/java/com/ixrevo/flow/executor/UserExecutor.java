/*
 * Returns the comma-separated user ids of the expression as they are, without querying the
 * database.
 */
package com.ixrevo.flow.executor;

import com.ixrevo.context.ActionContext;
import com.ixrevo.jdbc.DB;
import com.ixrevo.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The users whose ids the expression names, separated by commas.
 */
public class UserExecutor extends SystemExecutor {

    @Override
    protected int getId() {
        return USER;
    }

    @Override
    public List<String> getUsers(DB db, ActionContext ac, String flowInstId, String caller) {
        List<String> users = new ArrayList<String>();
        String[] ids = StringUtil.split(expression, ",");
        for (int i = 0; i < ids.length; i++) {
            // Blank entries are skipped and repeats dropped: "a, b,,a" gives [a, b].
            if (ids[i].trim().length() > 0 && !users.contains(ids[i].trim())) {
                users.add(ids[i].trim());
            }
        }
        return users;
    }
}
