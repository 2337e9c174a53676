/*
 * Builds task executors through TaskExecutorFactory from a row holding etype and ee, the way a
 * FLOW_USER row configures them, and checks the users each finds for instance 88000 with ex.caller
 * as the caller and ex.op logged in. The @BeforeClass rows give a three-level org tree with
 * ex.caller in the lowest org and ex.op in the middle one, leaders of two leader types, one group,
 * and two instances of task 4.
 */
package com.ixrevo.flow.executor;

import static com.ixrevo.TestSupport.db;
import static com.ixrevo.TestSupport.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixrevo.Row;
import com.ixrevo.TestSupport;
import com.ixrevo.context.ActionContext;
import com.ixrevo.framework.exception.ConfigurationException;
import com.ixrevo.support.TaskExecutor;

import org.junit.BeforeClass;
import org.junit.Test;

public class ExecutorTest {

    @BeforeClass
    public static void rows() {
        insert("AORG", "orgid,orgname,parentid,orglevel", "ex.top|Top||1", "ex.mid|Mid|ex.top|2", "ex.low|Low|ex.mid|3");
        TestSupport.user("ex.caller", "Caller", "ex.low");
        TestSupport.user("ex.op", "Operator", "ex.mid");
        insert("AORGLEADER", "orgid,userid,leadertype", "ex.low|ex.l1|1", "ex.low|ex.l2|2", "ex.top|ex.t1|1", "ex.mid|ex.m2|2");
        insert("AUSERGROUP", "userid,groupid", "ex.g1|ex.group", "ex.g2|ex.group");
        // Only 88001 has islast 1, so case 7 with 4 finds its owner ex.now and not ex.before.
        insert("FI_TASK", "tiid,fiid,taskid,islast", "88001|88000|4|1", "88002|88000|4|0");
        insert("FI_OWNER", "tiid,fiid,owner", "88001|88000|ex.now", "88002|88000|ex.before");
    }

    private static TaskExecutor executor(String etype, String ee) {
        Row row = new Row();
        row.put("etype", etype);
        row.put("ee", ee);
        return TaskExecutorFactory.getFlowExecutor(row);
    }

    @Test
    public void builtInExecutorsFindTheirUsers() throws Exception {
        ActionContext ac = TestSupport.login("ex.op");
        // Each case is etype, ee and the expected list: the first case trims spaces and drops the
        // repeated ex.a, and 13 with 9, which matches none of the rows, gives an empty list.
        String[][] cases = { { "1", "ex.a, ex.b,ex.a", "[ex.a, ex.b]" }, { "99", "ex.c", "[ex.c]" }, { "3", "ex.group", "[ex.g1, ex.g2]" },
                { "7", "4", "[ex.now]" }, { "10", "", "[ex.l1, ex.l2]" }, { "11", "", "[ex.l1]" }, { "12", "", "[ex.l2]" },
                { "13", "1", "[ex.t1]" }, { "15", "2", "[ex.m2]" }, { "13", "9", "[]" }, { "30", "", "[ex.m2]" },
                { "31", "", "[]" }, { "34", "1", "[ex.t1]" } };
        for (String[] c : cases) {
            // The message names the etype and ee, so a failure shows which case broke.
            assertEquals(c[0] + " " + c[1], c[2], executor(c[0], c[1]).getUsers(db, ac, "88000", "ex.caller").toString());
        }
    }

    @Test
    public void aClassNameIsLoadedAndAnUnknownOneRefused() {
        assertTrue(executor(RoleExecutor.class.getName(), "r") instanceof RoleExecutor);
        try {
            // An unknown class name fails with a ConfigurationException that names it.
            executor("com.example.NoExecutor", "x");
            fail();
        } catch (ConfigurationException e) {
            assertTrue(e.getMessage().contains("com.example.NoExecutor"));
        }
    }

    @Test
    public void builtInExecutorsAreNamedByTheAdmTexts() {
        ActionContext ac = TestSupport.context();
        for (int id : new int[] { 1, 2, 3, 7, 10, 11, 12, 13, 14, 15, 30, 31, 32, 33, 34, 35 }) {
            String name = executor(Integer.toString(id), "").getName(ac);
            assertFalse(name, name.startsWith("systemexecutor."));
        }
        assertEquals("Caller's vice leaders", executor("12", "").getName(ac));
    }
}
