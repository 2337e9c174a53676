/*
 * Collects user maintenance helpers: re-pointing or deleting a user's group, role and
 * organisation-leader rows, checking a login through UserFactory, clearing the session on logout,
 * and hashing passwords with the algorithm named in global settings. The database methods run
 * their three statements one after another on the DB the caller passes in. Any failure propagates
 * to the caller as an exception.
 */
package com.ixrevo;

import com.ixrevo.context.ActionContext;
import com.ixrevo.context.ActionContextHelper;
import com.ixrevo.framework.config.GlobalSettings;
import com.ixrevo.framework.exception.ConfigurationException;
import com.ixrevo.jdbc.DB;
import com.ixrevo.user.UserFactory;
import com.ixrevo.util.DigestUtil;

/**
 * 用户附加工具类
 */

public class UserSupport
{
    private static final String UPDATE_GROUP  = "update AUSERGROUP set userid=? where userid=?";

    private static final String UPDATE_ROLE   = "update AUSERROLE set userid=? where userid=?";

    private static final String UPDATE_LEADER = "update AORGLEADER set userid=? where userid=?";

    /**
     * Type codes for the two bind values of each UPDATE, in the same order as the values array.
     */
    private static final int[]  TYPES         = new int[] { 2, 2 };

    private static final String DELETE_GROUP  = "delete from AUSERGROUP where userid=?";

    private static final String DELETE_ROLE   = "delete from AUSERROLE where userid=?";

    private static final String DELETE_LEADER = "delete from AORGLEADER where userid=?";

    public static void updateUser(DB db, String newUserId, String oldUserId)
            throws Exception
    {
        // Order matters here: the first placeholder is the new id in SET and the second is the old
        // id in WHERE, so swapping them would move nothing.
        String[] values = new String[] { newUserId, oldUserId };
        db.execute(UPDATE_GROUP, values, TYPES);
        db.execute(UPDATE_ROLE, values, TYPES);
        db.execute(UPDATE_LEADER, values, TYPES);
    }

    public static void deleteUser(DB db, String userId) throws Exception
    {
        // Removes the same three kinds of rows that updateUser re-points, each keyed only by the
        // user id.
        db.execute(DELETE_GROUP, userId, 2);
        db.execute(DELETE_ROLE, userId, 2);
        db.execute(DELETE_LEADER, userId, 2);
    }

    /**
     * 用户登录
     * 
     * @param ac
     *            动作上下文
     * @param userId
     *            用户编码
     * @param password
     *            密码
     * @return boolean 是否登录成功
     * 
     * @throws Exception
     */
    public static boolean login(ActionContext ac, String userId,
            String password) throws Exception
    {
        // Success means only that UserFactory returned a user; this method keeps no reference to
        // it.
        User user = UserFactory.getUser(ac, userId, password);
        if (user != null)
        {
            return true;
        }
        return false;
    }

    /**
     * 用户退出
     * 
     * @param ac
     *            动作上下文
     */
    public static void logout(ActionContext ac)
    {
        ActionContextHelper.clearSession(ac);
    }

    public static String encodePassword(String password)
    {
        String algorithm = GlobalSettings.getPasswordAlgorithm();
        // Matching is exact and case-sensitive: "md5" and "sha1" are accepted, while "MD5", any
        // other name or a null setting reaches the ConfigurationException below.
        if ("md5".equals(algorithm))
        {
            return DigestUtil.MD5(password);
        }
        else if ("sha1".equals(algorithm))
        {
            return DigestUtil.SHA1(password);
        }
        else
        {
            throw new ConfigurationException(
                    "unsupported password encryption algorithm : " + algorithm
                            + " , please check global.xml");
        }
    }

    private UserSupport()
    {
    }
}
