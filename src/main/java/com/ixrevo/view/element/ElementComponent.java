package com.ixrevo.view.element;

import com.ixrevo.Element;
import com.ixrevo.Row;
import com.ixrevo.context.ActionContext;
import com.ixrevo.framework.table.TElement;
import com.ixrevo.util.Checker;
import com.ixrevo.view.chart.ChartProvider;
import com.ixrevo.view.unit.UnitComponent;
import com.ixrevo.view.util.Html;

/**
 * An element of a unit, read from its ELEMENT row. This class writes text fields, action buttons
 * and charts (component "chart", its chart id in the resource column); its subclasses write the
 * other components. Show modes: 0 not shown, 1 the value as text, 2 or more an input.
 */
public class ElementComponent implements Element {

    private String id;

    private UnitComponent unit;

    private String componentId;

    private String name;

    private Object object;

    private String defaultValue;

    private int modeScan = 1;

    private int modeEdit = 3;

    private int modeAdd = 3;

    private int showMode = 3;

    private boolean action;

    private boolean toolbarElement;

    private String accessControl;

    private String prefix;

    private int sort;

    private int tdRowSpan;

    private int tdColSpan = 1;

    private int tdWidth;

    private int tdWidthMode;

    private String listTdHeadCss;

    private int tdPaddingTop;

    // the row being written
    int rowIndex;

    public void init(Row row) {
        id = row.get(TElement.ELEMENT_ID);
        componentId = row.get(TElement.COMPONENT_ID);
        name = row.get(TElement.ELEMENT_NAME);
        object = row.get(TElement.RESOURCE_ID);
        defaultValue = row.get(TElement.DEFAULT_VALUE);
        modeScan = row.getInt(TElement.MODE_SCAN, modeScan);
        modeEdit = row.getInt(TElement.MODE_EDIT, modeEdit);
        modeAdd = row.getInt(TElement.MODE_ADD, modeAdd);
        showMode = modeEdit;
        action = "1".equals(row.get(TElement.IS_ACTION));
        toolbarElement = "1".equals(row.get(TElement.BLOCK));
        accessControl = row.get(TElement.ACCESS_CONTROL);
        sort = row.getInt(TElement.LIST_SORT_MODE, 0);
        tdRowSpan = row.getInt(TElement.WRAP_ROWSPAN, 0);
        tdColSpan = row.getInt(TElement.WRAP_COLSPAN, 1);
        tdWidth = row.getInt(TElement.WRAP_WIDTH, 0);
        tdWidthMode = row.getInt(TElement.WRAP_WIDTH_MODE, 0);
        listTdHeadCss = row.get(TElement.WRAP_CSS);
    }

    @Override
    public void write(ActionContext ac, StringBuffer html, int rowIndex, Row row) {
        if (showMode <= 0) {
            return;
        }
        if (prefix != null) {
            html.append(prefix);
        }
        writeValue(ac, html, row);
    }

    /**
     * Writes the element's field or value; subclasses write their own components.
     */
    protected void writeValue(ActionContext ac, StringBuffer html, Row row) {
        if ("chart".equals(componentId)) {
            ChartProvider.getChart(unit.getDomain(), (String) object).write(ac, html, this, row, false);
        } else if (action) {
            html.append("<input type=\"button\" name=\"").append(getFieldName()).append("\" value=\"")
                    .append(Html.escape(ElementUtil.getName(ac, this))).append("\" />");
        } else if (showMode >= 2) {
            html.append("<input type=\"text\" name=\"").append(getFieldName()).append("\" value=\"")
                    .append(Html.escape(getValue(row))).append("\" />");
        } else {
            html.append(Html.escape(getValue(row)));
        }
    }

    /**
     * Opens the element's cell; in a form the cell starts with the element's name.
     */
    public void writeTd(ActionContext ac, StringBuffer html, int rowIndex, Row row) {
        html.append("<td");
        Html.setRowSpan(html, Math.max(tdRowSpan, getCombineRows()));
        Html.setColSpan(html, tdColSpan);
        Html.setWidth(html, tdWidth, tdWidthMode);
        if (tdPaddingTop > 0) {
            html.append(" style=\"padding-top:").append(tdPaddingTop).append("px\"");
        }
        html.append(">");
        String label = ElementUtil.getName(ac, this);
        if (unit != null && !unit.isList() && !Checker.isEmpty(label)) {
            html.append("<label>").append(label).append("</label>");
        }
    }

    /**
     * The element's value in the row, or its default value when there is no row.
     */
    public String getValue(Row row) {
        return row == null ? defaultValue : row.get(ElementUtil.getAlias(this));
    }

    /**
     * The form field's name: unitId.elementId, or the id of an element outside a unit.
     */
    public String getFieldName() {
        return unit == null ? id : unit.getId() + "." + id;
    }

    /**
     * Picks the show mode the element has in the unit's mode: s (scan), a (add) or e (edit).
     */
    public void setUnitShowMode(String mode) {
        showMode = "s".equals(mode) ? modeScan : "a".equals(mode) ? modeAdd : modeEdit;
    }

    public boolean hasAccessPrivilege() {
        return !Checker.isEmpty(accessControl);
    }

    /**
     * Rows the cell spans at the row being written; 0 leaves the cell out (see
     * UnitComponent.getCombineRows).
     */
    public int getCombineRows() {
        return unit == null ? 1 : unit.getCombineRows(this, rowIndex);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UnitComponent getUnit() {
        return unit;
    }

    public void setUnit(UnitComponent unit) {
        this.unit = unit;
    }


    public String getName() {
        return name;
    }

    @Override
    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    @Override
    public void setDefaultValue(String value) {
        this.defaultValue = value;
    }

    public int getShowMode() {
        return showMode;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public boolean isAction() {
        return action;
    }

    public boolean isToolbarElement() {
        return toolbarElement;
    }

    public void setIsToolbarElement(boolean toolbarElement) {
        this.toolbarElement = toolbarElement;
    }

    public String getAccessControl() {
        return accessControl;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public int getSort() {
        return sort;
    }

    public int getTdRowSpan() {
        return tdRowSpan;
    }

    public int getTdColSpan() {
        return tdColSpan;
    }

    public void setTdColSpan(int tdColSpan) {
        this.tdColSpan = tdColSpan;
    }

    public int getTdWidth() {
        return tdWidth;
    }

    public int getTdWidthMode() {
        return tdWidthMode;
    }

    public String getListTdHeadCss() {
        return listTdHeadCss;
    }

    public void setTdPaddingTop(int tdPaddingTop) {
        this.tdPaddingTop = tdPaddingTop;
    }
}
