package com.ixrevo;

import com.ixrevo.user.table.AUser;
import com.ixrevo.util.Checker;

import java.io.Serializable;

/**
 * The one who sends the requests of a session: the logged-in user, or no user.
 */
public class Visitor implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String DEFAULT_SKIN = "default";

    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * The user's skin, or the default skin.
     */
    public String getSkin(String domain) {
        String skin = user == null ? null : user.get(AUser.SKIN);
        return Checker.isEmpty(skin) ? DEFAULT_SKIN : skin;
    }
}
