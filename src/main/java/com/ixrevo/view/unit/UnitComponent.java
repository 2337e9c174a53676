package com.ixrevo.view.unit;

import com.ixrevo.MapList;
import com.ixrevo.Page;
import com.ixrevo.Row;
import com.ixrevo.Unit;
import com.ixrevo.context.ActionContext;
import com.ixrevo.context.LocalContext;
import com.ixrevo.framework.config.FlowList;
import com.ixrevo.framework.expression.LangExpression;
import com.ixrevo.framework.table.TUnit;
import com.ixrevo.framework.util.UnitDataUtil;
import com.ixrevo.jdbc.DBFactory;
import com.ixrevo.jdbc.util.DBHelper;
import com.ixrevo.util.ArrayUtil;
import com.ixrevo.util.Checker;
import com.ixrevo.util.StringUtil;
import com.ixrevo.view.element.ElementComponent;
import com.ixrevo.view.unit.grid.Group;
import com.ixrevo.view.unit.navigator.IconPageNavigator;
import com.ixrevo.view.unit.navigator.ListPageNavigator;
import com.ixrevo.view.util.Html;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A unit read from its UNIT row. A form (any component but "list") lays its elements out in rows
 * of getColumn() cells, with the values of its first data row; a list writes a head row, a row a
 * data row of the current page and, with a list size, its page navigator. Toolbar elements are
 * written above the grid.
 */
public class UnitComponent implements Unit {

    private final String domain;

    private final Row row;

    private final MapList elementRows;

    private final Page page;

    private final List<ElementComponent> elements = new ArrayList<ElementComponent>();

    private final Map<Integer, String> rowCss = new HashMap<Integer, String>();

    private int switchMode;

    private MapList data;

    // the data rows of the list's page: from, to (exclusive)
    private int from;

    private int to;

    UnitComponent(String domain, Row row, MapList elementRows, Page page) {
        this.domain = domain;
        this.row = row;
        this.elementRows = elementRows;
        this.page = page;
        this.switchMode = row.getInt(TUnit.SWITCH_MODE, 0);
    }

    @Override
    public String write(ActionContext ac) {
        StringBuffer html = new StringBuffer();
        if (switchMode == 3) {
            return "";
        }
        html.append("<div class=\"U\" id=\"u_").append(getId()).append("\">");
        if (!Checker.isEmpty(row.get(TUnit.TITLE))) {
            html.append("<p class=\"UT\">").append(LangExpression.resolve(ac, row.get(TUnit.TITLE))).append("</p>");
        }
        List<ElementComponent> cells = new ArrayList<ElementComponent>();
        StringBuffer toolbar = new StringBuffer();
        for (ElementComponent ec : elements) {
            if (ec.isToolbarElement()) {
                ec.write(ac, toolbar, 0, null);
            } else if (ec.getShowMode() > 0) {
                cells.add(ec);
            }
        }
        if (toolbar.length() > 0) {
            html.append("<div class=\"UB\">").append(toolbar).append("</div>");
        }
        html.append("<table class=\"UG\"");
        Html.setVisible(html, switchMode != 2);
        html.append(">");
        MapList data = getData();
        if (isList()) {
            writeList(ac, html, cells, data);
        } else {
            Group group = new Group(null, null, true, getColumn());
            for (ElementComponent ec : cells) {
                group.addElement(ec);
            }
            group.write(ac, html, Checker.isEmpty(data) ? null : data.getRow(0), 0, null);
            html.append("</table>");
        }
        html.append("</div>");
        return html.toString();
    }

    private void writeList(ActionContext ac, StringBuffer html, List<ElementComponent> cells, MapList data) {
        Group group = new Group(null, null, true, cells.size());
        for (ElementComponent ec : cells) {
            group.addElement(ec);
        }
        group.writeListHead(ac, html, "LH");
        int total = data == null ? 0 : data.size();
        int listSize = row.getInt(TUnit.LIST_SIZE, 0);
        int pageNumber = 1;
        int maxPageNumber = 1;
        from = 0;
        to = total;
        if (listSize > 0) {
            maxPageNumber = Math.max(1, (total + listSize - 1) / listSize);
            String p = ac.getRequestParameter(getId() + ".p");
            pageNumber = Checker.isInteger(p) ? new BigInteger(p).max(BigInteger.ONE).min(BigInteger.valueOf(maxPageNumber)).intValue() : 1;
            from = (pageNumber - 1) * listSize;
            to = Math.min(total, from + listSize);
        }
        for (int i = from; i < to; i++) {
            group.write(ac, html, data.getRow(i), i, rowCss.get(i));
        }
        html.append("</table>");
        if (listSize > 0) {
            html.append(("icon".equals(row.get(TUnit.LIST_NAVIGATOR)) ? new IconPageNavigator() : new ListPageNavigator())
                    .getHtml(ac, domain, getId(), to - from, total, listSize, pageNumber, maxPageNumber, null));
        }
    }

    @Override
    public MapList getData() {
        String sql = row.get(TUnit.DATA_EXPRESSION);
        if (data == null && !Checker.isEmpty(sql)) {
            String datasource = row.get(TUnit.DATASOURCE);
            sql = UnitDataUtil.resolveSQL(LocalContext.getLocalContext().getActionContext(), sql);
            data = (Checker.isEmpty(datasource) ? DBHelper.getDomainDB(domain) : DBFactory.getDB(datasource)).query(sql);
        }
        return data;
    }

    /**
     * Rows the element's cell spans at the data row: in a list whose LIST_ROW_COMBINE names the
     * element (comma separated), the length of the run of equal values on the page at the run's
     * first row and 0 at its other rows; 1 otherwise.
     */
    public int getCombineRows(ElementComponent ec, int rowIndex) {
        if (!isList() || ArrayUtil.find(StringUtil.split(row.get(TUnit.LIST_ROW_COMBINE), ","), ec.getId()) < 0) {
            return 1;
        }
        String value = ec.getValue(data.getRow(rowIndex));
        if (rowIndex > from && Objects.equals(value, ec.getValue(data.getRow(rowIndex - 1)))) {
            return 0;
        }
        int rows = 1;
        while (rowIndex + rows < to && Objects.equals(value, ec.getValue(data.getRow(rowIndex + rows)))) {
            rows++;
        }
        return rows;
    }

    public boolean isList() {
        return "list".equals(row.get(TUnit.COMPONENT_ID));
    }

    /**
     * Sets each element's show mode for the unit's mode: s (scan), e (edit) or a (add).
     */
    public void setShowMode(String mode) {
        for (ElementComponent ec : elements) {
            ec.setUnitShowMode(mode);
        }
    }

    @Override
    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }

    @Override
    public void setRowCss(int rowIndex, String css) {
        rowCss.put(rowIndex, css);
    }

    @Override
    public String getId() {
        return row.get(TUnit.UNIT_ID);
    }

    @Override
    public ElementComponent getElement(String id) {
        for (ElementComponent ec : elements) {
            if (ec.getId().equals(id)) {
                return ec;
            }
        }
        return null;
    }

    public ElementComponent getElement(int index) {
        return elements.get(index);
    }

    public ElementComponent getElementComponent(int index) {
        return elements.get(index);
    }

    public int size() {
        return elements.size();
    }

    public void addElement(ElementComponent ec) {
        ec.setUnit(this);
        elements.add(ec);
    }

    public void removeElement(String id) {
        elements.remove(getElement(id));
    }

    /**
     * Cells in a form row; 1 when not set.
     */
    public int getColumn() {
        return row.getInt(TUnit.COLUMN, 1);
    }

    public String getTableName() {
        return row.get(TUnit.TABLE_NAME);
    }

    /**
     * The flows of this unit, each with the orgs it serves; null when it has none.
     */
    public Map<String, List<String>> getFlows() {
        return FlowList.getFlows(domain, getId());
    }

    public Page getPage() {
        return page;
    }

    public String getDomain() {
        return domain;
    }

    Row getRow() {
        return row;
    }

    MapList getElementRows() {
        return elementRows;
    }
}
