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

    public Group(String rowId, String attribute, boolean visible, int column) {
        this.rowId = rowId;
        this.attribute = attribute;
        this.visible = visible;
        this.column = column;
    }

    public void addElement(ElementComponent element) {
        if (trs.isEmpty() || trs.get(trs.size() - 1).isFull()) {
            trs.add(new Tr(this));
        }
        trs.get(trs.size() - 1).addElement(element);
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
