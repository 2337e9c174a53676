package com.ixrevo.framework.expression;

import com.ixrevo.context.ActionContext;

/**
 * Resolves $L{name}: the adm language text of that key. Null in, null out.
 */
public class LangExpression {

    public static String resolve(ActionContext ac, String s) {
        return ExpressionUtil.resolve(ac, s, "L", "", false, false);
    }

    private LangExpression() {
    }
}
