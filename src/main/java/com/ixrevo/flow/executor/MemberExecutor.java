/*
 * Splits the expression on commas and runs the subclass's query once per trimmed id, merging the
 * first columns into one list. Users keep the order of the ids, then of each query, and repeats
 * are dropped.
 */
package com.ixrevo.flow.executor;

import com.ixrevo.context.ActionContext;
import com.ixrevo.jdbc.DB;
import com.ixrevo.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of each role or group the expression names, separated by commas.
 */
abstract class MemberExecutor extends SystemExecutor {

    private final int id;

    private final String sql;

    MemberExecutor(int id, String sql) {
        this.id = id;
        this.sql = sql;
    }

    @Override
    protected int getId() {
        return id;
    }

    @Override
    public List<String> getUsers(DB db, ActionContext ac, String flowInstId, String caller) {
        List<String> users = new ArrayList<String>();
        String[] ids = StringUtil.split(expression, ",");
        for (int i = 0; i < ids.length; i++) {
            // An empty segment, as in "a,,b", is still queried, with an empty id.
            ExecutorUtil.addUsers(users, db.query(sql, ids[i].trim(), 12));
        }
        return users;
    }
}
