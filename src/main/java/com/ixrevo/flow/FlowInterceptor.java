package com.ixrevo.flow;

import com.ixrevo.Element;
import com.ixrevo.MapList;
import com.ixrevo.Page;
import com.ixrevo.Row;
import com.ixrevo.Unit;
import com.ixrevo.UserUtil;
import com.ixrevo.context.ActionContext;
import com.ixrevo.flow.config.TaskID;
import com.ixrevo.flow.config.TaskStatus;
import com.ixrevo.flow.meta.FlowMeta;
import com.ixrevo.flow.meta.FlowMetaFactory;
import com.ixrevo.flow.meta.task.ManualTaskMeta;
import com.ixrevo.flow.meta.task.TaskMeta;
import com.ixrevo.flow.processor.ActionProcessor;
import com.ixrevo.framework.config.AppConfig;
import com.ixrevo.framework.expression.LangExpression;
import com.ixrevo.jdbc.DB;
import com.ixrevo.jdbc.DBFactory;
import com.ixrevo.util.Checker;
import com.ixrevo.view.element.component.SelectElement;
import com.ixrevo.view.element.component.UnitElement;
import com.ixrevo.view.unit.UnitComponent;
import com.ixrevo.view.unit.UnitFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 流程拦截器，该类主要返回流程的HTML代码。
 * 该类适用于所有需要支持流程的业务界面。
 */
public class FlowInterceptor {
	protected static final String NEXT_TASK_ID=".next_task_id";
	private static final String OWNER_SQL="select owner from FI_OWNER where tiid=?";
	/**
	 * Task ids already finished in this instance; getNextTaskMapList removes them from the
	 * next-task choices.
	 */
	private static final String DONE_TASK="select distinct taskid from FI_TASK where fiid=? and direction=1 and islast=1 and taskstatus=1";
	/**
	 * Run only for tasks that support going back, flagging the opened task instance as being
	 * worked on.
	 */
	private static final String DOING="update FI_TASK set doing=1 where tiid=?";
	private static final String DONE="flow.track";
	private static final String TODO="flow.todo";
	private static final String DO="flow.do";
	private static final String FLOW_BY_INST="select flowid from FI_FLOW where fiid=?";

	/**
	 * 返回流程界面代码。
	 * @param ac 环境
	 * @param uc 业务组件
	 * @return 流程界面代码
	 */
	public static String intercept(ActionContext ac, UnitComponent uc) throws Exception {
		Page page=uc.getPage();
		setFlowJsCss(ac, page);
		String domain=uc.getDomain();
		String flowId=getFlowId(ac, uc);
		String flowInstId=FlowContextUtil.getFlowInstId(ac);
		String taskInstId=FlowContextUtil.getTaskInstId(ac);
		StringBuffer html = new StringBuffer();

		FlowMeta fm = FlowMetaFactory.getFlowMeta(domain, flowId);
		boolean finished = false;
		int taskId;
		ManualTaskMeta task;
		// No instance id means a new flow is being launched, so the start task is used and
		// finished stays false.
		if(Checker.isEmpty(flowInstId)) {
			taskId = TaskID.START_INT;
			task = (ManualTaskMeta)fm.getTaskMeta(TaskID.START);
			task.resetUnit(ac, uc, finished);
		} else {
			DB db = DBFactory.getDB();
			FlowContextImpl fc = new FlowContextImpl(db, ac, fm, taskInstId);
			// The configured top unit is written first, and only for an existing instance.
			setTopUnit(html, ac, page);
			taskId = fc.getTaskId();
			// Any task id below the start id is treated as the start task.
			if(taskId < TaskID.START_INT) {
				taskId = TaskID.START_INT;
			}
			finished = (fc.getTaskStatus() != TaskStatus.TODO_INT);
			task = (ManualTaskMeta)fm.getTaskMeta(taskId);
			task.resetUnit(ac, uc, finished);
	
			//处理流程处理组件
			if(!AppConfig.isShowFlowDo()) {
				for(int i=0;i<uc.size();i++) {
					Element e=uc.getElement(i);
					if(e instanceof UnitElement) {
						Unit u=(Unit)e.getObject();
						if(u.getId().equals(DO)) {
							u.getElement("opinion").setDefaultValue(fc.getStopOpinion());
							break;
						}
					}
				}
			} else if(!finished) {
				setDoUnit(html, ac, fc, page);
			}

			//设置doing
			if(task.isSupportBack()) {
				db.execute(DOING, taskInstId, 13);
			}
		}

		//处理下一任务选择组件
		if(task.isSelectNextTask() && !finished) {
			SelectElement e=new SelectElement();
			e.setId(NEXT_TASK_ID);
			e.setPrefix(" 选择下一任务：");
			e.setObject(getNextTaskMapList(ac, fm, Integer.toString(taskId), flowInstId));
			e.setIsToolbarElement(true);
			e.setShowMode(3);
			uc.addElement(e);
		}

		//设置参数
		FlowContextUtil.setParameters(html, domain, flowId, uc.getId(), Integer.toString(taskId), flowInstId, taskInstId);

		//设置任务包含的表单或告知信息
		task.setNoticeHtml(ac, html);
		
		//输出业务组件
		html.append(uc.write(ac));

		//处理流程跟踪组件和待办事宜组件
		if(!Checker.isEmpty(flowInstId)) {
			setTrackUnit(html, ac, fm, page);
			setTodoUnit(html, ac, fm, page);
		}

		return html.toString();
	}

	/*
	 * 获得下一任务列表
	 */
	private static MapList getNextTaskMapList(ActionContext ac, FlowMeta fm, String currentTaskId, String flowInstId) throws Exception {
		List<String> done = new ArrayList<String>();
		// The current task is always excluded, even when the query returns nothing.
		done.add(currentTaskId);
		if(!TaskID.START.equals(currentTaskId)) {
			DB db = DBFactory.getDB();
			MapList doneList = db.query(DONE_TASK, flowInstId, 13);
			for(int i=0; i<doneList.size(); i++) {
				done.add(doneList.getRow(i).get(0));
			}
		}
		MapList result = new MapList();
		// Row 0 is a blank option, so a list holding only it has size 1.
		result.put(0, "value", "");
		result.put(0, "name", "");

		List<TaskMeta> tasks = fm.getTasks();
		for(int i=0; i<tasks.size(); i++) {
			TaskMeta task = tasks.get(i);
			String taskId = task.getTaskId();
			// Start and end are never offered here; end is added below only as a fallback.
			if(done.contains(taskId) || TaskID.START.equals(taskId) || TaskID.END.equals(taskId)) {
				continue;
			}
			int rowIndex = result.size();
			result.put(rowIndex, "value", taskId);
			result.put(rowIndex, "name", task.getTaskName(ac));
		}

		//若没有了其它执行步骤，则显示结束节点
		if(result.size() == 1) {
			result.put(1, "value", TaskID.END);
			result.put(1, "name", "结束");
		}

		return result;
	}

	/*
	 * 设置需要装载的JS和CSS路径
	 */
	private static void setFlowJsCss(ActionContext ac, Page page) throws Exception {
		//添加CSS文件
		page.addCssPath("/common/moodialog/css/MooDialog.css");
		// Stylesheet follows the visitor's skin for this page's domain, giving
		// /common/skins/<skin>/flow.css.
		page.addCssPath(new StringBuilder("/common/skins/").append(ac.getVisitor().getSkin(page.getDomain())).append("/flow.css").toString());
		
		//添加JS文件
		page.addTopJsPath("/common/moodialog/dialog.js");

		String jsPath = AppConfig.getFlowTailJs();
		if(!Checker.isEmpty(jsPath)) {
			page.addBottomJsPath(jsPath);
		}
	}

	//如果配置了置顶界面，则附加一个置顶界面
	private static void setTopUnit(StringBuffer html, ActionContext ac, Page page) throws Exception {
		String unitId = AppConfig.getFlowTopUnit();
		if(!Checker.isEmpty(unitId)) {
			Unit unit = UnitFactory.getUnit(ac, "adm", unitId, page);
			html.append(unit.write(ac));
		}
	}

	private static void setDoUnit(StringBuffer html, ActionContext ac, FlowContextImpl fc, Page page) throws Exception {
		// The opinion element gets the instance's stop opinion as its default before rendering.
		Unit unit = UnitFactory.getUnit(ac, "adm", DO, page);
		unit.getElement("opinion").setDefaultValue(fc.getStopOpinion());
		html.append(unit.write(ac));
	}

	//设置流程跟踪组件
	private static void setTrackUnit(StringBuffer html, ActionContext ac, FlowMeta flowMeta, Page page) throws Exception {
		int switchMode = AppConfig.getFlowDoneTrackMode();
		
		// Mode 3 writes nothing; any other mode is passed on to the unit.
		if(switchMode == 3) { //不显示东西
			return;
		}
		
		Unit trackUnit = UnitFactory.getUnit(ac, "adm", DONE, page);
		//设置为“显示标题”或者“不显示任何东西”
		trackUnit.setSwitchMode(switchMode);

		MapList data = trackUnit.getData();
		// With no track rows nothing is appended, not even the unit frame.
		if(Checker.isEmpty(data)) {
			return;
		}
		
		for(int i=0; i<data.size(); i++) {
			Row row = data.getRow(i);
			String taskId = row.get("taskid");
			// Jump rows show the jump label as the task and "-> target name" in place of the
			// action.
			if(TaskID.JUMP.equals(taskId)) {
				data.put(i, "taskid", FlowContextUtil.getJumpName(ac));
				data.put(i, "actionid", getJumpToTaskName(ac, flowMeta, row));
			} else {
				// Rows whose task id is not in the definition keep their raw ids; only the opinion
				// below is rewritten.
				TaskMeta task = flowMeta.getTaskMeta(taskId);
				if(task != null) {
					data.put(i, "taskid", task.getTaskName(ac));

					if(task instanceof ManualTaskMeta) {
						data.put(i, "actionid", getActionState(ac, (ManualTaskMeta)task, row));
					} else { //设置为灰色背景
						// Non-manual tasks keep their actionid and are marked with the FLTS row
						// style.
						trackUnit.setRowCss(i, "FLTS");
					}
				}
			}
			String opinion = row.get("opinion");
			// Every row's opinion is passed through language-expression resolution.
			data.put(i, "opinion", LangExpression.resolve(ac, opinion));
		}
		html.append(trackUnit.write(ac));
	}

	//设置待办组件
	private static void setTodoUnit(StringBuffer html, ActionContext ac, FlowMeta flowMeta, Page page) throws Exception {
		int switchMode = AppConfig.getFlowTodoTrackMode();
		
		if(switchMode == 3) { //不显示东西
			return;
		}
		
		Unit todoUnit = UnitFactory.getUnit(ac, "adm", TODO, page);
		//设置为“显示标题”或者“不显示任何东西”
		todoUnit.setSwitchMode(switchMode);

		MapList data = todoUnit.getData();
		if(Checker.isEmpty(data)) {
			return;
		}
		
		DB db = DBFactory.getDB();
		for(int i=0; i<data.size(); i++) {
			Row row = data.getRow(i);
			String taskId = row.get("taskid");
			ManualTaskMeta task = (ManualTaskMeta)flowMeta.getTaskMeta(taskId);
			if(task != null) {
				data.put(i, "taskid", task.getTaskName(ac));
			}

			String taskInstId = row.get("tiid");
			data.put(i, "executors", getExecutorNames(db, taskInstId));
		}
		html.append(todoUnit.write(ac));
	}

	//获得执行者名称
	private static String getExecutorNames(DB db, String taskInstId) throws Exception {
		MapList list = db.query(OWNER_SQL, taskInstId, 13);
		StringBuffer users = new StringBuffer();
		for(int i=0; i<list.size(); i++) {
			String owner = list.getRow(i).get("owner");
			// An owner with no user name found is shown by its raw id, e.g. owners u1 and u2 with
			// only u1 known give "nameOfU1,u2".
			String userName = UserUtil.getUserName(db, owner);
			users.append(userName == null ? owner : userName);
			// The comma goes between entries only; no owners gives an empty string.
			if(i < list.size() - 1) {
				users.append(",");
			}
		}
		return users.toString();
	}

	/*
	 * 获得跳转的任务名称
	 */
	private static String getJumpToTaskName(ActionContext ac, FlowMeta flowMeta, Row row) {
		// The prefix is always returned; a missing or unknown target leaves just "-> ".
		String name = "-> ";
		String jumpToTaskId = row.get("skiptotaskid");
		if(!Checker.isEmpty(jumpToTaskId)) {
			TaskMeta task = flowMeta.getTaskMeta(jumpToTaskId);
			if(task != null) {
				name += task.getTaskName(ac);
			}
		}
		return name;
	}

	/**
	 * Returns the action's display state, or null when the row has no action id or the task lacks
	 * that action.
	 */
	private static String getActionState(ActionContext ac, ManualTaskMeta taskMeta, Row row) {
		String actionId = row.get("actionid");
		if(!Checker.isEmpty(actionId)) {
			ActionProcessor action =  taskMeta.getAction(actionId);
			if(action != null) {
				return action.getState(ac);
			}
		}
		return null;
	}

	/**
	 * 获得流程编号。
	 * @param ac 环境
	 * @param uc 业务组件
	 * @return 界面中的流程编号；发起流程时若当前用户的机构不在任何流程中，则返回请求参数flow_select.flow的值，
	 * 该值为空时返回null，此时，调用getFlowList方法，返回客户选择列表。
	 */
	private static String getFlowId(ActionContext ac, UnitComponent uc) throws Exception {
		Map<String, List<String>> flows = uc.getFlows();
		//如果业务支持的流程只有一个，则业务流程必须为它
		if(flows.size() == 1) {
			Iterator<String> keys = flows.keySet().iterator();
			keys.hasNext();
			return keys.next();
		}

		//如果是发起的流程，由用户选择的流程的机构是否在业务支持的流程机构中
		String flowInstId = FlowContextUtil.getFlowInstId(ac);
		if(Checker.isEmpty(flowInstId)) {
		    //只需要检查当前用户所在的主机构
			String orgId = ac.getVisitor().getUser().getOrgId();
			Iterator<String> keys = flows.keySet().iterator();
			while(keys.hasNext()) {
				String flowId = keys.next();
				List<String> orgs = flows.get(flowId);
				if(orgs.contains(orgId)) {
					return flowId;
				}
			}
			// No org match falls back to the user's choice in the flow_select.flow parameter,
			// which may be absent.
			return ac.getRequestParameter("flow_select.flow");
		}

		//是执行的流程，由流程实例编号得到流程编号
		DB db = DBFactory.getDB();
		// For an existing instance the flow id comes from its FI_FLOW row; no row yields null.
		MapList list = db.query(FLOW_BY_INST, flowInstId, 13);
		if(!Checker.isEmpty(list)) {
			return list.getRow(0).get(0);
		}

		//流程链接非法
		return null;
	}

	/**
	 * 获得用户选择的流程MapList，其内容为：
	 * <li>value 流程编号
	 * <li>name 流程名称，调用时，选择列表的ID必须为flow_select.flow
	 * 如果流程已经选择，则返回null。
	 * @param ac 环境
	 * @param uc 业务组件
	 * @return 用户选择的流程列表MapList
	 */
	public static MapList getFlowList(ActionContext ac, UnitComponent uc) throws Exception {
		Map<String, List<String>> flows = uc.getFlows();
		if(flows == null) {
			return null;
		}
		
		String flowId = getFlowId(ac, uc);
		// A chooser is built only when getFlowId finds nothing: a blank first row, then one row
		// per supported flow with its name.
		if(flowId == null) {
			MapList flowList = new MapList();
			flowList.put(0, "value", "");
			flowList.put(0, "name", "");
	
			String domain = uc.getDomain();
			Iterator<String> keys = flows.keySet().iterator();
			while(keys.hasNext()) {
				flowId = keys.next();
				FlowMeta fm = FlowMetaFactory.getFlowMeta(domain, flowId);
				int index = flowList.size();
				flowList.put(index, "value", flowId);
				flowList.put(index, "name", fm.getFlowName(ac));
			}
			return flowList;
		}

		// A flow is already decided, so no chooser is needed.
		return null;
	}
}
