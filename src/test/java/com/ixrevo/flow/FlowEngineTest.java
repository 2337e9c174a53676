/*
 * Drives one configured flow, fe.f over the business table FEBIZ, through FlowUtil and
 * FlowContextImpl, and checks the results in the FI_* instance tables with SQL. The @BeforeClass
 * rows define the users, role, agent, tasks and task users once; each test then starts its own
 * instance through start, so the tests do not share open tasks. The static cancelled field carries
 * the flow's end action back to the tests.
 */
package com.ixrevo.flow;

import static com.ixrevo.TestSupport.db;
import static com.ixrevo.TestSupport.insert;
import static com.ixrevo.TestSupport.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixrevo.TestSupport;
import com.ixrevo.context.ActionContext;
import com.ixrevo.context.ActionContextHelper;
import com.ixrevo.flow.meta.FlowMeta;
import com.ixrevo.flow.meta.FlowMetaFactory;
import com.ixrevo.jdbc.DB;
import com.ixrevo.support.FlowEndAction;

import org.junit.BeforeClass;
import org.junit.Test;

public class FlowEngineTest {

    /**
     * One row per task instance with taskstatus 0, in tiid order, written as the taskid, then s or
     * - for whether starttime is set, then the owners joined by + in name order; values joins the
     * rows with commas, so 4:s:fe.b,4:-:fe.a is a started instance of task 4 for fe.b followed by
     * an unstarted one for fe.a.
     */
    private static final String OPEN = "select taskid || ':' || case when starttime is null then '-' else 's' end || ':' || "
            + "(select listagg(owner, '+') within group (order by owner) from FI_OWNER o where o.tiid=t.tiid) "
            + "from FI_TASK t where fiid=? and taskstatus=0 order by tiid";

    /**
     * Never reset, so each assertion reads the id and finished flag of the latest cancel.
     */
    static String cancelled;

    /**
     * Named by class in the a column of the FLOW row; the tests expect cancel with finished true
     * for an ended instance and false for a running one.
     */
    public static class EndAction implements FlowEndAction {
        @Override
        public void cancel(DB db, ActionContext ac, String flowInstId, boolean finished) {
            cancelled = flowInstId + ":" + finished;
        }
    }

    @BeforeClass
    public static void rows() {
        for (String u : new String[] { "fe.u", "fe.a", "fe.b", "fe.c", "fe.r1", "fe.r2" }) {
            TestSupport.user(u, u.toUpperCase(), "fe.org");
        }
        insert("AUSERROLE", "userid,roleid", "fe.r1|fe.role", "fe.r2|fe.role");
        // fe.agent stands in for fe.r2 on this flow: the jump test expects the agent, not fe.r2,
        // among the owners of the open review task.
        insert("FLOW_AGENT", "fid,userid,agentid", "fe.f|fe.r2|fe.agent");
        db.execute("create table FEBIZ(fiid VARCHAR(20), st INT)", new String[0], new int[0]);
        insert("UNIT", "uid,t", "fe.unit|FEBIZ");
        // Columns v5 and v6 name FEBIZ's instance-id and status columns, which the end and cancel
        // tests read back as st.
        insert("FLOW", "fid,fname,uid,a,v5,v6", "fe.f|Engine|fe.unit|" + EndAction.class.getName() + "|fiid|st");
        insert("FLOW_LIST", "fid,uid", "fe.f|fe.unit");
        insert("FLOW_VAR", "fid,vid,dv", "fe.f|amount|$U{userid}");
        // Per the tests, t 2 on Each gives one started instance per user and t 1 on Ordered starts
        // only the first; Nobody's i19 and Same's i16 name task 6 as the task taken when no users,
        // or only the executor, are found; splits and joins list branch and awaited task ids.
        insert("FLOW_TASK", "fid,tid,ttype,tname,t,i7,i8,i16,i19,joins,splits",
                "fe.f|1|2|Start|0||||||", "fe.f|2|2|Review|0|1|1||||", "fe.f|3|2|Each|2||||||",
                "fe.f|4|2|Ordered|1||||||", "fe.f|5|2|Nobody|0||||6||", "fe.f|6|2|Six|0||||||",
                "fe.f|7|2|Same|0|||6|||", "fe.f|8|3|Split|||||||6,9", "fe.f|9|2|Join|0|||||6|",
                "fe.f|10|3|Split2|||||||3,11", "fe.f|11|2|Owners|0|||||3|", "fe.f|999|999|End|||||||");
        // fe.nogroup has no members; task 11's executor takes the owners of task 3's instances.
        insert("FLOW_USER", "fid,tid,etype,ee", "fe.f|2|2|fe.role", "fe.f|3|1|fe.a,fe.b", "fe.f|4|1|fe.a,fe.b",
                "fe.f|5|3|fe.nogroup", "fe.f|6|1|fe.c", "fe.f|7|1|fe.a", "fe.f|9|1|fe.b", "fe.f|11|7|3");
    }

    private static FlowContextImpl start(ActionContext ac) throws Exception {
        FlowMeta fm = FlowMetaFactory.getFlowMeta("fe", "fe.f");
        FlowContextImpl fc = new FlowContextImpl(db, ac, fm, FlowUtil.start(db, ac, fm));
        // The business row starts at st 0 so that the tests can see the engine change it.
        insert("FEBIZ", "fiid,st", fc.getFlowInstId() + "|0");
        return fc;
    }

    private static String open(FlowContextImpl fc) {
        return values(OPEN, fc.getFlowInstId());
    }

    @Test
    public void startRecordsTheCallerTheVariablesAndTheFirstTask() throws Exception {
        FlowContextImpl fc = start(TestSupport.login("fe.u"));
        assertEquals("fe.u", fc.getCaller());
        assertEquals(1, fc.getTaskId());
        assertEquals("fe.u", fc.getVar("amount"));
        assertEquals("1:s:fe.u", open(fc));
    }

    @Test
    public void jumpClosesRecordsAndStartsTheTargetForItsAgentsWithNotices() throws Exception {
        FlowContextImpl fc = start(TestSupport.login("fe.u", "_flow_notice", "2"));
        // A fresh context with _flow_notice 2 performs the jump; the notice rows are expected on
        // channel 2.
        FlowUtil.jump(db, TestSupport.login("fe.u", "_flow_notice", "2"), fc, "2", "go");
        assertEquals("1,9", values("select taskstatus || ',' || direction from FI_TASK where tiid=?", fc.getTaskInstId()));
        // The jump itself is recorded as an FI_TASK row with taskid -1 that carries the target and
        // the opinion.
        String jump = values("select tiid from FI_TASK where fiid=? and taskid=-1", fc.getFlowInstId());
        assertEquals("5,2,go", values("select direction || ',' || skiptotaskid || ',' || opinion from FI_TASK where tiid=?", jump));
        assertTrue(values("select owner from FI_OWNER where tiid=? order by owner", jump).contains("fe.r1,fe.r2"));
        assertEquals("2:s:fe.agent+fe.r1", open(fc));
        String review = values("select tiid from FI_TASK where fiid=? and taskid=2", fc.getFlowInstId());
        // fc still holds the start task's instance, and the review's predecessor row points at
        // that instance rather than at the jump row.
        assertEquals("2:" + fc.getTaskInstId() + ":1", values("select taskid || ':' || prevtiid || ':' || prevtaskid from FI_TASK_PREV where tiid=?", review));
        assertEquals("fe.agent:2,fe.r1:2", values("select owner || ':' || channel from FI_NOTICE where tiid=? order by owner", review));
    }

    @Test
    public void togetherTasksAreOneAUserAndOrderedOnesStartOnlyTheFirst() throws Exception {
        ActionContext ac = TestSupport.login("fe.u");
        FlowContextImpl fc = start(ac);
        FlowUtil.jump(db, ac, fc, "3", null);
        assertEquals("3:s:fe.a,3:s:fe.b", open(fc));
        fc = start(ac);
        // A second context on the same instance asks for fe.b and then fe.a; the ordered task
        // follows that order, not the configured one.
        FlowUtil.jump(db, ac, new FlowContextImpl(db, TestSupport.login("fe.u", "_flow_next_users", "fe.b,fe.a"), fc.getFlow(),
                fc.getTaskInstId()), "4", null);
        assertEquals("4:s:fe.b,4:-:fe.a", open(fc));
    }

    @Test
    public void aTaskWithNoUsersGoesToItsNoSkipTaskAndOneForTheExecutorToItsSameSkipTask() throws Exception {
        ActionContext ac = TestSupport.login("fe.u");
        FlowContextImpl fc = start(ac);
        FlowUtil.jump(db, ac, fc, "5", null);
        assertEquals("6:s:fe.c", open(fc));
        fc = start(ac);
        // fe.a is Same's only user, so setting it as the executor sends the flow on to task 6.
        fc.setExecutor("fe.a");
        FlowUtil.jump(db, ac, fc, "7", null);
        assertEquals("6:s:fe.c", open(fc));
    }

    @Test
    public void aSplitStartsItsBranchesAndAJoinWaitsForItsTasks() throws Exception {
        ActionContext ac = TestSupport.login("fe.u");
        FlowContextImpl fc = start(ac);
        FlowUtil.jump(db, ac, fc, "8", null);
        // Join 9 is not open yet, because it waits for task 6, which is named in its joins column.
        assertEquals("6:s:fe.c", open(fc));
        FlowUtil.kill(db, fc.getFlowInstId(), 6);
        // After task 6 is killed, arriving at the join again starts it.
        fc.getFlow().getTaskMeta("9").arrive(db, ac, fc);
        assertEquals("9:s:fe.b", open(fc));
    }

    @Test
    public void aJoinWaitsForEveryParallelInstanceAndTheirOwnersAreTheTaskOwners() throws Exception {
        ActionContext ac = TestSupport.login("fe.u");
        FlowContextImpl fc = start(ac);
        FlowUtil.jump(db, ac, fc, "10", null);
        assertEquals("3:s:fe.a,3:s:fe.b", open(fc));
        // Closes the newer task-3 instance, fe.b's, by hand; the one open instance left still
        // holds the join back.
        db.execute("update FI_TASK set taskstatus=1 where tiid=(select max(tiid) from FI_TASK where fiid=? and taskid=3)", fc.getFlowInstId(), 12);
        fc.getFlow().getTaskMeta("11").arrive(db, ac, fc);
        assertEquals("3:s:fe.a", open(fc));
        FlowUtil.kill(db, fc.getFlowInstId(), 3);
        fc.getFlow().getTaskMeta("11").arrive(db, ac, fc);
        // The owners of both task-3 instances, including the one closed by hand.
        assertEquals("11:s:fe.a+fe.b", open(fc));
    }

    @Test
    public void theEndFinishesTheInstanceAndItsBusinessRow() throws Exception {
        ActionContext ac = TestSupport.login("fe.u");
        FlowContextImpl fc = start(ac);
        FlowUtil.jump(db, ac, fc, "999", null);
        assertEquals("", open(fc));
        assertEquals("1", values("select flowstatus from FI_FLOW where fiid=? and flowfinishtime is not null", fc.getFlowInstId()));
        assertEquals("1", values("select st from FEBIZ where fiid=?", fc.getFlowInstId()));
        // Cancelling an ended instance still calls the end action, with finished true.
        FlowUtil.cancel(db, ac, "fe", "fe.f", fc.getFlowInstId(), "late");
        assertEquals(fc.getFlowInstId() + ":true", cancelled);
    }

    @Test
    public void cancelRestartKillAndDelete() throws Exception {
        ActionContext ac = TestSupport.login("fe.u");
        FlowContextImpl fc = start(ac);
        String id = fc.getFlowInstId();
        FlowUtil.jump(db, ac, fc, "3", null);
        FlowUtil.cancel(db, ac, "fe", "fe.f", id, "stop");
        assertEquals("4,4", values("select flowstatus from FI_FLOW where fiid=?", id) + "," + values("select st from FEBIZ where fiid=?", id));
        assertEquals("stop,stop", values("select opinion from FI_TASK where fiid=? and taskid=3", id));
        assertEquals(id + ":false", cancelled);
        String restarted = FlowUtil.restart(db, TestSupport.login("fe.a"), fc.getFlow(), id);
        // The restart gives a fresh, unstarted start task owned by the restarting user fe.a rather
        // than the original caller.
        assertEquals("1:-:fe.a", open(fc));
        assertEquals("0,0", values("select flowstatus from FI_FLOW where fiid=?", id) + "," + values("select st from FEBIZ where fiid=?", id));
        assertEquals("1", values("select count(*) from FI_TASK where fiid=? and taskid=1 and islast=1", id));
        assertEquals(1, FlowUtil.getTodoTasks(db, id).size());
        FlowUtil.kill(db, id, 1);
        assertEquals("", open(fc));
        FlowUtil.deleteFlow(db, id);
        // restart returns the new task instance id; deleteFlow removes both the instance row and
        // that task's owners.
        assertEquals("0", values("select (select count(*) from FI_FLOW where fiid=?) + (select count(*) from FI_OWNER where tiid=?)", id, restarted));
    }

    @Test
    public void unknownTasksAndInstancesAreRefused() throws Exception {
        ActionContext ac = TestSupport.login("fe.u");
        FlowContextImpl fc = start(ac);
        try {
            FlowUtil.jump(db, ac, fc, "77", null);
            fail();
        } catch (UnsupportedOperationException e) {
            // The unknown task throws, and the start task stays open and unchanged.
            assertEquals("1:s:fe.u", open(fc));
        }
        try {
            new FlowContextImpl(db, ac, fc.getFlow(), "987654");
            fail();
        } catch (UnsupportedOperationException e) {
            assertTrue(e.getMessage().contains("987654"));
        }
    }

    @Test
    public void instanceIdsComeFromTheRequestElseTheSession() {
        ActionContext ac = TestSupport.context("taskinstid", "5");
        ActionContextHelper.getSession(ac).setTask("8", "9");
        // The session's flow instance is used when the request has none, while the request's
        // taskinstid 5 wins over the session's 9.
        assertEquals("8", FlowContextUtil.getFlowInstId(ac));
        assertEquals("5", FlowContextUtil.getTaskInstId(ac));
        assertNull(FlowContextUtil.getFlowInstId(TestSupport.context()));
        StringBuffer html = new StringBuffer();
        FlowContextUtil.setParameters(html, "d", "f", "u", "1", null, "");
        // With a null and an empty instance id, the task id input is the last one written.
        assertTrue(html.toString().endsWith("name=\"_flow_task_id\" value=\"1\" />"));
    }
}
