package com.ixrevo.framework.expression;

import com.ixrevo.context.ActionContext;

/**
 * Resolves $U{name}: the current user's attribute (an AUSER column). Null in, null out.
 */
public class UserExpression {

    public static String resolve(ActionContext ac, String s) {
        return ExpressionUtil.resolve(ac, s, "U", "", false, false);
    }

    private UserExpression() {
    }
}
