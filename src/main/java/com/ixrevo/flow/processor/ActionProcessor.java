package com.ixrevo.flow.processor;

import com.ixrevo.Row;
import com.ixrevo.context.ActionContext;
import com.ixrevo.flow.meta.task.ManualTaskMeta;
import com.ixrevo.framework.expression.LangExpression;

/**
 * An action of a manual task (FLOW_ACTION row): the toolbar element that does it (eid) and the
 * text the track shows for it (state).
 */
public abstract class ActionProcessor {

    protected final ManualTaskMeta task;

    private final String elementId;

    private final String state;

    public ActionProcessor(ManualTaskMeta task, Row row) {
        this.task = task;
        this.elementId = row.get("eid");
        this.state = row.get("state");
    }

    public String getElementId() {
        return elementId;
    }

    public String getState(ActionContext ac) {
        return LangExpression.resolve(ac, state);
    }
}
