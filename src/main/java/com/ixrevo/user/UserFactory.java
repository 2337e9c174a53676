package com.ixrevo.user;

import com.ixrevo.MapList;
import com.ixrevo.Row;
import com.ixrevo.User;
import com.ixrevo.UserSupport;
import com.ixrevo.context.ActionContext;
import com.ixrevo.jdbc.DB;
import com.ixrevo.jdbc.DBFactory;
import com.ixrevo.user.table.AUser;
import com.ixrevo.util.Checker;
import com.ixrevo.util.DateUtil;

public class UserFactory {

    private static final String USER = "select * from AUSER where userid=?";

    private static final String ROLES = "select roleid from AUSERROLE where userid=?";

    private static final String GROUPS = "select groupid from AUSERGROUP where userid=?";

    /**
     * The user whose stored password is this password encoded as global.xml names it; the user
     * becomes the visitor's. Null for an unknown user, another password or an expired user (expired
     * "1", or an expireddate before now).
     */
    public static User getUser(ActionContext ac, String userId, String password) {
        DB db = DBFactory.getDB();
        MapList list = db.query(USER, userId, 12);
        if (Checker.isEmpty(list)) {
            return null;
        }
        Row row = list.getRow(0);
        if (password == null || !UserSupport.encodePassword(password).equals(row.get(AUser.PASSWORD))) {
            return null;
        }
        String expiredDate = row.get(AUser.EXPIRED_DATE);
        if ("1".equals(row.get(AUser.EXPIRED))
                || !Checker.isEmpty(expiredDate) && expiredDate.compareTo(DateUtil.getCurrentDatetime()) < 0) {
            return null;
        }
        MapList roles = db.query(ROLES, userId, 12);
        MapList groups = db.query(GROUPS, userId, 12);
        User user = Developer.LEVEL.equals(row.get(AUser.USER_LEVEL)) ? new Developer(row, roles, groups)
                : new DefaultUser(row, roles, groups);
        ac.getVisitor().setUser(user);
        return user;
    }

    private UserFactory() {
    }
}
