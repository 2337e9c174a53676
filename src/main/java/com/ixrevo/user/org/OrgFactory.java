/*
 * Looks up an org row by its id in the default DB and wraps the first row found in an Org, giving
 * null when no row matches.
 */
package com.ixrevo.user.org;

import com.ixrevo.MapList;
import com.ixrevo.jdbc.DBFactory;
import com.ixrevo.util.Checker;

public class OrgFactory {

    private static final String ORG = "select * from AORG where orgid=?";

    /**
     * The org with this id, or null.
     */
    public static Org getOrg(String orgId) {
        MapList list = DBFactory.getDB().query(ORG, orgId, 12);
        return Checker.isEmpty(list) ? null : new Org(list.getRow(0));
    }

    private OrgFactory() {
    }
}
