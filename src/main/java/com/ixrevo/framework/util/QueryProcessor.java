package com.ixrevo.framework.util;

import com.ixrevo.context.ActionContext;
import com.ixrevo.jdbc.impl.DBImplementor;
import com.ixrevo.util.Checker;
import com.ixrevo.view.unit.UnitComponent;
import com.ixrevo.view.unit.UnitFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adds the conditions of a query unit's fields in the request to a SQL text.
 */
public class QueryProcessor {

    private static final Pattern GROUP_OR_ORDER = Pattern.compile(" (group|order) by ", Pattern.CASE_INSENSITIVE);

    private static final Pattern WHERE = Pattern.compile(" where ", Pattern.CASE_INSENSITIVE);

    /**
     * Each element of the query unit whose field {@code <queryUnitId>.<elementId>} is not empty
     * gives {@code tableName.elementId=$R{<queryUnitId>.<elementId>}}, which UnitDataUtil.resolveSQL
     * then writes as a quoted SQL literal. The conditions go before the first group by or order by, joined
     * to an existing where with and; a non-empty orderBy is appended as an order by.
     */
    public static String addWhereAndOrderBy(ActionContext ac, DBImplementor db, String sql, String domain,
            String queryUnitId, String tableName, String orderBy) {
        UnitComponent unit = UnitFactory.getUnitWithoutClone(domain, queryUnitId);
        StringBuilder conditions = new StringBuilder();
        for (int i = 0; i < unit.size(); i++) {
            String elementId = unit.getElementComponent(i).getId();
            String value = ac.getRequestParameter(queryUnitId + "." + elementId);
            if (!Checker.isEmpty(value)) {
                if (conditions.length() > 0) {
                    conditions.append(" and ");
                }
                conditions.append(tableName).append('.').append(elementId).append("=$R{").append(queryUnitId)
                        .append('.').append(elementId).append('}');
            }
        }
        if (conditions.length() > 0) {
            Matcher m = GROUP_OR_ORDER.matcher(sql);
            int end = m.find() ? m.start() : sql.length();
            String head = sql.substring(0, end);
            sql = head + (WHERE.matcher(head).find() ? " and " : " where ") + conditions + sql.substring(end);
        }
        if (!Checker.isEmpty(orderBy)) {
            sql += " order by " + orderBy;
        }
        return sql;
    }

    private QueryProcessor() {
    }
}
