package com.ixrevo.framework.sso;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A single sign-on system the framework keeps in step. Implementations are the deploying
 * application's, named in the home's sso.xml, one child element a class name, and need a public
 * no-argument constructor. SSOUtil calls each one in file order; for the methods returning a
 * String, the first non-null result is taken and the later implementations are skipped.
 */
public interface SSO {

    /**
     * Called by SSOFilter on every request.
     */
    void check(HttpServletRequest request, HttpServletResponse response);

    String login(String userId, String password);

    void logout(HttpServletRequest request, HttpServletResponse response);

    String deleteUser(String userId);

    void disableUser(String userId);

    /**
     * @param user the user's column values
     */
    String addUser(Map<String, String> user);

    /**
     * @param user the user's column values
     */
    String updateUser(Map<String, String> user);

    String changePassword(String userId, String oldPassword, String newPassword);

    String resetPassword(String userId, String newPassword);
}
