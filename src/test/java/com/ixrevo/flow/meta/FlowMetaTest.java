/*
 * Loads flow definitions through FlowMetaFactory and checks task order, jump tasks, variables,
 * caching, and how the $-placeholders in a flow's name, content and variable defaults are
 * resolved.
 */
package com.ixrevo.flow.meta;

import static com.ixrevo.TestSupport.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ixrevo.TestSupport;
import com.ixrevo.context.ActionContext;
import com.ixrevo.context.ActionContextHelper;

import org.junit.BeforeClass;
import org.junit.Test;

public class FlowMetaTest {

    @BeforeClass
    public static void rows() {
        insert("AORG", "orgid,orgname", "fm.org|Plant");
        TestSupport.user("fm.u", "Fay", "fm.org");
        insert("UNIT", "uid,t", "fm.unit|FMBIZ");
        // The content template draws on the request, the session, instance variables and the
        // user's org; fm.unlisted has no FLOW_LIST row, so getFlowMeta gives null for it.
        insert("FLOW", "fid,fname,uid,v7", "fm.f|$L{flow.jump} flow|fm.unit|$R{a}/$S{b}/$V{v}/$O{orgname}",
                "fm.unlisted|x|fm.unit|");
        insert("FLOW_LIST", "fid,uid", "fm.f|fm.unit");
        insert("FLOW_VAR", "fid,vid,dv", "fm.f|v|$U{username}");
        // Inserted out of order; the meta lists the tasks sorted as 1, 3, 999.
        insert("FLOW_TASK", "fid,tid,ttype,tname,jump", "fm.f|999|999|End|1", "fm.f|3|3|Split|0", "fm.f|1|2|Start|0");
        insert("FI_VAR", "fiid,vid,vvalue", "9001|v|seven");
    }

    @Test
    public void aListedFlowIsLoadedInOrderAndCachedUntilCleared() {
        FlowMeta fm = FlowMetaFactory.getFlowMeta("fmdomain", "fm.f");
        assertEquals("FMBIZ", fm.getTableName());
        assertEquals("1,3,999", fm.getTasks().get(0).getTaskId() + "," + fm.getTasks().get(1).getTaskId() + ","
                + fm.getTasks().get(2).getTaskId());
        assertEquals("[999]", fm.getJumpTasks().toString());
        assertEquals("v", fm.getVars().get(0).getId());
        // Cached per domain and flow id until FlowCache.clear drops the entry.
        assertSame(fm, FlowMetaFactory.getFlowMeta("fmdomain", "fm.f"));
        FlowCache.clear("fmdomain", "fm.f");
        assertNotSame(fm, FlowMetaFactory.getFlowMeta("fmdomain", "fm.f"));
        assertNull(FlowMetaFactory.getFlowMeta("fmdomain", "fm.unlisted"));
    }

    @Test
    public void contentResolvesRequestValuesFirstAndIsNullWithoutThem() throws Exception {
        FlowMeta fm = FlowMetaFactory.getFlowMeta("fmdomain", "fm.f");
        ActionContext ac = TestSupport.login("fm.u", "a", "$U{username}", "flowinstid", "9001");
        ActionContextHelper.getSession(ac).setAttribute("b", "bee");
        // $R{a} yields the request text $U{username}, which is resolved again to Fay; $V{v} reads
        // seven from instance 9001, named by flowinstid.
        assertEquals("Fay/bee/seven/Plant", fm.getContent(ac));
        assertEquals("Fay", fm.getVars().get(0).getDefaultValue(ac));
        assertEquals("Jump flow", fm.getFlowName(ac));
        // Without the request values, the content is null.
        assertNull(fm.getContent(TestSupport.login("fm.u")));
    }
}
