/*
 * Keeps a static list of SSO plug-ins read from sso.xml in the home path and passes each session
 * or user operation on to them. Until load has run the list is empty, so every call does nothing
 * or returns null, and each further call to load appends the classes again. Request checks, logout
 * and disable go to every plug-in in turn. Login and the user and password operations stop at the
 * first plug-in that returns a non-null string and return that string, so the element order in the
 * file decides which plug-in wins.
 */
package com.ixrevo.framework.sso;

import com.ixrevo.Path;
import com.ixrevo.context.LocalContext;
import com.ixrevo.framework.exception.ConfigurationException;
import com.ixrevo.jdbc.TableRow;
import com.ixrevo.jdbc.executable.AbstractTableRow;
import com.ixrevo.util.ClassUtil;
import com.ixrevo.util.FileUtil;
import com.ixrevo.util.XMLUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SSOUtil {

	private static final Logger log = LoggerFactory.getLogger(SSOUtil.class);

	/**
	 * Resolved once, when the class is initialised.
	 */
	private static String path = Path.getHomePath() + "/sso.xml";

	/**
	 * Filled in file order by load and read by every other method.
	 */
	private static List<SSO> ssos = new ArrayList<SSO>();

	protected static void load() {
		try {
			// A missing file is not an error: the list stays as it is and the success message is
			// still logged.
			if (FileUtil.exists(path)) {
				Document document = XMLUtil.parseByPath(path);
				Element root = document.getRootElement();
				List<Element> ssoList = root.elements();
				for (int i = 0; i < ssoList.size(); i++) {
					// Each child element's text must be a fully qualified class name; the class is
					// created with its no-arg constructor and cast to SSO.
					String className = ssoList.get(i).getText();
					ssos.add((SSO) ClassUtil.loadClass(className).newInstance());
				}
			}
			log.debug("load sso settings successfully.");
		} catch (Exception e) {
			log.error("load sso settings failed!");
			// Any parse, class-loading, instantiation or cast failure is wrapped together with the
			// file path, and plug-ins added before the failure remain in the list.
			throw new ConfigurationException(path, e);
		}
	}

	public static void check(HttpServletRequest request, HttpServletResponse response) {
		for (int i = 0; i < ssos.size(); i++) {
			ssos.get(i).check(request, response);
		}
	}

	public static String login(String userId, String password) {
		for (int i = 0; i < ssos.size(); i++) {
			String result = ssos.get(i).login(userId, password);
			// Null means this plug-in has nothing to report, so the next one is tried; with two
			// plug-ins returning null and "x", the result is "x".
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	public static void logout() {
		// Skips the thread-local context lookup when no plug-ins are configured.
		if (ssos.size() > 0) {
			LocalContext lc = LocalContext.getLocalContext();
			HttpServletRequest request = lc.getHttpServletRequest();
			HttpServletResponse response = lc.getHttpServletResponse();
			logout(request, response);
		}
	}

	public static void logout(HttpServletRequest request, HttpServletResponse response) {
		for (int i = 0; i < ssos.size(); i++) {
			ssos.get(i).logout(request, response);
		}
	}

	public static String deleteUser(String userId) {
		for (int i = 0; i < ssos.size(); i++) {
			String result = ssos.get(i).deleteUser(userId);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	public static void disableUser(String userId) {
		for (int i = 0; i < ssos.size(); i++) {
			ssos.get(i).disableUser(userId);
		}
	}

	public static String addOrUpdateUser(TableRow tr) {
		// The cast requires every row passed here to be an AbstractTableRow; any other TableRow
		// throws a ClassCastException.
		Map<String, String> user = ((AbstractTableRow) tr).getValues();
		// Insert rows go to addUser and all other rows go to updateUser.
		if (tr.isInsertRow()) {
			return addUser(user);
		} else {
			return updateUser(user);
		}
	}

	public static String addUser(Map<String, String> user) {
		for (int i = 0; i < ssos.size(); i++) {
			String result = ssos.get(i).addUser(user);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	public static String updateUser(Map<String, String> user) {
		for (int i = 0; i < ssos.size(); i++) {
			String result = ssos.get(i).updateUser(user);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	public static String changePassword(String userId, String oldPassword, String newPassword) {
		for (int i = 0; i < ssos.size(); i++) {
			String result = ssos.get(i).changePassword(userId, oldPassword, newPassword);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	public static String resetPassword(String userId, String newPassword) {
		for (int i = 0; i < ssos.size(); i++) {
			String result = ssos.get(i).resetPassword(userId, newPassword);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

}
