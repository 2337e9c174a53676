/*
 * Finishes the flow instance when the flow reaches its end task. It records itself as a finished
 * task instance, then sets flowstatus 1 and the finish time on the FI_FLOW row. Last, it sets the
 * same status through FlowUtil.setFlowStatus.
 */
package com.ixrevo.flow.meta.task;

import com.ixrevo.Row;
import com.ixrevo.context.ActionContext;
import com.ixrevo.flow.FlowContextImpl;
import com.ixrevo.flow.FlowUtil;
import com.ixrevo.flow.meta.FlowMeta;
import com.ixrevo.jdbc.DB;
import com.ixrevo.jdbc.Table;
import com.ixrevo.jdbc.TableRow;
import com.ixrevo.util.DateUtil;

/**
 * The end (ttype 999): the instance is finished, with status 1 in FI_FLOW and the business table.
 */
public class EndTaskMeta extends TaskMeta {

    public EndTaskMeta(DB db, FlowMeta flow, Row row) throws Exception {
        super(db, flow, row);
    }

    @Override
    public void start(DB db, ActionContext ac, FlowContextImpl fc) throws Exception {
        addDoneTask(db, fc);
        Table table = new Table("adm", "FI_FLOW");
        // An update row: the old value of fiid selects the row whose new values are set.
        TableRow row = table.addUpdateRow();
        row.setValue("flowstatus", 1);
        row.setValue("flowfinishtime", DateUtil.getCurrentDatetime());
        row.setOldValue("fiid", fc.getFlowInstId());
        db.save(table);
        // Runs after the FI_FLOW save, so the instance row is finished even if this later call
        // throws.
        FlowUtil.setFlowStatus(db, flow, fc.getFlowInstId(), 1);
    }
}
