package com.ixrevo;

import com.ixrevo.context.ActionContext;

/**
 * A function unit: a form or a list of elements.
 */
public interface Unit {

    String getId();

    /**
     * The element with this id, or null.
     */
    Element getElement(String id);

    /**
     * The unit's HTML.
     */
    String write(ActionContext ac);

    /**
     * 0 writes the unit as it is, 2 writes its title with the content hidden, 3 writes nothing.
     */
    void setSwitchMode(int switchMode);

    /**
     * The rows the unit shows, read once from its data SQL; null when it has none.
     */
    MapList getData();

    void setRowCss(int rowIndex, String css);
}
