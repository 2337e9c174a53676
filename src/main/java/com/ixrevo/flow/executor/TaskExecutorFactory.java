/*
 * Builds the executor for a flow task row. A numeric etype selects a built-in SystemExecutor
 * subclass through a switch. Any other etype is treated as a class name, which is loaded and
 * instantiated reflectively. In both cases the task's ee column is then set as the executor's
 * expression, so each call returns a new instance that is already configured.
 */
package com.ixrevo.flow.executor;

import com.ixrevo.Row;
import com.ixrevo.framework.exception.ConfigurationException;
import com.ixrevo.support.TaskExecutor;
import com.ixrevo.util.Checker;
import com.ixrevo.util.ClassUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskExecutorFactory {
	private static final Logger log = LoggerFactory.getLogger(TaskExecutorFactory.class);
	
    /**
     * The row must carry etype; ee may hold the expression the executor evaluates.
     */
    public static TaskExecutor getFlowExecutor(Row task){
        TaskExecutor fe;
        String etype = task.get("etype");
        // numeric etype selects a built-in executor, anything else is a class name
        if (Checker.isInteger(etype)){
            fe = getSystemFlowExecutor(Integer.parseInt(etype));
        } else {
            try {
                // Any failure here, such as a missing class, a class without a public no-argument
                // constructor, or a class that is not a TaskExecutor (ClassCastException), is
                // logged and rethrown as ConfigurationException.
                Class<?> clazz = ClassUtil.loadClass(etype);
                fe = (TaskExecutor)clazz.newInstance();
            } catch(Exception e){
            	log.error("could not load FlowExecutor: " + etype );
                throw new ConfigurationException("could not load FlowExecutor: " + etype, e);
            }
        }
        // Runs after both branches, so built-in and custom executors both receive the task's
        // expression.
        fe.setExpression(task.get("ee"));
        return fe;
    }


	/**
	 * Returns a new executor for every call, so no executor state is shared between tasks.
	 */
	private static TaskExecutor getSystemFlowExecutor(int type){
        TaskExecutor res;
        switch (type){
            case SystemExecutor.ROLE:
                res =  new RoleExecutor();
                break;
            case SystemExecutor.GROUP:
            	res = new GroupExecutor();
            	break;
            case SystemExecutor.TASK_INST_EXECUTOR:
            	res = new TaskInstExecutor();
            	break;
            case SystemExecutor.CALLER_LEADER:
            	res = new CallerLeaderExecutor();
            	break;
            case SystemExecutor.CALLER_CHIEF_LEADER:
            	res = new CallerChiefLeaderExecutor();
            	break;
            case SystemExecutor.CALLER_VICE_LEADER:
            	res = new CallerViceLeaderExecutor();
            	break;
            case SystemExecutor.CALLER_LEVEL_LEADER:
            	res = new CallerLevelLeaderExecutor();
            	break;
            case SystemExecutor.CALLER_LEVEL_CHIEF_LEADER:
            	res = new CallerLevelChiefLeaderExecutor();
            	break;	
            case SystemExecutor.CALLER_LEVEL_VICE_LEADER:
            	res = new CallerLevelViceLeaderExecutor();
            	break;	
            case SystemExecutor.OPERATOR_LEADER:
            	res = new OperatorLeaderExecutor();
            	break;	
            case SystemExecutor.OPERATOR_CHIEF_LEADER:
            	res = new OperatorChiefLeaderExecutor();
            	break;	
            case SystemExecutor.OPERATOR_VICE_LEADER:
            	res = new OperatorViceLeaderExecutor();
            	break;	
            case SystemExecutor.OPERATOR_LEVEL_LEADER:
            	res = new OperatorLevelLeaderExecutor();
            	break;
            case SystemExecutor.OPERATOR_LEVEL_CHIEF_LEADER:
            	res = new OperatorLevelChiefLeaderExecutor();
            	break;	
            case SystemExecutor.OPERATOR_LEVEL_VICE_LEADER:
            	res = new OperatorLevelViceLeaderExecutor();
            	break;		            	
            // Any code without a case falls back to UserExecutor. This covers USER (1) and
            // unlisted values such as 4 or 20.
            default:
                res = new UserExecutor();
                break;
        }
        return res;
    }

}
