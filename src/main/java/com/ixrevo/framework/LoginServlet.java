/*
 * Handles login and logout posts with a plain-text reply. A logout parameter with any value takes
 * priority over any posted credentials. A wrong userid or password gives status 401. An error
 * inside the login check goes to the container as a ServletException rather than a 401.
 */
package com.ixrevo.framework;

import com.ixrevo.UserSupport;
import com.ixrevo.context.ActionContext;
import com.ixrevo.context.ContextUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs a visitor in with the posted userid and password, or out when logout is posted, and
 * answers in plain text: 401 when the login fails.
 */
public class LoginServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    private static final Logger log = LoggerFactory.getLogger(LoginServlet.class);

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        ActionContext ac = ContextUtil.createContext(request, response, getServletConfig());
        // Set before getWriter is first called, so the writer encodes in UTF-8.
        response.setContentType("text/plain; charset=UTF-8");
        if (request.getParameter("logout") != null) {
            UserSupport.logout(ac);
            response.getWriter().write("logged out");
            return;
        }
        String userId = request.getParameter("userid");
        boolean loggedIn;
        try {
            // Only a false result counts as a failed login; an exception becomes a
            // ServletException below.
            loggedIn = UserSupport.login(ac, userId, request.getParameter("password"));
        } catch (Exception e) {
            throw new ServletException(e);
        }
        if (loggedIn) {
            response.getWriter().write("logged in");
        } else {
            // Logs only the user id, never the password.
            log.info("login failed: " + userId);
            response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
            response.getWriter().write("login failed");
        }
    }
}
