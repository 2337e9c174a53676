package com.ixrevo.flow.meta.var;

import com.ixrevo.Row;
import com.ixrevo.context.ActionContext;
import com.ixrevo.framework.expression.ExpressionUtil;

/**
 * A flow variable of FLOW_VAR: its id (vid) and default value (dv).
 */
public class VarMeta {

    private final String id;

    private final String defaultValue;

    public VarMeta(Row row) {
        this.id = row.get("vid");
        this.defaultValue = row.get("dv");
    }

    public String getId() {
        return id;
    }

    /**
     * The default value with its request, session, constant, user and org expressions resolved.
     */
    public String getDefaultValue(ActionContext ac) {
        return ExpressionUtil.resolve(ac, defaultValue, "R,S,RS,C,U,O", "", false, false);
    }
}
