package com.ixrevo.flow.executor;

import com.ixrevo.MapList;
import com.ixrevo.flow.meta.FlowMeta;
import com.ixrevo.jdbc.DB;
import com.ixrevo.util.Checker;

import java.util.ArrayList;
import java.util.List;

public class ExecutorUtil {

    private static final String AGENT = "select agentid from FLOW_AGENT where fid=? and userid=?";

    /**
     * Each user replaced by the agent named for the flow in FLOW_AGENT, if any; a user already in
     * the result is not added again.
     */
    public static List<String> getAgentUsers(DB db, FlowMeta flow, List<String> users) {
        List<String> result = new ArrayList<String>();
        for (String userId : users) {
            MapList agent = db.query(AGENT, new String[] { flow.getFlowId(), userId }, new int[] { 12, 12 });
            String user = Checker.isEmpty(agent) ? userId : agent.getRow(0).get(0);
            if (!result.contains(user)) {
                result.add(user);
            }
        }
        return result;
    }

    /**
     * Adds the first column of each row that the list does not hold yet.
     */
    static void addUsers(List<String> users, MapList list) {
        for (int i = 0; i < list.size(); i++) {
            if (!users.contains(list.getRow(i).get(0))) {
                users.add(list.getRow(i).get(0));
            }
        }
    }

    private ExecutorUtil() {
    }
}
