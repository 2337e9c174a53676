package com.ixrevo.flow.meta.task;

import com.ixrevo.MapList;
import com.ixrevo.Row;
import com.ixrevo.context.ActionContext;
import com.ixrevo.flow.FlowContextImpl;
import com.ixrevo.flow.FlowUtil;
import com.ixrevo.flow.config.FlowDirection;
import com.ixrevo.flow.config.TaskStatus;
import com.ixrevo.flow.meta.FlowMeta;
import com.ixrevo.framework.expression.LangExpression;
import com.ixrevo.jdbc.DB;
import com.ixrevo.jdbc.Table;
import com.ixrevo.jdbc.TableRow;
import com.ixrevo.util.Checker;
import com.ixrevo.util.DateUtil;
import com.ixrevo.util.StringUtil;

/**
 * A task of a flow, read from its FLOW_TASK row: tid, tname, jump (1 for a jump target) and joins
 * (the task ids that must be done before it starts, separated by commas).
 */
public abstract class TaskMeta {

    private static final String LAST_STATUS = "select taskstatus from FI_TASK where fiid=? and taskid=? and islast=1";

    protected FlowMeta flow;

    private final String taskId;

    private final String taskName;

    private final boolean supportJump;

    private final String[] joinTasks;

    public TaskMeta(DB db, FlowMeta flow, Row row) throws Exception {
        this.flow = flow;
        this.taskId = row.get("tid");
        this.taskName = row.get("tname");
        this.supportJump = "1".equals(row.get("jump"));
        this.joinTasks = Checker.isEmpty(row.get("joins")) ? null : StringUtil.split(row.get("joins"), ",");
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName(ActionContext ac) {
        return LangExpression.resolve(ac, taskName);
    }

    public boolean isSupportJump() {
        return supportJump;
    }

    public String[] getJoinTasks() {
        return joinTasks;
    }

    /**
     * The flow reaches this task: it starts once each of its join tasks has a latest instance and
     * all of those are finished.
     */
    public void arrive(DB db, ActionContext ac, FlowContextImpl fc) throws Exception {
        for (int i = 0; joinTasks != null && i < joinTasks.length; i++) {
            MapList list = db.query(LAST_STATUS, new String[] { fc.getFlowInstId(), joinTasks[i].trim() }, new int[] { 13, 12 });
            if (Checker.isEmpty(list)) {
                return;
            }
            for (int j = 0; j < list.size(); j++) {
                if (list.getRow(j).getInt("taskstatus", 0) != TaskStatus.FINISHED_INT) {
                    return;
                }
            }
        }
        start(db, ac, fc);
    }

    public abstract void start(DB db, ActionContext ac, FlowContextImpl fc) throws Exception;

    /**
     * Records a task that finishes as it starts, as the latest instance of this task.
     */
    protected void addDoneTask(DB db, FlowContextImpl fc) throws Exception {
        FlowUtil.setTaskOld(db, fc.getFlowInstId(), taskId);
        String time = DateUtil.getCurrentDatetime();
        Table table = new Table("adm", "FI_TASK");
        TableRow row = table.addInsertRow();
        row.setValue("fiid", fc.getFlowInstId());
        row.setValue("taskid", taskId);
        row.setValue("starttime", time);
        row.setValue("finishtime", time);
        row.setValue("taskstatus", TaskStatus.FINISHED);
        row.setValue("islast", "1");
        row.setValue("direction", FlowDirection.FORWARD);
        db.save(table);
    }
}
