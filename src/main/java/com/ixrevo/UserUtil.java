/*
 * Turns user ids into display names by looking each one up in AUSER, and resolves an organisation
 * name through OrgFactory. The comma-separated form splits its input and delegates to the array
 * form. The array form calls getUserName for each id and joins the results with commas.
 */
package com.ixrevo;

import com.ixrevo.jdbc.DB;
import com.ixrevo.jdbc.exception.JDBCException;
import com.ixrevo.user.org.Org;
import com.ixrevo.user.org.OrgFactory;
import com.ixrevo.util.Checker;

/**
 * <b>功能说明：</b> 用户工具类
 * 
 * <br>
 * <b>类路径：</b> com.ixrevo.UserUtil
 */

public class UserUtil
{
    private static final String USER_SQL = "select username from AUSER where userid=?";

    /**
     * 根据以逗号分隔的用户ID名称序列获取用户名称序列
     * 
     * @param db
     *            数据库访问对象
     * @return 用户名称序列
     * @throws JDBCException
     */
    public static final String getUserNames(DB db, String userIds)
            throws JDBCException
    {
        // Null or empty input yields an empty string without running any query.
        if (Checker.isEmpty(userIds))
        {
            return "";
        }
        return getUserNames(db, userIds.split(","));
    }

    /**
     * 根据用户ID数组获取用户名称序列
     * 
     * @param db
     *            数据库访问对象
     * @param userIds
     *            用户ID数组
     * @return 用户名称序列
     * @throws JDBCException
     */
    public static final String getUserNames(DB db, String[] userIds)
            throws JDBCException
    {
        StringBuffer result = new StringBuffer();
        if (!Checker.isEmpty(userIds))
        {
            for (int i = 0; i < userIds.length; i++)
            {
                if (i > 0)
                {
                    result.append(",");
                }
                String userName = getUserName(db, userIds[i]);
                // Unknown ids keep their place: for "u1,u2" where only u1 has a row named "Name1",
                // the result is "Name1,u2".
                result.append(userName == null ? userIds[i] : userName);
            }
        }
        return result.toString();
    }

    /**
     * 根据用户ID获取用户名称
     * 
     * @param db
     *            数据库访问对象
     * @param userId
     *            用户ID
     * @return 用户名称
     * @throws JDBCException
     */
    public static final String getUserName(DB db, String userId)
            throws JDBCException
    {
        // The id is trimmed for the query, so userId must not be null; when the name column is
        // empty, the untrimmed id is returned instead.
        MapList list = db.query(USER_SQL, userId.trim(), 2);
        if (!Checker.isEmpty(list))
        {
            String userName = list.getRow(0).get("username");
            return Checker.isEmpty(userName) ? userId : userName;
        }
        else
        {
            // null tells the callers above that no row exists, which lets them fall back to the
            // id.
            return null;
        }
    }

    /**
     * 根据部门ID获取部门名称
     * 
     * @param orgId
     *            部门ID
     * @return 部门名称
     */
    public static final String getOrgName(String orgId)
    {
        try
        {
            Org org = OrgFactory.getOrg(orgId);
            return org.getName();
        }
        catch (Exception e)
        {
            // Any exception, including the one thrown when getOrg returns null, is swallowed and
            // reported as null.
            return null;
        }
    }
}
