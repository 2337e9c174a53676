package com.ixrevo.context;

import com.ixrevo.Visitor;
import com.ixrevo.framework.session.IxreVoSession;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The context of one action: its request parameters and the visitor's session. Made from a
 * servlet request, or for library callers from a map of parameters with a session of its own.
 */
public class ActionContext {

    private HttpServletRequest request;

    private HttpServletResponse response;

    private Map<String, String> parameters;

    // the session of a context made without a servlet request
    IxreVoSession session;

    public ActionContext(HttpServletRequest request, HttpServletResponse response) {
        this.request = request;
        this.response = response;
    }

    public ActionContext(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    /**
     * The parameter's value; a parameter sent more than once, such as a set of check boxes,
     * gives its values joined by commas.
     */
    public String getRequestParameter(String name) {
        if (request == null) {
            return parameters.get(name);
        }
        String[] values = request.getParameterValues(name);
        return values == null ? null : String.join(",", values);
    }

    public Visitor getVisitor() {
        return ActionContextHelper.getSession(this).getVisitor();
    }

    public HttpServletRequest getHttpServletRequest() {
        return request;
    }

    public HttpServletResponse getHttpServletResponse() {
        return response;
    }
}
