package com.ixrevo.framework.expression;

import com.ixrevo.context.ActionContext;

/**
 * Resolves $R{name}: the request parameter, empty when it is missing. Null in, null out.
 */
public class RequestExpression {

    public static String resolve(ActionContext ac, String s) {
        return resolve(ac, s, "", false, false);
    }

    /**
     * @param nullValue written for a missing parameter
     * @param quote values are written as SQL literals, with quotes doubled
     * @param trim values are trimmed
     */
    public static String resolve(ActionContext ac, String s, String nullValue, boolean quote, boolean trim) {
        return ExpressionUtil.resolve(ac, s, "R", nullValue, quote, trim);
    }

    private RequestExpression() {
    }
}
