/*
 * Holds the table name and column-name string constants for the user table, so code can refer to
 * its columns by constant rather than by literal. Each value is the lowercase column name, except
 * ORDER, which is "o".
 */
package com.ixrevo.user.table;

public class AUser {
	
	//用户表
	public static final String TABLENAME = "AUSER";
	public static final String USER_ID = "userid";
	public static final String USER_NAME = "username";
	public static final String ORG_ID = "orgid";
	public static final String PASSWORD = "password";
	public static final String STAMP_PASSWORD = "stamppassword";
	public static final String ADMIN_ID = "adminid";
	public static final String EXPIRED_DATE = "expireddate";
	public static final String EXPIRED = "expired";
	public static final String USER_LEVEL = "userlevel";
	public static final String LAST_TIME = "lasttime";
	public static final String LAST_IP = "lastip";
	public static final String SKIN = "skin";
	public static final String LANGCODE = "langcode";
	public static final String ORDER = "o";
}
