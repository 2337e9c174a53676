package com.ixrevo.view.unit.grid;

import com.ixrevo.Row;
import com.ixrevo.context.ActionContext;
import com.ixrevo.view.element.ElementComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of cells laid out with the same number of columns: elements fill a row until it is full.
 */
public final class Group {

    private final String rowId;

    private final String attribute;

    private final boolean visible;

    private final int column;

    private final List<Tr> trs = new ArrayList<Tr>();

    // columns taken in the current row, and in each next row by the row spans above it
    private int used;

    private final List<Integer> spans = new ArrayList<Integer>();

    public Group(String rowId, String attribute, boolean visible, int column) {
        this.rowId = rowId;
        this.attribute = attribute;
        this.visible = visible;
        this.column = column;
    }

    /**
     * An element with column span 0 joins the last cell; one wider than what is left of the row
     * starts a new row, which first counts the columns that row spans above still take.
     */
    public void addElement(ElementComponent element) {
        int colSpan = element.getTdColSpan();
        while (trs.isEmpty() || colSpan > 0 && used > 0 && used + colSpan > column) {
            trs.add(new Tr(this));
            used = spans.isEmpty() ? 0 : spans.remove(0);
            trs.get(trs.size() - 1).addColumn(used);
        }
        Tr tr = trs.get(trs.size() - 1);
        if (colSpan > 0 || tr.isEmpty()) {
            used += Math.max(colSpan, 1);
            for (int i = 0; i < element.getTdRowSpan() - 1; i++) {
                spans.add(i, (i < spans.size() ? spans.remove(i) : 0) + Math.max(colSpan, 1));
            }
        }
        tr.addElement(element);
    }

    public void write(ActionContext ac, StringBuffer html, Row row, int rowIndex, String rowCss) {
        for (Tr tr : trs) {
            tr.write(ac, html, row, rowIndex, rowCss);
        }
    }

    public void writeListHead(ActionContext ac, StringBuffer html, String headCss) {
        for (Tr tr : trs) {
            tr.writeListHead(ac, html, headCss);
        }
    }

    public String getRowId() {
        return rowId;
    }

    public String getAttribute() {
        return attribute;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getColumn() {
        return column;
    }
}
