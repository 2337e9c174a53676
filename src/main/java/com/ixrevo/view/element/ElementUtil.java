package com.ixrevo.view.element;

import com.ixrevo.context.ActionContext;
import com.ixrevo.framework.expression.LangExpression;

public class ElementUtil {

    /**
     * The key of the element's value in a data row: its id.
     */
    public static String getAlias(ElementComponent ec) {
        return ec.getId();
    }

    /**
     * The element's name with its language expressions resolved.
     */
    public static String getName(ActionContext ac, ElementComponent ec) {
        return LangExpression.resolve(ac, ec.getName());
    }

    private ElementUtil() {
    }
}
