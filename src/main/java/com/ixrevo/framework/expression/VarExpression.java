package com.ixrevo.framework.expression;

import com.ixrevo.context.LocalContext;

/**
 * Resolves $V{vid}: the variable of the current request's flow instance, empty when it has none.
 * Null in, null out.
 */
public class VarExpression {

    public static String resolve(String s) {
        return ExpressionUtil.resolve(LocalContext.getLocalContext().getActionContext(), s, "V", "", false, false);
    }

    private VarExpression() {
    }
}
