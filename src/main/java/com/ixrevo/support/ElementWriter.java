package com.ixrevo.support;

import com.ixrevo.Row;
import com.ixrevo.context.ActionContext;
import com.ixrevo.view.element.ElementComponent;

/**
 * Writes the HTML of an element with its value in the row.
 */
public interface ElementWriter {

    void write(ActionContext ac, StringBuffer html, ElementComponent ec, Row row);
}
