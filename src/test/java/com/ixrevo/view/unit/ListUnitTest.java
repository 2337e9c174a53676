/*
 * Renders a list unit whose cells are set to merge equal values, on two pages, to show that
 * merging counts only consecutive rows of the same page.
 */
package com.ixrevo.view.unit;

import static org.junit.Assert.assertTrue;

import com.ixrevo.Page;
import com.ixrevo.TestSupport;
import com.ixrevo.context.ActionContext;

import org.junit.Test;

public class ListUnitTest {

    @Test
    public void cellsOfEqualValuesCombineOverConsecutiveRowsOfThePage() {
        // The SQL gives x from 1 to 6 with g 'a','a','b','b','b','a'. With ls 4, the first page
        // holds rows 1 to 4.
        TestSupport.insert("UNIT", "uid,c,ls,v6,de", "lu.list|list|4|x,g|select case when x in (3, 4, 5) then 'b' else 'a' end as g, x as n from system_range(1, 6)");
        TestSupport.insert("ELEMENT", "uid,eid,n,o,me", "lu.list|g|G|1|1", "lu.list|n|N|2|1");
        ActionContext ac = TestSupport.context();
        String html = UnitFactory.getUnit(ac, "it", "lu.list", new Page("it")).write(ac);
        assertTrue(html, html.contains("<tr ><td rowspan=\"2\">a</td><td>1</td></tr><tr ><td>2</td></tr>"
                + "<tr ><td rowspan=\"2\">b</td><td>3</td></tr><tr ><td>4</td></tr></table>"));
        // The page number is beyond int range, yet the last page, rows 5 and 6, is rendered. Row
        // 5's 'b' is not merged with rows 3 and 4 on the page before, and row 6's 'a' differs, so
        // neither cell spans.
        ac = TestSupport.context("lu.list.p", "99999999999");
        html = UnitFactory.getUnit(ac, "it", "lu.list", new Page("it")).write(ac);
        assertTrue(html, html.contains("<tr ><td>b</td><td>5</td></tr><tr ><td>a</td><td>6</td></tr></table>"));
    }
}
