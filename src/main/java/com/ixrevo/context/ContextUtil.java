package com.ixrevo.context;

import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ContextUtil {

    /**
     * Makes the context of a servlet request and makes it the current thread's.
     */
    public static ActionContext createContext(HttpServletRequest request, HttpServletResponse response, ServletConfig config) {
        return LocalContext.getLocalContext().setActionContext(new ActionContext(request, response));
    }

    /**
     * Makes a context of these request parameters, without a servlet container, and makes it the
     * current thread's.
     */
    public static ActionContext createContext(Map<String, String> parameters) {
        return LocalContext.getLocalContext().setActionContext(new ActionContext(parameters));
    }

    private ContextUtil() {
    }
}
