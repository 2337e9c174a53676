/*
 * A user whose five privilege checks, for units, actions, elements, data and menu nodes, each
 * return true whatever the arguments, while its id, name, roles and groups come from DefaultUser
 * as for any user. UserFactory builds one in place of a DefaultUser when the row's user level
 * equals LEVEL.
 */
package com.ixrevo.user;

import com.ixrevo.Element;
import com.ixrevo.MapList;
import com.ixrevo.Row;
import com.ixrevo.framework.action.ActionMapping;

/**
 * A developer's account (AUSER.userlevel 1): it passes every privilege check.
 */
public class Developer extends DefaultUser {

    private static final long serialVersionUID = 1L;

    /**
     * Compared as text with the user level value of the user's row in UserFactory.
     */
    public static final String LEVEL = "1";

    public Developer(Row row, MapList roles, MapList groups) {
        super(row, roles, groups);
    }

    @Override
    public boolean hasUnitPrivilege(String aclId, String aclItemId, String resourceId) {
        return true;
    }

    @Override
    public boolean hasActionPrivilege(ActionMapping am) {
        return true;
    }

    @Override
    public boolean hasElementPrivilege(Element element) {
        return true;
    }

    @Override
    public boolean hasDataPrivilege(String dataCode) {
        return true;
    }

    @Override
    public boolean hasNodePrivilege(String menuId) {
        return true;
    }
}
