package com.ixrevo.view.element.component;

import com.ixrevo.MapList;
import com.ixrevo.Row;
import com.ixrevo.context.ActionContext;
import com.ixrevo.support.ElementWriter;
import com.ixrevo.util.ArrayUtil;
import com.ixrevo.util.StringUtil;
import com.ixrevo.view.element.ElementComponent;
import com.ixrevo.view.util.Html;

/**
 * Writes a check box a row (value, name) of the element's object, ticked when its value is one of
 * the element's values (separated by commas); read-only boxes are disabled.
 */
public class CheckBoxSetFieldElementWriter implements ElementWriter {

    @Override
    public void write(ActionContext ac, StringBuffer html, ElementComponent ec, Row row) {
        MapList options = (MapList) ec.getObject();
        String[] values = StringUtil.split(ec.getValue(row), ",");
        for (int i = 0; i < options.size(); i++) {
            String value = options.getRow(i).get("value");
            html.append("<input type=\"checkbox\" name=\"").append(ec.getFieldName()).append("\" value=\"").append(Html.escape(value))
                    .append("\"").append(ArrayUtil.find(values, value) >= 0 ? " checked" : "")
                    .append(ec.getShowMode() >= 2 ? "" : " disabled").append(" />")
                    .append(Html.escape(options.getRow(i).get("name")));
        }
    }
}
