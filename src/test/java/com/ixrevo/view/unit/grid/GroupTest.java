/*
 * Renders a two-column form whose elements set row spans and column spans, and checks how those
 * spans place the cells.
 */
package com.ixrevo.view.unit.grid;

import static org.junit.Assert.assertTrue;

import com.ixrevo.Page;
import com.ixrevo.TestSupport;
import com.ixrevo.context.ActionContext;
import com.ixrevo.view.unit.UnitFactory;

import org.junit.Test;

public class GroupTest {

    @Test
    public void joinedCellsRowSpansAndWideCellsKeepTheFormsColumns() {
        TestSupport.insert("UNIT", "uid,c,co", "gt.form|form|2");
        // a spans 2 rows, c with wcs 0 joins b's cell ("bc"), and f spans 2 columns. d fills the
        // free column of row two. e starts row three and an empty cell pads it, since f needs both
        // columns and moves to row four.
        TestSupport.insert("ELEMENT", "uid,eid,o,me,d,wrs,wcs", "gt.form|a|1|1|a|2|", "gt.form|b|2|1|b||",
                "gt.form|c|3|1|c||0", "gt.form|d|4|1|d||", "gt.form|e|5|1|e||", "gt.form|f|6|1|f||2");
        ActionContext ac = TestSupport.context();
        String html = UnitFactory.getUnit(ac, "it", "gt.form", new Page("it")).write(ac);
        assertTrue(html, html.contains("<tr ><td rowspan=\"2\">a</td><td>bc</td></tr><tr ><td>d</td></tr>"
                + "<tr ><td>e</td><td></td></tr><tr ><td colspan=\"2\">f</td></tr></table>"));
    }
}
