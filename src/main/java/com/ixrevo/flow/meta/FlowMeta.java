/*
 * Holds one flow definition. FlowMetaFactory creates it, calls init with the FLOW row, and then
 * fills the id, domain, unit, table, variable, task and jump-task fields through the protected
 * setters. Lookups by variable or task id scan the lists in order and return the first match.
 * getRelatedUsers gathers users from the manual tasks. getContent resolves the stored content
 * through a chain of expression resolvers and returns null when a request value is missing.
 */
package com.ixrevo.flow.meta;

import com.ixrevo.Row;
import com.ixrevo.context.ActionContext;
import com.ixrevo.flow.meta.task.ManualTaskMeta;
import com.ixrevo.flow.meta.task.TaskMeta;
import com.ixrevo.flow.meta.var.VarMeta;
import com.ixrevo.framework.expression.ConstantExpression;
import com.ixrevo.framework.expression.LangExpression;
import com.ixrevo.framework.expression.OrgExpression;
import com.ixrevo.framework.expression.RequestExpression;
import com.ixrevo.framework.expression.SessionExpression;
import com.ixrevo.framework.expression.UserExpression;
import com.ixrevo.framework.expression.VarExpression;
import com.ixrevo.jdbc.DB;
import com.ixrevo.support.FlowEndAction;
import com.ixrevo.util.Checker;
import com.ixrevo.util.ClassUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Definition of a flow: its settings, variables and tasks.
 */
public class FlowMeta implements Serializable {
    /**
     * Placeholder that the request resolver puts in place of missing parameters; getContent
     * searches for it after all resolvers have run.
     */
    private static final String NULL_VALUE = "$NULL{}";
    private String domain;
    private String flowId;
    private String flowName;
    private String content;
    private String unitId;
    private String tableName;
    private String flowInstIdColumnName;
    private String flowStatusColumnName;
    private int restartType;
    private String endAction; //class name of the FlowEndAction

    private String businessStatusColumnName;
    private String businessStatusEnumerationId;

    private List<VarMeta> vars;
    private List<TaskMeta> tasks;
    private List<String> jumpTasks;

    private int edgeStyle;

    /**
     * Copies settings from the coded FLOW columns; restartType and edgeStyle fall back to 0 when
     * their columns give no integer.
     */
    protected void init(Row fd) {
        flowName = fd.get("fname");
        content = fd.get("v7");
        endAction = fd.get("a");
        restartType = fd.getInt("i8", 0);
        flowInstIdColumnName = fd.get("v5");
        flowStatusColumnName = fd.get("v6");
        businessStatusColumnName = fd.get("v3");
        businessStatusEnumerationId = fd.get("v4");
        this.edgeStyle = fd.getInt("i7",0);
    }

    public String getFlowInstIdColumnName(){
        return flowInstIdColumnName;
    }

    public String getFlowStatusColumnName(){
        return flowStatusColumnName;
    }

    /**
     * Creates a new FlowEndAction on each call. It returns null when no class is configured, and
     * load, instantiation and cast failures reach the caller.
     */
    public FlowEndAction getEndAction()  throws Exception{
        if (Checker.isEmpty(endAction))
            return null;
        else
            return (FlowEndAction)ClassUtil.loadClass(endAction).newInstance();
    }


    /**
     * Visits tasks in list order and asks only ManualTaskMeta tasks for users, skipping ids
     * already collected. For example, tasks giving [a, b] and [b, c] produce [a, b, c].
     */
    public List<String> getRelatedUsers(DB db, ActionContext ac, String flowInstId, String caller) {
        List<String> res = new ArrayList<String>();

        for (int i=0; i<tasks.size(); i++){
            TaskMeta tm = tasks.get(i);
            if (tm instanceof ManualTaskMeta){
                List<String> ul = ((ManualTaskMeta)tm).getUsers(db, ac, flowInstId, caller);

                for (int j=0; j<ul.size(); j++){
                    String userId = ul.get(j);
                    if (!res.contains(userId))
                        res.add(userId);
                }
            }
        }

        return res;
    }

    public List<String> getJumpTasks() {
        return jumpTasks;
    }

    protected void setJumpTasks(List<String> jumpTasks) {
        this.jumpTasks = jumpTasks;
    }

    public List<VarMeta> getVars() {
        return vars;
    }

    protected void setVars(List<VarMeta> vars) {
        this.vars = vars;
    }

    protected void setDomain(String domain) {
        this.domain = domain;
    }

    protected void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    protected void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    protected void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public List<TaskMeta> getTasks() {
        return tasks;
    }

    protected void setTasks(List<TaskMeta> tasks) {
        this.tasks = tasks;
    }

    public String getDomain() {
        return domain;
    }

    public String getFlowId() {
        return flowId;
    }

    /**
     * Compares ids with equals and returns the first match or null; vars must have been set by the
     * factory first.
     */
    public VarMeta getVarMeta(String varId){
        for (int i = 0; i<vars.size(); i++){
            VarMeta vm = vars.get(i);
            if (vm.getId().equals(varId))
                return vm;
        }

        return null;
    }

    /**
     * Ids of 0 or below return null without searching; otherwise 5 is looked up as the string "5".
     */
    public TaskMeta getTaskMeta(int taskId){
        if (taskId > 0)
            return getTaskMeta(Integer.toString(taskId));
        else
            return null;
    }

    /**
     * Exact string match, so "05" does not find task "5".
     */
    public TaskMeta getTaskMeta(String taskId){
        for (int i=0; i<tasks.size(); i++){
            TaskMeta tm = tasks.get(i);
            if (tm.getTaskId().equals(taskId))
                return tm;
        }

        return null;
    }

    public String getFlowName() {
        return flowName;
    }

    /**
     * Resolves the raw flowName through LangExpression for the caller's language; the plain getter
     * returns the stored text unchanged.
     */
    public String getFlowName(ActionContext ac) {
        return LangExpression.resolve(ac, flowName);
    }

    public int getEdgeStyle() {
        return edgeStyle;
    }

    public String getUnitId() {
        return unitId;
    }

    public int getRestartType() {
        return restartType;
    }

    public String getTableName() {
        return tableName;
    }

    public String getBusinessStatusColumnName() {
        return businessStatusColumnName;
    }

    public String getBusinessStatusEnumerationId() {
        return businessStatusEnumerationId;
    }
    
    /**
     * Request values are substituted first, and missing ones become NULL_VALUE; the text then
     * passes through the session, constant, variable, user and org resolvers in that order.
     */
    public String getContent(ActionContext ac) {
        String res = RequestExpression.resolve(ac, content, FlowMeta.NULL_VALUE, false, false);
        res = SessionExpression.resolve(ac, res);
        res = ConstantExpression.resolve(ac, res);
        res = VarExpression.resolve(res);
        res = UserExpression.resolve(ac, res);
        res = OrgExpression.resolve(ac, res);
        if (res == null || res.indexOf(FlowMeta.NULL_VALUE) >= 0) //a missing request value makes the whole content unavailable
            return null;
        else
            return res;
    }
}
