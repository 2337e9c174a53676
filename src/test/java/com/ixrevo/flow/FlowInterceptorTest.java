/*
 * Renders flow-bound units through FlowInterceptor for the it domain and checks fragments of the
 * HTML: the start form of a new flow, the task form of a running one with its opinion and track,
 * the escaping of request ids, the choice among a unit's flows, and the paging of list units. The
 * @BeforeClass rows define the units, elements, flows and task users once.
 */
package com.ixrevo.flow;

import static com.ixrevo.TestSupport.db;
import static com.ixrevo.TestSupport.insert;
import static com.ixrevo.TestSupport.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixrevo.MapList;
import com.ixrevo.Page;
import com.ixrevo.TestSupport;
import com.ixrevo.context.ActionContext;
import com.ixrevo.flow.meta.FlowMeta;
import com.ixrevo.flow.meta.FlowMetaFactory;
import com.ixrevo.view.unit.UnitComponent;
import com.ixrevo.view.unit.UnitFactory;

import org.junit.BeforeClass;
import org.junit.Test;

public class FlowInterceptorTest {

    @BeforeClass
    public static void rows() {
        TestSupport.user("it.a", "IT A", "it.org");
        TestSupport.user("it.b", "IT B", "it.org");
        // With 5 query rows and 2 rows a page, as the paging test expects, both list units have 3
        // pages.
        insert("UNIT", "uid,c,co,ls,ln,de", "it.biz|form|1|||", "it.multi|form|1|||", "it.none|form|1|||",
                "it.list|list|1|2||select x as n from system_range(1, 5)", "it.icons|list|1|2|icon|select x as n from system_range(1, 5)");
        insert("ELEMENT", "uid,eid,n,o,a,b,me", "it.biz|title|Title|1|||", "it.biz|save|Save|2|1|1|", "it.biz|approve|Approve|3|1|1|",
                "it.list|n|N|1|||1", "it.icons|n|N|1|||1");
        // it.m1 and it.m2 share it.multi but are listed for the orgs x and y, not for it.a's org
        // it.org.
        insert("FLOW", "fid,fname,uid", "it.f|Interceptor|it.biz", "it.m1|First|it.multi", "it.m2|Second|it.multi");
        insert("FLOW_LIST", "fid,uid,orgs", "it.f|it.biz|it.org", "it.m1|it.multi|x", "it.m2|it.multi|y");
        // Start's v6 of 1,3 matches the two notice boxes the new-flow test expects; no E-mail box
        // with value 2 is written.
        insert("FLOW_TASK", "fid,tid,ttype,tname,i1,i2,v6", "it.f|1|2|Start|1||1,3", "it.f|2|2|Check|0|1|", "it.f|999|999|End|||");
        // Ties the approve element to task 2, whose form is expected to show the Approve button.
        insert("FLOW_ACTION", "fid,tid,eid,i5,state", "it.f|2|approve|1|Approved");
        insert("FLOW_USER", "fid,tid,etype,ee", "it.f|2|1|it.b");
    }

    private static String intercept(ActionContext ac, String unitId) throws Exception {
        return FlowInterceptor.intercept(ac, UnitFactory.getUnit(ac, "it", unitId, new Page("it")));
    }

    @Test
    public void aNewFlowShowsTheStartTaskWithTheNextTaskSelectAndNoticeBoxes() throws Exception {
        String html = intercept(TestSupport.login("it.a"), "it.biz");
        // The next-task select has an empty first option and offers only Check.
        assertTrue(html, html.contains("<select name=\"it.biz..next_task_id\"><option value=\"\"></option><option value=\"2\">Check</option></select>"));
        assertTrue(html, html.contains("name=\"_flow_id\" value=\"it.f\""));
        assertFalse(html, html.contains("flowinstid"));
        assertTrue(html, html.contains("name=\"_flow_notice\" value=\"1\" />SMS<input type=\"checkbox\" name=\"_flow_notice\" value=\"3\""));
        assertFalse(html, html.contains("value=\"2\" />E-mail"));
        assertTrue(html, html.contains("<label>Title</label><input type=\"text\" name=\"it.biz.title\""));
        assertFalse(html, html.contains("it.biz.save"));
    }

    @Test
    public void aRunningFlowShowsItsOpinionTrackAndTodoAndTheTasksActions() throws Exception {
        ActionContext ac = TestSupport.login("it.a");
        FlowMeta fm = FlowMetaFactory.getFlowMeta("it", "it.f");
        FlowContextImpl fc = new FlowContextImpl(db, ac, fm, FlowUtil.start(db, ac, fm));
        FlowUtil.jump(db, ac, fc, "2", "go");
        String check = values("select tiid from FI_TASK where fiid=? and taskid=2", fc.getFlowInstId());
        db.execute("update FI_TASK set opinion='wait' where tiid=?", check, 13);
        // it.b, the owner of Check, opens the unit with both instance ids in the request.
        String html = intercept(TestSupport.login("it.b", "flowinstid", fc.getFlowInstId(), "taskinstid", check), "it.biz");
        assertTrue(html, html.contains("name=\"flow.do.opinion\" value=\"wait\""));
        assertTrue(html, html.contains("<tr ><td>Start</td><td></td><td></td>"));
        // The jump's target is escaped as -&gt; in the track.
        assertTrue(html, html.contains("<tr ><td>Jump</td><td>-&gt; Check</td><td>go</td>"));
        assertTrue(html, html.contains("<tr ><td>Check</td><td>IT B</td>"));
        assertTrue(html, html.contains("name=\"it.biz.approve\" value=\"Approve\""));
        assertFalse(html, html.contains("it.biz.save"));
        assertFalse(html, html.contains("next_task_id"));
        // Rendering the task for its owner sets doing to 1 on the task row.
        assertEquals("1", values("select doing from FI_TASK where tiid=?", check));
    }

    @Test
    public void theInstanceIdsOfTheRequestAreEscapedInTheHiddenInputs() throws Exception {
        String html = intercept(TestSupport.login("it.a", "taskinstid", "1\"><b>"), "it.biz");
        // The request value is written with its quote and brackets as entities, so it cannot close
        // the attribute.
        assertTrue(html, html.contains("name=\"taskinstid\" value=\"1&quot;&gt;&lt;b&gt;\" />"));
        StringBuffer hidden = new StringBuffer();
        FlowContextUtil.setParameters(hidden, "it", "it.f", "it.biz", "1", "1\"><b>", "1");
        assertTrue(hidden.toString(), hidden.toString().contains("name=\"flowinstid\" value=\"1&quot;&gt;&lt;b&gt;\" />"));
    }

    @Test
    public void theFlowsOfAUnitAreListedOnlyWhenNoneCanBeChosen() throws Exception {
        ActionContext ac = TestSupport.login("it.a");
        MapList list = FlowInterceptor.getFlowList(ac, UnitFactory.getUnit(ac, "it", "it.multi", new Page("it")));
        // The two flows of it.multi make three rows, with it.m2 at index 2.
        assertEquals(3, list.size());
        assertEquals("it.m2:Second", list.getRow(2).get("value") + ":" + list.getRow(2).get("name"));
        ac = TestSupport.login("it.a", "flow_select.flow", "it.m1");
        // A flow already chosen through flow_select.flow, a unit with one flow and a unit with
        // none all give null.
        assertNull(FlowInterceptor.getFlowList(ac, UnitFactory.getUnit(ac, "it", "it.multi", new Page("it"))));
        assertNull(FlowInterceptor.getFlowList(ac, UnitFactory.getUnit(ac, "it", "it.biz", new Page("it"))));
        assertNull(FlowInterceptor.getFlowList(ac, UnitFactory.getUnit(ac, "it", "it.none", new Page("it"))));
    }

    @Test
    public void aListWritesTheRequestedPageAndItsNavigator() {
        ActionContext ac = TestSupport.context("it.list.p", "2", "it.icons.p", "9");
        UnitComponent list = UnitFactory.getUnit(ac, "it", "it.list", new Page("it"));
        String html = list.write(ac);
        // Page 2, with 2 rows a page, holds rows 3 and 4.
        assertTrue(html, html.contains("<tr id=\"x\" class=\"LH\"><td>N</td></tr><tr ><td>3</td></tr><tr ><td>4</td></tr></table>"));
        assertTrue(html, html.contains("Rows 2/of 5</p><p>Pages 3</p>"));
        // Page 1 is a link through _to; the current page 2 is a plain ND entry.
        assertTrue(html, html.contains("<q class=\"NE\" onclick=\"_to(this,1)\" >1</q><q class=\"ND\" >2</q>"));
        html = UnitFactory.getUnit(ac, "it", "it.icons", new Page("it")).write(ac);
        // Page 9 is past the end, so the last page, holding only row 5, is written.
        assertTrue(html, html.contains("<tr ><td>5</td></tr></table>"));
        assertTrue(html, html.contains("<p>3/3</p><p>1/5</p>"));
    }
}
