package com.ixrevo;

import com.ixrevo.context.ActionContext;

/**
 * An element of a unit: a field, an action, a chart or an embedded unit.
 */
public interface Element {

    /**
     * What the element shows: a unit, the rows of a select, a chart id.
     */
    Object getObject();

    void setDefaultValue(String value);

    /**
     * Writes the element with its value in the row, or its default value when the row is null.
     */
    void write(ActionContext ac, StringBuffer html, int rowIndex, Row row);
}
