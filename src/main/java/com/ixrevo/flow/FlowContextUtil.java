/*
 * Defines the request parameter names that a flow page and its submit handler share, writes them
 * as hidden form inputs, and reads them back from the ActionContext. setParameters emits the
 * inputs when a page is rendered. On the following request, FlowContextImpl reads the next-user
 * and back-task values through the getters here. The flow and task instance ids also fall back to
 * values kept in the session when the request lacks them.
 */
package com.ixrevo.flow;

import com.ixrevo.LangUtil;
import com.ixrevo.context.ActionContext;
import com.ixrevo.context.ActionContextHelper;
import com.ixrevo.framework.session.IxreVoSession;
import com.ixrevo.util.Checker;
import com.ixrevo.view.util.Html;

/**
 * 流程上下文工具类
 */

public class FlowContextUtil
{
    // 流程发起跳转语言项
    private static final String JUMP_LANG_ID  = "flow.jump";

    // 下一审批人
    private static final String NEXT_USERS    = "_flow_next_users";

    // 返回节点
    private static final String BACK_TASK     = "_flow_back_task";

    // 领域名称
    private static final String DOMAIN        = "_flow_domain";

    // 流程ID
    private static final String FLOW_ID       = "_flow_id";

    // 功能单元ID
    private static final String UNIT_ID       = "_flow_unit_id";

    // 任务ID
    private static final String TASK_ID       = "_flow_task_id";

    // 流程实例ID
    public static final String  FLOW_INST_ID  = "flowinstid";

    // 任务实例ID
    public static final String  TASK_INST_ID  = "taskinstid";

    // 通知方式
    public static final String  NOTICE_SELECT = "_flow_notice";

    /**
     * 获取流程发起跳转名称
     * 
     * @param ac
     *            动作上下文
     * @return String 流程发起跳转名称
     */
    public static String getJumpName(ActionContext ac)
    {
        // Looks up the "flow.jump" entry in the "adm" language set for this context.
        return LangUtil.get(ac, "adm", JUMP_LANG_ID);
    }

    /**
     * 获取领域名称
     * 
     * @param ac
     *            动作上下文
     * @return String 领域名称
     */
    public static String getDomain(ActionContext ac)
    {
        // This getter and those for the flow id and back task return the raw request value, with
        // no session fallback.
        return ac.getRequestParameter(DOMAIN);
    }

    /**
     * 获取流程ID
     * 
     * @param ac
     *            动作上下文
     */
    public static String getFlowId(ActionContext ac)
    {
        return ac.getRequestParameter(FLOW_ID);
    }

    /**
     * 获取下一审批人
     * 
     * @param ac
     *            动作上下文
     */
    public static String getNextUsers(ActionContext ac)
    {
        // Returns the raw comma-separated string; FlowContextImpl splits it into its next-user
        // list.
        return ac.getRequestParameter(NEXT_USERS);
    }

    /**
     * 获取退回节点
     * 
     * @param ac
     *            动作上下文
     */
    public static String getBackTask(ActionContext ac)
    {
        // FlowContextImpl stores this value as its selected back task.
        return ac.getRequestParameter(BACK_TASK);
    }

    /**
     * 获取流程实例ID
     * 
     * @param ac
     *            动作上下文
     */
    public static String getFlowInstId(ActionContext ac)
    {
        String flowInstId = ac.getRequestParameter(FLOW_INST_ID);
        // Only null triggers the session fallback: an empty parameter is returned as is, while an
        // absent one is replaced by the session's flow instance id.
        if (flowInstId == null)
        {
            IxreVoSession session = ActionContextHelper.getSession(ac);
            flowInstId = session.getFlowInstId();
        }
        return flowInstId;
    }

    /**
     * 获取任务实例ID
     * 
     * @param ac
     *            动作上下文
     */
    public static String getTaskInstId(ActionContext ac)
    {
        String taskInstId = ac.getRequestParameter(TASK_INST_ID);
        // Same fallback as getFlowInstId, using the session's task instance id.
        if (taskInstId == null)
        {
            IxreVoSession session = ActionContextHelper.getSession(ac);
            taskInstId = session.getTaskInstId();
        }
        return taskInstId;
    }

    /**
     * 置入参数
     * 
     * @param html
     *            HTML文本输出缓冲区
     */
    public static void setParameters(StringBuffer html, String domain,
            String flowId, String unitId, String taskId, String flowInstId,
            String taskInstId)
    {
        // 下一审批人
        html.append("<input type=\"hidden\" name=\"").append(NEXT_USERS)
                .append("\" value=\"\" />");

        // 退回节点
        html.append("<input type=\"hidden\" name=\"").append(BACK_TASK)
                .append("\" value=\"\" />");

        // 领域
        html.append("<input type=\"hidden\" name=\"").append(DOMAIN)
                .append("\" value=\"").append(domain).append("\" />");

        // 流程ID
        html.append("<input type=\"hidden\" name=\"").append(FLOW_ID)
                .append("\" value=\"").append(flowId).append("\" />");

        // 功能单元ID
        html.append("<input type=\"hidden\" name=\"").append(UNIT_ID)
                .append("\" value=\"").append(unitId).append("\" />");

        // 通用的任务ID
        html.append("<input type=\"hidden\" name=\"").append(TASK_ID)
                .append("\" value=\"").append(taskId).append("\" />");

        // 流程实例ID为空时 提交页面不生成此参数
        if (!Checker.isEmpty(flowInstId))
        {
            // 流程实例ID
            html.append("<input type=\"hidden\" name=\"").append(FLOW_INST_ID)
                    .append("\" value=\"").append(Html.escape(flowInstId)).append("\" />");
        }

        // 任务实例ID
        if (!Checker.isEmpty(taskInstId))
        {
            // Like the flow instance id above, the task instance id is written only when it is
            // non-empty, and it passes through Html.escape. When it is left out, getTaskInstId on
            // the next request can use its session fallback.
            html.append("<input type=\"hidden\" name=\"").append(TASK_INST_ID)
                    .append("\" value=\"").append(Html.escape(taskInstId)).append("\" />");
        }
    }

    /**
     * 获取通知方式
     * 
     * @param ac
     *            动作上下文
     * @return 通知方式
     */
    public static String getNoticeSelect(ActionContext ac)
    {
        // Reads the _flow_notice parameter; setParameters writes no input with this name.
        return ac.getRequestParameter(NOTICE_SELECT);
    }

}
