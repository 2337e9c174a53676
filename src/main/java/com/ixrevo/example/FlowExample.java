/*
 * Runs the flow library outside a servlet container against the demo domain. It resets its own
 * users, unit, elements and flow rows, logs demo1 in, then starts the leave flow. It drives that
 * flow instance through a page render, a jump to task 2 and a cancel, printing the state after
 * each step. Each step takes the flow instance id made by FlowUtil.start.
 */
package com.ixrevo.example;

import com.ixrevo.MapList;
import com.ixrevo.Page;
import com.ixrevo.Path;
import com.ixrevo.UserSupport;
import com.ixrevo.UserUtil;
import com.ixrevo.context.ActionContext;
import com.ixrevo.context.ContextUtil;
import com.ixrevo.flow.FlowContextImpl;
import com.ixrevo.flow.FlowInterceptor;
import com.ixrevo.flow.FlowUtil;
import com.ixrevo.flow.meta.FlowMeta;
import com.ixrevo.flow.meta.FlowMetaFactory;
import com.ixrevo.jdbc.DB;
import com.ixrevo.jdbc.DBFactory;
import com.ixrevo.jdbc.Table;
import com.ixrevo.jdbc.TableRow;
import com.ixrevo.view.unit.UnitFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * An example of the library calls on the shipped home: it makes a leave request flow of its own
 * (a business unit, a start task, an approval task done by a user, an end), logs a user in, starts
 * the flow, prints the flow page, jumps to the approval, prints the open tasks and cancels.
 */
public class FlowExample {

    private static final String DOMAIN = "demo";

    private static final String FLOW = "leave";

    private static final String UNIT = "demo.leave";

    private static final String OPEN_TASKS = "select t.tiid, t.taskid, o.owner from FI_TASK t, FI_OWNER o "
            + "where t.tiid=o.tiid and t.fiid=? and t.taskstatus=0 order by t.tiid";

    public static void main(String[] args) throws Exception {
        Path.setHomePath();
        Map<String, String> parameters = new HashMap<String, String>();
        // The context keeps this map by reference, so the ids put into it later are seen by
        // getRequestParameter without making a new context.
        ActionContext ac = ContextUtil.createContext(parameters);
        DB db = DBFactory.getDB();
        // Deletes and reinserts the example's rows first, so repeated runs do not pile up
        // duplicates.
        createRows(db);

        // Succeeds because createRows stored the encoded password "demo" for demo1.
        System.out.println("login demo1: " + UserSupport.login(ac, "demo1", "demo"));
        FlowMeta flow = FlowMetaFactory.getFlowMeta(DOMAIN, FLOW);
        String taskInstId = FlowUtil.start(db, ac, flow);
        FlowContextImpl fc = new FlowContextImpl(db, ac, flow, taskInstId);
        String flowInstId = fc.getFlowInstId();
        System.out.println("started flow instance " + flowInstId + ", task instance " + taskInstId);

        // The flow page reads the instance and task ids from these request parameters.
        parameters.put("flowinstid", flowInstId);
        parameters.put("taskinstid", taskInstId);
        System.out.println("flow page:");
        System.out.println(FlowInterceptor.intercept(ac, UnitFactory.getUnit(ac, DOMAIN, UNIT, new Page(DOMAIN))));

        // Task "2" is Approve, whose FLOW_TASK row has jump "1", which TaskMeta reads as a jump
        // target.
        FlowUtil.jump(db, ac, fc, "2", "to the approval");
        System.out.println("jumped to task 2; open tasks:");
        // taskstatus=0 keeps only unfinished task instances; each owner row of a task gives one
        // line.
        MapList tasks = db.query(OPEN_TASKS, flowInstId, 13);
        for (int i = 0; i < tasks.size(); i++) {
            String taskId = tasks.getRow(i).get("taskid");
            System.out.println("  task instance " + tasks.getRow(i).get("tiid") + ": task " + taskId + " ("
                    + flow.getTaskMeta(taskId).getTaskName(ac) + ") owned by "
                    + UserUtil.getUserNames(db, tasks.getRow(i).get("owner")));
        }

        FlowUtil.cancel(db, ac, DOMAIN, FLOW, flowInstId, "withdrawn");
        // get(0) takes the first column, flowstatus, of the single FI_FLOW row.
        System.out.println("cancelled; flow status " + db.query("select flowstatus from FI_FLOW where fiid=?", flowInstId, 13).getRow(0).get(0)
                + ", open tasks " + FlowUtil.getTodoTasks(db, flowInstId).size());
    }

    /**
     * The example's own rows, made anew on each run.
     */
    private static void createRows(DB db) {
        // Each pair is a delete statement and its one parameter; "demo%" matches both demo1 and
        // demo2 through LIKE.
        String[][] deletes = { { "delete from AUSER where userid like ?", "demo%" }, { "delete from UNIT where uid=?", UNIT },
                { "delete from ELEMENT where uid=?", UNIT }, { "delete from FLOW where fid=?", FLOW },
                { "delete from FLOW_TASK where fid=?", FLOW }, { "delete from FLOW_USER where fid=?", FLOW },
                { "delete from FLOW_LIST where fid=?", FLOW } };
        for (String[] delete : deletes) {
            db.execute(delete[0], delete[1], 12);
        }
        Table table = new Table("adm", "AUSER");
        // demo1 starts the flow and demo2 is named in FLOW_USER as the user of task 2.
        for (int i = 1; i <= 2; i++) {
            TableRow row = table.addInsertRow();
            row.setValue("userid", "demo" + i);
            row.setValue("username", "Demo User " + i);
            row.setValue("password", UserSupport.encodePassword("demo"));
        }
        db.save(table);
        save(db, "UNIT", new String[] { "uid", "c", "co", "ti" }, new String[][] { { UNIT, "form", "2", "Leave request" } });
        save(db, "ELEMENT", new String[] { "uid", "eid", "n", "o" },
                new String[][] { { UNIT, "days", "Days", "1" }, { UNIT, "reason", "Reason", "2" } });
        save(db, "FLOW", new String[] { "fid", "fname", "uid" }, new String[][] { { FLOW, "Leave", UNIT } });
        // Task 1 Apply is not a jump target, task 2 Approve is, and 999 with ttype 999 is the end
        // task.
        save(db, "FLOW_TASK", new String[] { "fid", "tid", "ttype", "tname", "jump", "i1" },
                new String[][] { { FLOW, "1", "2", "Apply", "0", "1" }, { FLOW, "2", "2", "Approve", "1", "0" },
                        { FLOW, "999", "999", "End", "1", "0" } });
        save(db, "FLOW_USER", new String[] { "fid", "tid", "etype", "ee" }, new String[][] { { FLOW, "2", "1", "demo2" } });
        save(db, "FLOW_LIST", new String[] { "fid", "uid", "orgs" }, new String[][] { { FLOW, UNIT, "" } });
    }

    /**
     * Pairs each value with the column at the same position; a row shorter than columns throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void save(DB db, String tableName, String[] columns, String[][] rows) {
        Table table = new Table("adm", tableName);
        for (String[] values : rows) {
            TableRow row = table.addInsertRow();
            for (int i = 0; i < columns.length; i++) {
                row.setValue(columns[i], values[i]);
            }
        }
        db.save(table);
    }
}
