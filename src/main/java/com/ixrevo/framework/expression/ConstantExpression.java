package com.ixrevo.framework.expression;

import com.ixrevo.context.ActionContext;

/**
 * Resolves $C{name}: the constant of that id in global.xml. Null in, null out.
 */
public class ConstantExpression {

    public static String resolve(ActionContext ac, String s) {
        return ExpressionUtil.resolve(ac, s, "C", "", false, false);
    }

    private ConstantExpression() {
    }
}
