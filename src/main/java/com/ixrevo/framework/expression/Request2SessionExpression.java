package com.ixrevo.framework.expression;

import com.ixrevo.context.ActionContext;

/**
 * Resolves $RS{name}: the request parameter, which is kept in the session; without it, the value kept before. Null in, null out.
 */
public class Request2SessionExpression {

    public static String resolve(ActionContext ac, String s) {
        return ExpressionUtil.resolve(ac, s, "RS", "", false, false);
    }

    private Request2SessionExpression() {
    }
}
