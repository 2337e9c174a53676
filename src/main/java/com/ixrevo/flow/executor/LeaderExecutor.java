/*
 * Each subclass only picks the id, the user to start from, whether to climb by level, and the
 * leader type. getUsers finds that user's org in AUSER, and for level executors climbs AORG
 * parents. It then lists that org's AORGLEADER rows, either all of them or only those of one
 * leadertype.
 */
package com.ixrevo.flow.executor;

import com.ixrevo.MapList;
import com.ixrevo.context.ActionContext;
import com.ixrevo.jdbc.DB;
import com.ixrevo.util.Checker;

import java.util.ArrayList;
import java.util.List;

/**
 * The leaders (AORGLEADER) of the org of the caller or of the current user (the operator). For a
 * level executor, the org is the first of that org and its parents whose orglevel is the
 * expression.
 */
abstract class LeaderExecutor extends SystemExecutor {

    static final int ALL = 0;

    static final int CHIEF = 1;

    static final int VICE = 2;

    private static final String USER_ORG = "select orgid from AUSER where userid=?";

    private static final String ORG = "select parentid, orglevel from AORG where orgid=?";

    private static final String LEADERS = "select userid from AORGLEADER where orgid=? order by userid";

    private static final String TYPE_LEADERS = "select userid from AORGLEADER where orgid=? and leadertype=? order by userid";

    private final int id;

    private final boolean caller;

    private final boolean level;

    private final int leaderType;

    LeaderExecutor(int id, boolean caller, boolean level, int leaderType) {
        this.id = id;
        this.caller = caller;
        this.level = level;
        this.leaderType = leaderType;
    }

    @Override
    protected int getId() {
        return id;
    }

    @Override
    public List<String> getUsers(DB db, ActionContext ac, String flowInstId, String caller) {
        List<String> users = new ArrayList<String>();
        // The operator variants need a logged-in user; with none, getUser() is null and this
        // throws.
        String userId = this.caller ? caller : ac.getVisitor().getUser().getId();
        MapList list = db.query(USER_ORG, userId, 12);
        String orgId = Checker.isEmpty(list) ? null : list.getRow(0).get(0);
        while (level && orgId != null) {
            list = db.query(ORG, orgId, 12);
            // Example: expression " 2", user in org A (level 3) whose parent B has level 2: A does
            // not match, orgId becomes B, B matches and the loop stops with orgId B.
            if (Checker.isEmpty(list) || expression.trim().equals(list.getRow(0).get("orglevel"))) {
                break;
            }
            orgId = list.getRow(0).get("parentid");
        }
        // A climb that ran past a missing AORG row yields no users, whereas a null parentid ends
        // it with orgId null.
        if (orgId != null && !(level && Checker.isEmpty(list))) {
            // leaderType CHIEF (1) or VICE (2) is sent as text for the leadertype filter; ALL
            // skips the filter.
            ExecutorUtil.addUsers(users, leaderType == ALL ? db.query(LEADERS, orgId, 12)
                    : db.query(TYPE_LEADERS, new String[] { orgId, Integer.toString(leaderType) }, new int[] { 12, 4 }));
        }
        return users;
    }
}
