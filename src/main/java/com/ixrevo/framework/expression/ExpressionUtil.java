package com.ixrevo.framework.expression;

import com.ixrevo.LangUtil;
import com.ixrevo.MapList;
import com.ixrevo.User;
import com.ixrevo.context.ActionContext;
import com.ixrevo.context.ActionContextHelper;
import com.ixrevo.flow.FlowContextUtil;
import com.ixrevo.framework.config.GlobalSettings;
import com.ixrevo.framework.session.IxreVoSession;
import com.ixrevo.jdbc.DBFactory;
import com.ixrevo.user.org.Org;
import com.ixrevo.user.org.OrgFactory;
import com.ixrevo.util.Checker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Resolves the expressions $KIND{name} in a text: R request parameter, S session value, RS request
 * parameter kept in the session, C constant, V flow variable, U current user's attribute, O
 * current user's org attribute, L adm language text. Expressions of other kinds stay as they are.
 */
public class ExpressionUtil {

    private static final Pattern EXPRESSION = Pattern.compile("\\$([A-Z]+)\\{([^}]*)\\}");

    private static final String VAR = "select vvalue from FI_VAR where fiid=? and vid=?";

    /**
     * @param kinds the kinds to resolve, separated by commas
     * @param nullValue written for an expression with no value
     * @param quote values are written as SQL literals, with quotes doubled
     * @param trim values are trimmed
     */
    public static String resolve(ActionContext ac, String s, String kinds, String nullValue, boolean quote, boolean trim) {
        if (s == null) {
            return null;
        }
        Matcher m = EXPRESSION.matcher(s);
        StringBuffer result = new StringBuffer();
        while (m.find()) {
            String value = m.group();
            if (("," + kinds + ",").contains("," + m.group(1) + ",")) {
                value = getValue(ac, m.group(1), m.group(2));
                if (value == null) {
                    value = nullValue;
                } else {
                    value = trim ? value.trim() : value;
                    value = quote ? "'" + value.replace("'", "''") + "'" : value;
                }
            }
            m.appendReplacement(result, Matcher.quoteReplacement(value));
        }
        m.appendTail(result);
        return result.toString();
    }

    private static String getValue(ActionContext ac, String kind, String name) {
        switch (kind) {
        case "R":
            return ac.getRequestParameter(name);
        case "S":
            return ActionContextHelper.getSession(ac).getAttribute(name);
        case "RS":
            IxreVoSession session = ActionContextHelper.getSession(ac);
            String value = ac.getRequestParameter(name);
            if (value != null) {
                session.setAttribute(name, value);
            }
            return session.getAttribute(name);
        case "C":
            return GlobalSettings.getConstant(name);
        case "V":
            String flowInstId = FlowContextUtil.getFlowInstId(ac);
            MapList list = Checker.isEmpty(flowInstId) ? null
                    : DBFactory.getDB().query(VAR, new String[] { flowInstId, name }, new int[] { 13, 12 });
            return Checker.isEmpty(list) ? null : list.getRow(0).get(0);
        case "U":
            User user = ac.getVisitor().getUser();
            return user == null ? null : user.get(name);
        case "O":
            user = ac.getVisitor().getUser();
            Org org = user == null ? null : OrgFactory.getOrg(user.getOrgId());
            return org == null ? null : org.get(name);
        default:
            return LangUtil.get(ac, "adm", name);
        }
    }

    private ExpressionUtil() {
    }
}
