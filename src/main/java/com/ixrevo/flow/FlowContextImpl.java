/*
 * Holds the state of one task of a running flow while it is processed. The constructor loads the
 * task row joined with its flow row, request parameters such as the opinion, next approvers, back
 * task and next task id, and the flow's stored variables. Variables live in two maps: oldVars
 * holds what was loaded and newVars holds what setVar writes, and getVar checks newVars first. The
 * other fields are plain values read and set through the accessors, and getNewVars exposes the
 * written variables.
 */
package com.ixrevo.flow;

import com.ixrevo.MapList;
import com.ixrevo.Row;
import com.ixrevo.context.ActionContext;
import com.ixrevo.flow.meta.FlowMeta;
import com.ixrevo.jdbc.DB;
import com.ixrevo.util.Checker;
import com.ixrevo.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流程上下文实现类
 */

public class FlowContextImpl implements FlowContext
{
    private static final String          OPINION            = "flow.do.opinion";

    private static final String          SQL                = "select "
                                                                    + "t1.*,"
                                                                    + "t2.caller,"
                                                                    + "t2.state,"
                                                                    + "t2.flowstatus "
                                                                    + "from FI_TASK t1, FI_FLOW t2 "
                                                                    + "where t1.fiid=t2.fiid and t1.tiid=?";

    private static final String          VAR_SQL            = "select * from FI_VAR where fiid=?";

    // 流程
    private FlowMeta                     flow;

    // 流程实例ID
    private String                       flowInstId;

    /**
     * Flow status as the string read from the flowstatus column of FI_FLOW, unlike the int
     * taskStatus.
     */
    private String                       flowStatus;

    // 流程发起人
    private String                       caller;

    // 任务执行人
    private String                       executor;

    // 审批描述
    private String                       content;

    // 操作ID
    private String                       actionId;

    // 强制跳转节点ID
    private String                       skipToTaskId;

    // 原流程变量
    private Map<String, String>          oldVars            = new HashMap<String, String>();

    // 新流程变量
    private Map<String, String>          newVars            = new HashMap<String, String>();

    // 停止审批的意见
    private String                       stopOpinion;

    // 任务状态码
    private int                          taskStatus;

    // 任务ID
    private int                          taskId;

    // 下一审批人
    private List<String>                 nextUsers          = null;

    // 设置退回节点
    private String                       selectedBackTask   = null;

    // 意见
    private String                       opinion;

    // 任务实例ID
    private String                       taskInstId;

    // 退回节点
    private String                       returnTaskId;

    // 结束流程落为的状态码
    private int                          endFlowStatus;

    // 是否启动下一个任务
    private boolean                      startNextTask      = true;

    // 下一个任务的节点
    private String                       nextTaskId;

    /**
     * Throws UnsupportedOperationException when the task instance id matches no row, so every
     * constructed context refers to an existing task joined with its flow.
     */
    public FlowContextImpl(DB db, ActionContext ac, FlowMeta flow,
            String taskInstId) throws Exception
    {
        // 任务实例数据
        MapList list = db.query(SQL, taskInstId, 13);
        if (Checker.isEmpty(list))
        {
            throw new UnsupportedOperationException("Task instance "
                    + taskInstId + " not found!");
        }
        this.flow = flow;
        this.taskInstId = taskInstId;
        // The opinion comes from the current request, while stopOpinion below comes from the
        // stored task row; setOpinion later replaces only the former.
        this.opinion = ac.getRequestParameter(OPINION);
        // 流程实例数据
        Row row = list.getRow(0);
        this.caller = row.get("caller");
        this.flowStatus = row.get("flowstatus");
        this.flowInstId = row.get("fiid");
        this.taskId = row.getInt("taskid", 0);
        this.stopOpinion = row.get("opinion");
        // taskId and taskStatus both use 0 as the default passed to getInt.
        this.taskStatus = row.getInt("taskstatus", 0);
        this.skipToTaskId = row.get("skiptotaskid");
        // 设置下一审批人
        String nextUsersStr = FlowContextUtil.getNextUsers(ac);
        // nextUsers stays null when the parameter is absent or empty; otherwise "u1,u2" becomes
        // the list [u1, u2] in request order.
        if (!Checker.isEmpty(nextUsersStr))
        {
            String[] nextUsersArray = StringUtil.split(nextUsersStr, ",");
            this.nextUsers = new ArrayList<String>();
            for (int i = 0; i < nextUsersArray.length; i++)
            {
                nextUsers.add(nextUsersArray[i]);
            }
        }
        // 设置退回 节点
        selectedBackTask = FlowContextUtil.getBackTask(ac);
        // 设置下一任务ID
        this.nextTaskId = ac.getRequestParameter(flow.getUnitId() + "."
                + ".next_task_id");
        // 加载流程变量
        loadVars(db);
    }

    /**
     * Must run after flowInstId has been set from the task row, because that id keys the FI_VAR
     * query. Each row's vid and vvalue go into oldVars, and a repeated vid keeps the value of the
     * last row.
     */
    private void loadVars(DB db) throws Exception
    {
        MapList list = db.query(VAR_SQL, flowInstId, 13);

        for (int i = 0; i < list.size(); i++)
        {
            Row row = list.getRow(i);
            String id = row.get("vid");
            String value = row.get("vvalue");

            oldVars.put(id, value);
        }
    }

    public String getSelectedBackTask()
    {
        return selectedBackTask;
    }

    /**
     * Returns the map itself rather than a copy, so changes made through it are seen by getVar and
     * setVar.
     */
    public Map<String, String> getNewVars()
    {
        return newVars;
    }

    /**
     * 流程实例ID
     */
    @Override
    public String getFlowInstId()
    {
        return flowInstId;
    }

    /**
     * 获取流程变量，
     * 
     * @param id
     *            key
     * @return 返回key的value
     */
    @Override
    public String getVar(String id)
    {
        // 在新新参数中找到则返回新参数
        String value = newVars.get(id);

        // A null from newVars, whether the id was never set or was set to null, falls through to
        // the loaded value. For example, with a loaded amount of "100", setVar("amount", 200)
        // makes getVar return "200".
        if (value == null)
        {
            // 否则在已有的旧参数中找
            value = oldVars.get(id);
        }
        return value;
    }

    @Override
    public int getVarInt(String id, int defaultValue)
    {
        String value = getVar(id);

        // An absent or empty variable gives the default; a non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        return !Checker.isEmpty(value) ? Integer.parseInt(value) : defaultValue;
    }

    @Override
    public long getVarLong(String id, long defaultValue)
    {
        String value = getVar(id);

        // Same rule as getVarInt, parsed as a long.
        return !Checker.isEmpty(value) ? Long.parseLong(value) : defaultValue;
    }

    @Override
    public double getVarDouble(String id, double defaultValue)
    {
        String value = getVar(id);

        // Same rule, parsed as a double; a value stored by setVar(id, 1.5) is held as the string
        // "1.5".
        return !Checker.isEmpty(value) ? Double.parseDouble(value) : defaultValue;
    }

    /**
     * 设置流程变量
     * 
     * @param id
     *            流程变量ID
     * @param value
     *            流程变量值
     */
    @Override
    public void setVar(String id, String value)
    {
        // Writes go only to newVars, which leaves oldVars as loaded so both the original and the
        // changed values stay available.
        newVars.put(id, value);
    }

    /**
     * 设置流程变量
     * 
     * @param id
     *            流程变量ID
     * @param value
     *            流程变量值
     */
    @Override
    public void setVar(String id, int value)
    {
        // The numeric overloads store the decimal string form, which the matching getVar methods
        // parse back.
        setVar(id, Integer.toString(value));
    }

    /**
     * 设置流程变量
     * 
     * @param id
     *            流程变量ID
     * @param value
     *            流程变量值
     */
    @Override
    public void setVar(String id, long value)
    {
        setVar(id, Long.toString(value));
    }

    /**
     * 设置流程变量
     * 
     * @param id
     *            流程变量ID
     * @param value
     *            流程变量值
     */
    @Override
    public void setVar(String id, double value)
    {
        setVar(id, Double.toString(value));
    }

    /**
     * 获取任务ID
     * 
     * @return 任务ID
     */
    @Override
    public int getTaskId()
    {
        return taskId;
    }

    public String getSkipToTaskId()
    {
        return skipToTaskId;
    }

    /**
     * 流程发起人
     */
    @Override
    public String getCaller()
    {
        return caller;
    }

    public void setExecutor(String executor)
    {
        this.executor = executor;
    }

    /**
     * 任务执行者
     */
    public String getExecutor()
    {
        return executor;
    }

    public int getTaskStatus()
    {
        return taskStatus;
    }

    public FlowMeta getFlow()
    {
        return flow;
    }

    /**
     * 获取操作
     */
    @Override
    public String getActionId()
    {
        return actionId;
    }

    public void setActionId(String actionId)
    {
        this.actionId = actionId;
    }

    /**
     * 获取任务节点审批描述
     * 
     * @return 任务节点审批描述
     */
    public String getContent()
    {
        return content;
    }

    /**
     * 设置任务节点描述
     * 
     * @param content
     *            任务节点审批描述
     */
    @Override
    public void setContent(String content)
    {
        this.content = content;
    }

    /**
     * 获取流程状态
     */
    public String getFlowStatus()
    {
        return flowStatus;
    }

    /**
     * 获取停止审批时的意见
     */
    public String getStopOpinion()
    {
        return stopOpinion;
    }

    public String getTaskInstId()
    {
        return taskInstId;
    }

    /**
     * returnTaskId is assigned only through setReturnTaskId, while getSelectedBackTask reflects
     * the back-task request parameter read in the constructor.
     */
    public String getReturnTaskId()
    {
        return returnTaskId;
    }

    public void setReturnTaskId(String returnTaskId)
    {
        this.returnTaskId = returnTaskId;
    }

    public int getEndFlowStatus()
    {
        return endFlowStatus;
    }

    /**
     * endFlowStatus stays 0 unless this setter is called.
     */
    public void setEndFlowStatus(int endFlowStatus)
    {
        this.endFlowStatus = endFlowStatus;
    }

    @Override
    public List<String> getNextUsers()
    {
        return nextUsers;
    }

    @Override
    public void setNextUsers(List<String> executors)
    {
        // Stores the given list as is, replacing any list built from the request in the
        // constructor.
        this.nextUsers = executors;
    }

    @Override
    public String getOpinion()
    {
        return opinion;
    }

    @Override
    public void setOpinion(String opinion)
    {
        this.opinion = opinion;
    }

    /**
     * Defaults to true until setStartNextTask changes it.
     */
    public boolean isStartNextTask()
    {
        return startNextTask;
    }

    @Override
    public void setStartNextTask(boolean startNextTask)
    {
        this.startNextTask = startNextTask;
    }

    public String getNextTaskId()
    {
        return nextTaskId;
    }

}
