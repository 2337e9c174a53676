package com.ixrevo.context;

import com.ixrevo.framework.session.IxreVoSession;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ActionContextHelper {

    private static final String SESSION = IxreVoSession.class.getName();

    /**
     * The visitor's framework session, made when there is none. With a servlet request it is
     * kept in the HTTP session.
     */
    public static IxreVoSession getSession(ActionContext ac) {
        HttpServletRequest request = ac.getHttpServletRequest();
        if (request == null) {
            if (ac.session == null) {
                ac.session = new IxreVoSession();
            }
            return ac.session;
        }
        HttpSession httpSession = request.getSession();
        IxreVoSession session = (IxreVoSession) httpSession.getAttribute(SESSION);
        if (session == null) {
            session = new IxreVoSession();
            httpSession.setAttribute(SESSION, session);
        }
        return session;
    }

    /**
     * Logs the visitor out: the framework session is dropped.
     */
    public static void clearSession(ActionContext ac) {
        HttpServletRequest request = ac.getHttpServletRequest();
        if (request == null) {
            ac.session = null;
        } else if (request.getSession(false) != null) {
            request.getSession().removeAttribute(SESSION);
        }
    }

    private ActionContextHelper() {
    }
}
