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
    public void write(ActionContext ac, StringBuffer html, int rowIndex, Row row) {
        if (getShowMode() > 0) {
            html.append(((Unit) getObject()).write(ac));
        }
    }
}
