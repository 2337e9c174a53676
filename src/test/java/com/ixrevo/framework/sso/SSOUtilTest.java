/*
 * Checks how SSOUtil passes calls to the SSO classes listed in sso.xml. Two recording
 * implementations append "ClassName.call" to a shared list and return fixed answers. The test
 * reads the list to see which classes were called and in what order, and reads the return values
 * to see whose answer is returned.
 */
package com.ixrevo.framework.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixrevo.Path;
import com.ixrevo.jdbc.Table;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

public class SSOUtilTest {

    /**
     * Static and never cleared, so the list expected at the end of the test assumes that nothing
     * has been recorded before it runs.
     */
    static final List<String> calls = new ArrayList<String>();

    public abstract static class Recorder implements SSO {
        abstract String answer(String call);

        private String record(String call) {
            // getClass() gives the concrete subclass, so entries read like "First.login" or
            // "Second.login".
            calls.add(getClass().getSimpleName() + "." + call);
            return answer(call);
        }

        public void check(HttpServletRequest request, HttpServletResponse response) { record("check"); }
        public String login(String userId, String password) { return record("login"); }
        public void logout(HttpServletRequest request, HttpServletResponse response) { record("logout"); }
        public String deleteUser(String userId) { return record("deleteUser"); }
        public void disableUser(String userId) { record("disableUser"); }
        /**
         * The user id goes into the recorded name, so the test can see which row reached addUser.
         */
        public String addUser(Map<String, String> user) { return record("addUser:" + user.get("userid")); }
        public String updateUser(Map<String, String> user) { return record("updateUser"); }
        public String changePassword(String userId, String oldPassword, String newPassword) { return record("changePassword"); }
        public String resetPassword(String userId, String newPassword) { return record("resetPassword"); }
    }

    public static class First extends Recorder {
        String answer(String call) {
            // Returns null for every call except those starting with "add", such as
            // "addUser:sso.u".
            return call.startsWith("add") ? "first" : null;
        }
    }

    public static class Second extends Recorder {
        String answer(String call) {
            return "second";
        }
    }

    @Test
    public void callsDoNothingWithoutSettingsAndGoToEachImplementationWithThem() throws Exception {
        Path.setHomePath();
        // With no settings loaded, login answers null.
        assertNull(SSOUtil.login("u", "p"));
        File settings = new File(Path.getHomePath(), "sso.xml");
        Files.write(settings.toPath(), ("<sso><class>" + First.class.getName() + "</class><class>" + Second.class.getName()
                + "</class></sso>").getBytes(StandardCharsets.UTF_8));
        try {
            // The file is needed only while load() runs, so finally deletes it at once, even if
            // loading throws.
            SSOUtil.load();
        } finally {
            settings.delete();
        }
        // First answers login with null, and Second is then called, so its "second" is the result.
        assertEquals("second", SSOUtil.login("u", "p"));
        SSOUtil.disableUser("u");
        Table table = new Table("adm", "AUSER");
        table.addInsertRow().setValue("userid", "sso.u");
        // An insert row is sent to addUser. First answers "first", and the recorded list shows
        // that Second is not called.
        assertEquals("first", SSOUtil.addOrUpdateUser(table.getRows().get(0)));
        // An update row is sent to updateUser. First answers null, so Second's "second" is
        // returned.
        assertEquals("second", SSOUtil.addOrUpdateUser(new Table("adm", "AUSER").addUpdateRow()));
        assertEquals("[First.login, Second.login, First.disableUser, Second.disableUser, First.addUser:sso.u, First.updateUser, "
                + "Second.updateUser]", calls.toString());
    }
}
