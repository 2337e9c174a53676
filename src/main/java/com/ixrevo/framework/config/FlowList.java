package com.ixrevo.framework.config;

import com.ixrevo.MapList;
import com.ixrevo.jdbc.util.DBHelper;
import com.ixrevo.util.Checker;
import com.ixrevo.util.StringUtil;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The flows in use in a domain (table FLOW_LIST): each with its business unit and the orgs it
 * serves.
 */
public class FlowList {

    private static final String FLOW = "select fid from FLOW_LIST where fid=?";

    private static final String UNIT_FLOWS = "select fid, orgs from FLOW_LIST where uid=? order by fid";

    public static boolean isValid(String domain, String flowId) {
        return !Checker.isEmpty(DBHelper.getDomainDB(domain).query(FLOW, flowId, 12));
    }

    /**
     * The flows of a unit, in flow id order, each with its orgs; null when the unit has none.
     */
    public static Map<String, List<String>> getFlows(String domain, String unitId) {
        MapList list = DBHelper.getDomainDB(domain).query(UNIT_FLOWS, unitId, 12);
        if (Checker.isEmpty(list)) {
            return null;
        }
        Map<String, List<String>> flows = new LinkedHashMap<String, List<String>>();
        for (int i = 0; i < list.size(); i++) {
            flows.put(list.getRow(i).get("fid"), Arrays.asList(StringUtil.split(list.getRow(i).get("orgs", ""), ",")));
        }
        return flows;
    }

    private FlowList() {
    }
}
