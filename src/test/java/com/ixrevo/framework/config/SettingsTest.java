/*
 * Checks that settings under GlobalSettings.getRoot() change behaviour at run time: the digest
 * used to check a login password, and which flow panels a flow page shows. Each test edits an
 * element of that tree in place, so an edit would reach any later test in the same JVM; a finally
 * block resets it even when an assertion fails.
 */
package com.ixrevo.framework.config;

import static com.ixrevo.TestSupport.db;
import static com.ixrevo.TestSupport.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixrevo.Page;
import com.ixrevo.TestSupport;
import com.ixrevo.UserSupport;
import com.ixrevo.context.ActionContext;
import com.ixrevo.flow.FlowInterceptor;
import com.ixrevo.flow.FlowUtil;
import com.ixrevo.flow.meta.FlowMeta;
import com.ixrevo.flow.meta.FlowMetaFactory;
import com.ixrevo.framework.exception.ConfigurationException;
import com.ixrevo.util.DigestUtil;
import com.ixrevo.view.unit.UnitFactory;

import org.dom4j.Element;
import org.junit.Test;

/**
 * Runs with other global settings than the shipped ones, restored after each test.
 */
public class SettingsTest {

    @Test
    public void passwordsAreEncodedByTheAlgorithmGlobalXmlNames() throws Exception {
        // The stored password is the SHA1 digest of "pw", so only the sha1 setting can match it.
        insert("AUSER", "userid,password", "st.sha|" + DigestUtil.SHA1("pw"));
        Element algorithm = GlobalSettings.getRoot().element("password-algorithm");
        try {
            algorithm.setText("sha1");
            assertTrue(UserSupport.login(TestSupport.context(), "st.sha", "pw"));
            algorithm.setText("sha256");
            // Under sha256 this login must throw a ConfigurationException naming the algorithm. If
            // it returns, fail() throws an AssertionError, which the catch does not take, so the
            // test fails while finally still resets the setting.
            UserSupport.login(TestSupport.context(), "st.sha", "pw");
            fail();
        } catch (ConfigurationException e) {
            assertTrue(e.getMessage().contains("sha256"));
        } finally {
            algorithm.setText("md5");
        }
        // Back under md5, the stored SHA1 digest no longer matches, so the same password is
        // refused.
        assertFalse(UserSupport.login(TestSupport.context(), "st.sha", "pw"));
    }

    @Test
    public void aFlowPageHasTheTopUnitAndHidesWhatTheFlowSettingsHide() throws Exception {
        TestSupport.user("st.u", "ST", "o");
        insert("UNIT", "uid", "st.biz");
        insert("FLOW", "fid,uid", "st.f|st.biz");
        insert("FLOW_LIST", "fid,uid", "st.f|st.biz");
        insert("FLOW_TASK", "fid,tid,ttype", "st.f|1|2", "st.f|999|999");
        Element flow = GlobalSettings.getRoot().element("flow");
        try {
            flow.addAttribute("top-unit", "flow.todo").addAttribute("show-do", "0").addAttribute("done-track-mode", "3")
                    .addAttribute("todo-track-mode", "3");
            ActionContext ac = TestSupport.login("st.u");
            FlowMeta fm = FlowMetaFactory.getFlowMeta("st", "st.f");
            String taskInstId = FlowUtil.start(db, ac, fm);
            // The second login passes the flow instance id, read from FI_TASK, and the task
            // instance id of the started task, so the interceptor renders the page for that task.
            ac = TestSupport.login("st.u", "flowinstid", db.query("select fiid from FI_TASK where tiid=?", taskInstId, 13).getRow(0).get(0),
                    "taskinstid", taskInstId);
            String html = FlowInterceptor.intercept(ac, UnitFactory.getUnit(ac, "st", "st.biz", new Page("st")));
            assertTrue(html, html.startsWith("<div class=\"U\" id=\"u_flow.todo\">"));
            assertEquals(html, html.indexOf("u_flow.todo"), html.lastIndexOf("u_flow.todo"));
            assertFalse(html, html.contains("u_flow.do") || html.contains("u_flow.track"));
        } finally {
            flow.addAttribute("top-unit", "").addAttribute("show-do", "1").addAttribute("done-track-mode", "0")
                    .addAttribute("todo-track-mode", "0");
        }
    }
}
