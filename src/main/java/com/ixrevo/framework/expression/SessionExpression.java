package com.ixrevo.framework.expression;

import com.ixrevo.context.ActionContext;

/**
 * Resolves $S{name}: the session value of that name, empty when there is none. Null in, null out.
 */
public class SessionExpression {

    public static String resolve(ActionContext ac, String s) {
        return ExpressionUtil.resolve(ac, s, "S", "", false, false);
    }

    private SessionExpression() {
    }
}
