/*
 * Writes a select element: with show mode 2 or more, a select listing every option of its MapList
 * object with the matching one selected; below 2, only the escaped name of the option whose value
 * equals the row's value.
 */
package com.ixrevo.view.element.component;

import com.ixrevo.MapList;
import com.ixrevo.Row;
import com.ixrevo.context.ActionContext;
import com.ixrevo.view.element.ElementComponent;
import com.ixrevo.view.util.Html;

/**
 * A select of the rows (value, name) of its object; read-only it shows the selected name.
 */
public class SelectElement extends ElementComponent {

    @Override
    protected void writeValue(ActionContext ac, StringBuffer html, Row row) {
        // The object must be a MapList of rows with "value" and "name" columns.
        MapList options = (MapList) getObject();
        String value = getValue(row);
        if (getShowMode() >= 2) {
            html.append("<select name=\"").append(getFieldName()).append("\">");
        }
        for (int i = 0; i < options.size(); i++) {
            String optionValue = options.getRow(i).get("value");
            // An exact string match; a null value selects no option.
            boolean selected = optionValue.equals(value);
            if (getShowMode() >= 2) {
                html.append("<option value=\"").append(Html.escape(optionValue)).append(selected ? "\" selected>" : "\">")
                        .append(Html.escape(options.getRow(i).get("name"))).append("</option>");
            } else if (selected) {
                html.append(Html.escape(options.getRow(i).get("name")));
            }
        }
        if (getShowMode() >= 2) {
            html.append("</select>");
        }
    }
}
