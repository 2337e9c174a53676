/*
 * Loads flow definitions from the FLOW, FLOW_VAR and FLOW_TASK tables of a domain's database and
 * keeps each one in FlowCache. getFlowMeta first checks that the domain and flow id are present
 * and listed by FlowList. It then returns the cached FlowMeta or builds one with createFlowMeta.
 * The build reads the flow row, resolves its unit to find the table name, loads variables ordered
 * by vid and tasks ordered by tid, and records which tasks support jumps.
 */
package com.ixrevo.flow.meta;

import com.ixrevo.MapList;
import com.ixrevo.Row;
import com.ixrevo.flow.meta.task.EndTaskMeta;
import com.ixrevo.flow.meta.task.ManualTaskMeta;
import com.ixrevo.flow.meta.task.SplitTaskMeta;
import com.ixrevo.flow.meta.task.TaskMeta;
import com.ixrevo.flow.meta.var.VarMeta;
import com.ixrevo.flow.meta.var.VarMetaFactory;
import com.ixrevo.framework.config.FlowList;
import com.ixrevo.jdbc.DB;
import com.ixrevo.jdbc.util.DBHelper;
import com.ixrevo.util.Checker;
import com.ixrevo.view.unit.UnitComponent;
import com.ixrevo.view.unit.UnitFactory;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FlowMetaFactory {
	private static final Logger log = LoggerFactory.getLogger(FlowMetaFactory.class);
    private final static String SQL_FLOW = "select * from FLOW where fid=?";
    private final static String SQL_TASK = "select * from FLOW_TASK where fid=? order by tid";
    private final static String SQL_VAR = "select * from FLOW_VAR where fid=? order by vid";

    /**
     * Returns null for empty arguments or flows FlowList does not accept. It also returns null
     * when building throws, because the exception is only logged and nothing is cached.
     */
    public static FlowMeta getFlowMeta(String domain, String flowId){
    	if (Checker.isEmpty(domain) || Checker.isEmpty(flowId) || !FlowList.isValid(domain, flowId)){
    		log.error("flow not found: domain=" + domain + " flowId=" + flowId);
    		return null;
    	}
    		

        FlowMeta fm = FlowCache.get(domain, flowId);
        if (fm == null){
        	try {
	            fm = createFlowMeta(domain, flowId);
	            FlowCache.put(domain, flowId, fm);
        	} catch (Exception e){
        		log.error("load flow error", e);
        	}
        }

        return fm;
    }

    private static FlowMeta createFlowMeta(String domain, String flowId) throws Exception{
        DB db = DBHelper.getDomainDB(domain);
        MapList ml = db.query(SQL_FLOW, flowId, 2);
        // A flow id with no FLOW row yields null instead of an empty FlowMeta.
        if (Checker.isEmpty(ml)) return null;
        Row fd = ml.getRow(0);

        FlowMeta fm = new FlowMeta();
        fm.setFlowId(flowId);
        fm.setDomain(domain);
        // init must run on the flow row before ml is reused for the variable and task queries
        // below.
        fm.init(fd);

        String unitId = fd.get("uid");
        fm.setUnitId(unitId);
        UnitComponent unit = UnitFactory.getUnitWithoutClone(domain, unitId);
        // The flow's table name comes from its unit, so the unit named by uid must resolve.
        fm.setTableName(unit.getTableName());

        ml = db.query(SQL_VAR, flowId, 2);
        List<VarMeta> vars = new ArrayList<VarMeta>();
        for (int i=0; i<ml.size(); i++){
            vars.add(VarMetaFactory.getVarMeta(ml.getRow(i)));
        }
        fm.setVars(vars);

        ml = db.query(SQL_TASK, flowId, 2);
        List<TaskMeta> tasks = new ArrayList<TaskMeta>();
        List<String> jumpTasks = new ArrayList<String>();
        // Each task is built with fm already holding its settings and variables, and tasks stay in
        // tid order.
        for (int i=0; i<ml.size(); i++){
            TaskMeta task = getTaskMeta(db, fm, ml.getRow(i));
            tasks.add(task);
            if (task.isSupportJump())
                jumpTasks.add(task.getTaskId());
        }

        fm.setTasks(tasks);
        fm.setJumpTasks(jumpTasks);

        return fm;
    }

    // ttype: 2 manual, 3 split, 999 end
    private static TaskMeta getTaskMeta(DB db, FlowMeta fm, Row td) throws Exception{
        switch (td.getInt("ttype", 2)){
            case 3:
                return new SplitTaskMeta(db, fm, td);
            case 2:
                return new ManualTaskMeta(db, fm, td);
            case 999:
                return new EndTaskMeta(db, fm, td);
            default:
                return null;
        }
    }
}
