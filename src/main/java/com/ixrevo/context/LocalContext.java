/*
 * Keeps one LocalContext per thread; ContextUtil stores the action context, and the getters read
 * it back.
 */
package com.ixrevo.context;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The current thread's action context.
 */
public class LocalContext {

    private static final ThreadLocal<LocalContext> local = ThreadLocal.withInitial(LocalContext::new);

    private ActionContext actionContext;

    public static LocalContext getLocalContext() {
        return local.get();
    }

    public ActionContext getActionContext() {
        return actionContext;
    }

    ActionContext setActionContext(ActionContext actionContext) {
        this.actionContext = actionContext;
        return actionContext;
    }

    /**
     * Throws NullPointerException before a context is set on this thread; gives null for a context
     * made from a parameter map.
     */
    public HttpServletRequest getHttpServletRequest() {
        return actionContext.getHttpServletRequest();
    }

    public HttpServletResponse getHttpServletResponse() {
        return actionContext.getHttpServletResponse();
    }
}
