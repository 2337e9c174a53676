package com.ixrevo.view.element.component;

import com.ixrevo.Row;
import com.ixrevo.Unit;
import com.ixrevo.context.ActionContext;
import com.ixrevo.view.element.ElementComponent;

/**
 * An element that writes a unit (its object) inside its cell.
 */
public class UnitElement extends ElementComponent {

    @Override
    protected void writeValue(ActionContext ac, StringBuffer html, Row row) {
        html.append(((Unit) getObject()).write(ac));
    }
}
