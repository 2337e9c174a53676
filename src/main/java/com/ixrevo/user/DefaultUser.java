package com.ixrevo.user;

import com.ixrevo.Element;
import com.ixrevo.MapList;
import com.ixrevo.Row;
import com.ixrevo.User;
import com.ixrevo.framework.action.ActionMapping;
import com.ixrevo.user.table.AUser;
import com.ixrevo.util.ArrayUtil;
import com.ixrevo.util.Checker;
import com.ixrevo.util.StringUtil;
import com.ixrevo.view.element.ElementComponent;

/**
 * A user of the AUSER table with its roles and groups. Element privileges are granted by roles;
 * the unit, action, data and node privileges have no access lists in this module and are refused.
 */
public class DefaultUser implements User {

    private static final long serialVersionUID = 1L;

    private final Row row;

    private final String[] roles;

    private final String[] groups;

    public DefaultUser(Row row, MapList roles, MapList groups) {
        this.row = row;
        this.roles = column(roles);
        this.groups = column(groups);
    }

    private static String[] column(MapList list) {
        String[] values = new String[list.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = list.getRow(i).get(0);
        }
        return values;
    }

    @Override
    public String getId() {
        return row.get(AUser.USER_ID);
    }

    @Override
    public String getName() {
        return row.get(AUser.USER_NAME);
    }

    @Override
    public String getOrgId() {
        return row.get(AUser.ORG_ID);
    }

    @Override
    public String get(String attributeId) {
        return row.get(attributeId);
    }

    @Override
    public void set(String attributeId, String value) {
        row.put(attributeId, value);
    }

    @Override
    public String[] getAllRoles() {
        return roles;
    }

    @Override
    public boolean containsRole(String roleId) {
        return ArrayUtil.find(roles, roleId) >= 0;
    }

    @Override
    public String[] getGroups() {
        return groups;
    }

    @Override
    public boolean containsGroup(String groupId) {
        return ArrayUtil.find(groups, groupId) >= 0;
    }

    @Override
    public boolean hasUnitPrivilege(String aclId, String aclItemId, String resourceId) {
        return false;
    }

    @Override
    public boolean hasActionPrivilege(ActionMapping am) {
        return false;
    }

    /**
     * True when the user has one of the roles of the element's access control (role ids
     * separated by commas), or the element has none.
     */
    @Override
    public boolean hasElementPrivilege(Element element) {
        String accessControl = ((ElementComponent) element).getAccessControl();
        if (Checker.isEmpty(accessControl)) {
            return true;
        }
        String[] allowed = StringUtil.split(accessControl, ",");
        for (int i = 0; i < allowed.length; i++) {
            if (containsRole(allowed[i].trim())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasDataPrivilege(String dataCode) {
        return false;
    }

    @Override
    public boolean hasNodePrivilege(String menuId) {
        return false;
    }
}
