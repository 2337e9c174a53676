package com.ixrevo.flow.meta.task;

import com.ixrevo.Row;
import com.ixrevo.context.ActionContext;
import com.ixrevo.flow.FlowContextImpl;
import com.ixrevo.flow.meta.FlowMeta;
import com.ixrevo.jdbc.DB;
import com.ixrevo.util.StringUtil;

/**
 * A split (ttype 3): the flow goes on at each of its branch tasks (column splits, task ids
 * separated by commas).
 */
public class SplitTaskMeta extends TaskMeta {

    private final String[] branches;

    public SplitTaskMeta(DB db, FlowMeta flow, Row row) throws Exception {
        super(db, flow, row);
        this.branches = StringUtil.split(row.get("splits", ""), ",");
    }

    @Override
    public void start(DB db, ActionContext ac, FlowContextImpl fc) throws Exception {
        addDoneTask(db, fc);
        for (int i = 0; i < branches.length; i++) {
            TaskMeta task = flow.getTaskMeta(branches[i].trim());
            if (task != null) {
                task.arrive(db, ac, fc);
            }
        }
    }
}
