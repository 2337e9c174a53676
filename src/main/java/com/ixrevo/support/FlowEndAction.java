package com.ixrevo.support;

import com.ixrevo.context.ActionContext;
import com.ixrevo.jdbc.DB;

/**
 * What an application does when one of its flows is cancelled; the class is named in the flow's
 * settings (FLOW.a).
 */
public interface FlowEndAction {

    /**
     * @param finished whether the instance had finished before it was cancelled
     */
    void cancel(DB db, ActionContext ac, String flowInstId, boolean finished) throws Exception;
}
