package com.ixrevo.view.element.component;

import com.ixrevo.Row;
import com.ixrevo.context.ActionContext;
import com.ixrevo.support.ElementWriter;
import com.ixrevo.view.element.ElementComponent;

/**
 * A set of check boxes, one a row (value, name) of its object.
 */
public class CheckBoxSetFieldElement extends ElementComponent {

    private static final ElementWriter WRITER = new CheckBoxSetFieldElementWriter();

    @Override
    protected void writeValue(ActionContext ac, StringBuffer html, Row row) {
        WRITER.write(ac, html, this, row);
    }
}
