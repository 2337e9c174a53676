package com.ixrevo.framework.util;

import com.ixrevo.context.ActionContext;
import com.ixrevo.framework.expression.ExpressionUtil;

public class UnitDataUtil {

    /**
     * Resolves the expressions of a SQL text, each value written as a quoted SQL literal and a
     * missing one as null.
     */
    public static String resolveSQL(ActionContext ac, String sql) {
        return ExpressionUtil.resolve(ac, sql, "R,S,RS,C,V,U,O", "null", true, false);
    }

    private UnitDataUtil() {
    }
}
