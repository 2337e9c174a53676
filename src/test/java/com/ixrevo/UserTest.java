/*
 * Checks user-name lookup, login and logout, organization names, and the moving or deleting of a
 * user's group, role and leadership rows, on rows the @BeforeClass method inserts once into the
 * shared database. Each test works on ids beginning with ut., and the update tests select with
 * like 'ut.%', so rows of other test classes, which use other prefixes, stay out of their counts.
 */
package com.ixrevo;

import static com.ixrevo.TestSupport.db;
import static com.ixrevo.TestSupport.insert;
import static com.ixrevo.TestSupport.user;
import static com.ixrevo.TestSupport.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixrevo.context.ActionContext;
import com.ixrevo.framework.sso.ImportSupport;
import com.ixrevo.util.DigestUtil;

import org.junit.BeforeClass;
import org.junit.Test;

public class UserTest {

    @BeforeClass
    public static void rows() {
        insert("AORG", "orgid,orgname", "ut.org|Sales");
        user("ut.a", "Ann", "ut.org");
        // ut.b has no user name and a password that is not the digest of pw; the names test
        // expects its id in place of the missing name.
        insert("AUSER", "userid,username,orgid,password,skin", "ut.b||ut.org|x|blue");
        String pw = DigestUtil.MD5("pw");
        // ut.x has expired set to 1 and no date, ut.y an expiry date in the past and ut.z one in
        // the future, all with the password pw; the login test expects the first two to be refused
        // and ut.z to be accepted.
        insert("AUSER", "userid,password,expired,expireddate", "ut.x|" + pw + "|1|", "ut.y|" + pw + "||2000-01-01 00:00:00",
                "ut.z|" + pw + "||2999-01-01 00:00:00");
    }

    @Test
    public void userNamesAreJoinedAndAnUnknownUserHasNone() {
        assertEquals("Ann,ut.b", UserUtil.getUserNames(db, "ut.a,ut.b"));
        assertEquals("", UserUtil.getUserNames(db, ""));
        assertNull(UserUtil.getUserName(db, "ut.nobody"));
    }

    @Test
    public void loginTakesOnlyTheRightPasswordAndLogoutClearsTheSession() throws Exception {
        ActionContext ac = TestSupport.context();
        assertFalse(UserSupport.login(ac, "ut.a", "wrong"));
        assertFalse(UserSupport.login(ac, "ut.a", ""));
        assertFalse(ImportSupport.login(ac, "ut.nobody", "pw"));
        assertFalse(UserSupport.login(ac, "ut.x", "pw"));
        assertFalse(ImportSupport.login(ac, "ut.y", "pw"));
        // The failed attempts before this leave the visitor with no user.
        assertNull(ac.getVisitor().getUser());
        assertTrue(ImportSupport.login(ac, "ut.a", "pw"));
        assertEquals("Ann", ac.getVisitor().getUser().getName());
        // A second login on the same context succeeds while ut.a is still logged in.
        assertTrue(UserSupport.login(ac, "ut.z", "pw"));
        UserSupport.logout(ac);
        assertNull(ac.getVisitor().getUser());
    }

    @Test
    public void orgNamesAndSkins() throws Exception {
        assertEquals("Sales", UserUtil.getOrgName("ut.org"));
        assertNull(UserUtil.getOrgName("ut.none"));
        TestSupport.login("ut.a");
        // The context from the login is not kept; ut.a has no skin value, and the default skin
        // path is expected.
        assertEquals("/common/skins/default/style.css", Path.getSkin("adm"));
    }

    @Test
    public void updateUserMovesMembershipsAndLeadershipsAndDeleteUserRemovesThem() throws Exception {
        insert("AUSERGROUP", "userid,groupid", "ut.old|g1");
        insert("AUSERROLE", "userid,roleid", "ut.old|r1");
        insert("AORGLEADER", "orgid,userid,leadertype", "ut.org|ut.old|1");
        // The new id comes before the old one.
        UserSupport.updateUser(db, "ut.new", "ut.old");
        String rows = "select userid from AUSERGROUP where userid like 'ut.%' union all select userid from AUSERROLE where userid like 'ut.%'"
                + " union all select userid from AORGLEADER where userid like 'ut.%'";
        // One group row, one role row and one leadership row, all moved to ut.new.
        assertEquals("ut.new,ut.new,ut.new", values(rows));
        UserSupport.deleteUser(db, "ut.new");
        assertEquals("", values(rows));
    }

    @Test
    public void importSupportLeavesLeadershipsAlone() throws Exception {
        insert("AUSERGROUP", "userid,groupid", "ut.imp|g1");
        insert("AUSERROLE", "userid,roleid", "ut.imp|r1");
        insert("AORGLEADER", "orgid,userid,leadertype", "ut.org|ut.imp|1");
        ImportSupport.updateUser(db, "ut.imp2", "ut.imp");
        assertEquals("ut.imp2", values("select userid from AUSERGROUP where groupid='g1' and userid like 'ut.imp%'"));
        // Unlike UserSupport, the import update and delete leave the leadership row under the old
        // id ut.imp.
        assertEquals("ut.imp", values("select userid from AORGLEADER where userid like 'ut.imp%'"));
        ImportSupport.deleteUser(db, "ut.imp2");
        assertEquals("", values("select userid from AUSERROLE where userid like 'ut.imp%'"));
        assertEquals("ut.imp", values("select userid from AORGLEADER where userid like 'ut.imp%'"));
    }
}
