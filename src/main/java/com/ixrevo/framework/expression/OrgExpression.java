package com.ixrevo.framework.expression;

import com.ixrevo.context.ActionContext;

/**
 * Resolves $O{name}: the current user's org attribute (an AORG column). Null in, null out.
 */
public class OrgExpression {

    public static String resolve(ActionContext ac, String s) {
        return ExpressionUtil.resolve(ac, s, "O", "", false, false);
    }

    private OrgExpression() {
    }
}
