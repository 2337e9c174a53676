/*
 * Static helpers that keep the user-to-group and user-to-role link tables in step with a user id
 * and check a user's credentials. updateUser moves every link row from the old id to the new id,
 * deleteUser removes them, and login reports whether a user lookup succeeds.
 */
package com.ixrevo.framework.sso;

import com.ixrevo.context.ActionContext;
import com.ixrevo.jdbc.DB;
import com.ixrevo.user.UserFactory;

public class ImportSupport {

	private static final String UPDATE_GROUP = "update AUSERGROUP set userid=? where userid=?";

	private static final String UPDATE_ROLE = "update AUSERROLE set userid=? where userid=?";

	private static final String DELETE_GROUP = "delete from AUSERGROUP where userid=?";

	private static final String DELETE_ROLE = "delete from AUSERROLE where userid=?";

	public static void updateUser(DB db, String newUserId, String oldUserId) throws Exception {
		// The order matches the placeholders: the new id fills "set userid" and the old id fills
		// the where clause.
		String[] values = new String[] { newUserId, oldUserId };
		int[] types = new int[] { 2, 2 };
		db.execute(UPDATE_GROUP, values, types);
		db.execute(UPDATE_ROLE, values, types);
	}

	public static void deleteUser(DB db, String userId) throws Exception {
		db.execute(DELETE_GROUP, userId, 2);
		db.execute(DELETE_ROLE, userId, 2);
	}

	public static boolean login(ActionContext ac, String userId, String password) throws Exception {
		// Any non-null user counts as success, and exceptions from the lookup reach the caller.
		if (UserFactory.getUser(ac, userId, password) != null) {
			return true;
		}
		return false;
	}

	private ImportSupport() {

	}

}
