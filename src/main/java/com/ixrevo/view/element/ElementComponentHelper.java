package com.ixrevo.view.element;

public class ElementComponentHelper {

    /**
     * Tells the element which row it is written for.
     */
    public static void setRowIndex(ElementComponent ec, int rowIndex) {
        ec.rowIndex = rowIndex;
    }

    private ElementComponentHelper() {
    }
}
