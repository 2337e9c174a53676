package com.ixrevo.flow;

import com.ixrevo.MapList;
import com.ixrevo.context.ActionContext;
import com.ixrevo.flow.config.FlowDirection;
import com.ixrevo.flow.config.TaskID;
import com.ixrevo.flow.config.TaskStatus;
import com.ixrevo.flow.meta.FlowMeta;
import com.ixrevo.flow.meta.FlowMetaFactory;
import com.ixrevo.flow.meta.task.TaskMeta;
import com.ixrevo.flow.meta.var.VarMeta;
import com.ixrevo.jdbc.DB;
import com.ixrevo.jdbc.Table;
import com.ixrevo.jdbc.TableRow;
import com.ixrevo.support.FlowEndAction;
import com.ixrevo.util.Checker;
import com.ixrevo.util.DateUtil;

import java.util.List;

/**
 * 流程操作常用方法大全。
 * <p>该类的所有方法均设置为static。</p>
 */
public class FlowUtil {
	/**
	 * Clears islast only for this task id; other tasks in the instance keep their flag.
	 */
	private static final String SET_OLD = "update FI_TASK set islast=0 where fiid =? and taskid=?";
	private static final int[] SET_OLD_TYPES=new int[]{13, 12};
	private static final String DELETE_FLOW="delete from FI_FLOW where fiid=?";
	private static final String DELETE_FLOW_VAR="delete from FI_VAR where fiid=?";
	private static final String DELETE_FLOW_TASK="delete from FI_TASK where fiid=?";
	private static final String DELETE_FLOW_TASK_PREV="delete from FI_TASK_PREV where fiid=?";
	private static final String DELETE_FLOW_OWNER="delete from FI_OWNER where fiid=?";
	private static final String CANCEL_FLOW="update FI_TASK set opinion=?,taskstatus=1,direction=9 where fiid =? and taskstatus=0";
	private static final int[] CANCEL_FLOW_TYPES=new int[]{2, 13};
	private static final String CANCEL_TASK = "update FI_TASK set taskstatus=1,direction=9 where fiid =? and taskstatus=0 and taskid=?";
	private static final String TODO_TASKS = "select taskid from FI_TASK where fiid=? and taskstatus=0 order by tiid";
	private static final String FLOW = "select flowstatus from FI_FLOW where fiid=?";

	/**
	 * 将任务设置为非最新任务。
	 * @param db 数据库操作对象
	 * @param flowInstId 流程实例编号
	 * @param taskId 任务编号
	 */
	public static void setTaskOld(DB db, String flowInstId, String taskId) throws Exception {
		String[] values = new String[]{flowInstId, taskId};
		db.execute(SET_OLD, values, SET_OLD_TYPES);
	}

	/**
	 * 获取待办任务列表。
	 * @param db 数据库操作对象
	 * @param flowInstId 流程实例编号
	 * @return 待办任务列表MapList，其内容包括：
	 * <li>taskid 任务编号
	 */
	public static MapList getTodoTasks(DB db, String flowInstId) throws Exception {
		return db.query(TODO_TASKS, flowInstId, 13);
	}

	/**
	 * 结束流程：当流程无法继续运行的时候，必须结束流程，使该流程所有待办结束。
	 * @param db 数据库操作对象
	 * @param ac 环境
	 * @param domain 运行的领域
	 * @param flowId 流程编号
	 * @param flowInstId 流程实例编号
	 * @param opinion 结束流程的意见
	 */
	public static void cancel(DB db, ActionContext ac, String domain, String flowId, String flowInstId, String opinion) throws Exception {
		// The end action's flag is whether the instance had finished (status 1) before the cancel.
		MapList flow = db.query(FLOW, flowInstId, 13);

		//更新流程状态为“取消”
		Table table = new Table("adm", "FI_FLOW");
		// Order of steps: FI_FLOW status 4, close open tasks with the opinion, copy 4 into the
		// business table, then run the end action.
		TableRow row = table.addUpdateRow();
		row.setValue("flowstatus", 4);
		row.setOldValue("fiid", flowInstId);
		db.save(table);

		//执行待办，结束流程
		kill(db, flowInstId, opinion);

		//调整业务流程状态值
		FlowMeta flowMeta = FlowMetaFactory.getFlowMeta(domain, flowId);
		setFlowStatus(db, flowMeta, flowInstId, 4);
		
		//调用结束类的处理过程
		FlowEndAction action = flowMeta.getEndAction();
		if(action != null) {
			int flowStatus = flow.getRow(0).getInt("flowstatus", 0);

			action.cancel(db, ac, flowInstId, flowStatus == 1);
		}
	}

	/**
	 * 启动流程：对FI_FLOW和FI_TASK进行数据操作，即产生流程和任务实例。
	 * @param db 数据库操作对象
	 * @param ac 环境
	 * @param fm 流程对象
	 * @return 起始任务实例编号
	 */
	public static String start(DB db, ActionContext ac, FlowMeta fm) throws Exception {
		//产生流程实例
		Table table=new Table("adm","FI_FLOW");
		TableRow row=table.addInsertRow();
		row.setValue("domain", fm.getDomain());
		row.setValue("flowid", fm.getFlowId());
		row.setValue("flowstatus", 0);
		row.setValue("caller", ac.getVisitor().getUser().getId());
		db.save(table);
		// fiid is read from the row after save and keys the FI_VAR, FI_TASK and FI_OWNER rows
		// below.
		String flowInstId = row.getValue("fiid");

		//产生流程变量实例
		table=new Table("adm","FI_VAR");
		List<VarMeta> vars = fm.getVars();
		// One FI_VAR row per variable, holding its default. With no variables the table is saved
		// empty.
		for(int i=0;i<vars.size();i++) {
			VarMeta vm = vars.get(i);
			row=table.addInsertRow();
			row.setValue("fiid", flowInstId);
			row.setValue("vid", vm.getId());
			String defaultValue = vm.getDefaultValue(ac);
			row.setValue("vvalue", defaultValue);
		}
		db.save(table);

		//产生起始任务实例
		table=new Table("adm","FI_TASK");
		// The new instance starts at task "1", open (status 0) and latest; the current user is its
		// only owner.
		row=table.addInsertRow();
		row.setValue("fiid", flowInstId);
		row.setValue("starttime", DateUtil.getCurrentDatetime());
		row.setValue("taskstatus", TaskStatus.TODO);
		row.setValue("taskid", TaskID.START);
		row.setValue("islast", "1");
		db.save(table);
		String taskInstId = row.getValue("tiid");

		table=new Table("adm","FI_OWNER");
		row = table.addInsertRow();
		row.setValue("tiid", taskInstId);
		row.setValue("fiid", flowInstId);
		row.setValue("owner", ac.getVisitor().getUser().getId());
		db.save(table);

		return taskInstId;
	}

	/**
	 * 重启流程，默认第一个任务执行人是当前用户！
	 * @param db 数据库操作对象
	 * @param ac 环境
	 * @param flowMeta 流程定义对象
	 * @param flowInstId 流程实例编号
	 * @return 重启流程后第一个任务实例编号
	 */
	public static String restart(DB db, ActionContext ac, FlowMeta flowMeta, String flowInstId) throws Exception {
		//执行待办，杀死所有的执行人
		kill(db, flowInstId, null);

		//设置FI_FLOW表状态为开始，清除结束时间
		Table table = new Table("adm", "FI_FLOW");
		TableRow row = table.addUpdateRow();
		row.setValue("flowstatus", 0);
		row.setValue("flowfinishtime", "");
		row.setOldValue("fiid", flowInstId);
		db.save(table);

		//设置原第一个任务非最新任务
		setTaskOld(db, flowInstId, TaskID.START);

		//产生起始任务实例
		table=new Table("adm","FI_TASK");
		// Old task 1 rows were marked old just before, so only this new row has islast=1. Its only
		// owner is the current user.
		row=table.addInsertRow();
		row.setValue("fiid", flowInstId);
		row.setValue("taskstatus", TaskStatus.TODO);
		row.setValue("taskid", TaskID.START);
		row.setValue("islast", "1");
		db.save(table);
		String taskInstId = row.getValue("tiid");

		table=new Table("adm","FI_OWNER");
		row = table.addInsertRow();
		row.setValue("tiid", taskInstId);
		row.setValue("fiid", flowInstId);
		row.setValue("owner", ac.getVisitor().getUser().getId());
		db.save(table);

		//设置业务流程状态
		setFlowStatus(db, flowMeta, flowInstId, 0);
		
		return taskInstId;
	}

	/**
	 * 结束流程实例的所有待办任务。
	 * @param db 数据库操作对象
	 * @param flowInstId 流程实例编号
	 * @param opinion "停止原因"意见
	 */
	public static void kill(DB db, String flowInstId, String opinion) throws Exception {
		// Every open task of the instance becomes finished with direction 9, and the opinion is
		// passed as given.
		String[] values = new String[]{opinion, flowInstId};
		db.execute(CANCEL_FLOW, values, CANCEL_FLOW_TYPES);
	}

	/**
	 * 直接更新数据库，结束流程实例中指定任务的所有待办。
	 * @param db 数据库操作对象
	 * @param flowInstId 流程实例编号
	 * @param taskId 任务编号
	 */
	public static void kill(DB db, String flowInstId, int taskId) throws Exception {
		// Only open tasks with this id are closed, for example 3 becomes "3".
		db.execute(CANCEL_TASK, new String[]{flowInstId, Integer.toString(taskId)}, new int[]{13, 12});
	}

	/**
	 * 流程跳转到指定任务，并在FI_TASK表中插入一行记录。
	 * @param db 数据库操作对象
	 * @param ac 环境
	 * @param fc 流程上下文
	 * @param taskId 跳转到的任务编号
	 * @param opinion 意见
	 */
	public static void jump(DB db, ActionContext ac, FlowContextImpl fc, String taskId, String opinion) throws Exception {
		// An unknown target throws before any row is changed.
		FlowMeta flow = fc.getFlow();
		TaskMeta task = flow.getTaskMeta(taskId);
		if(task == null) {
			throw new UnsupportedOperationException("Task "+taskId+" not found!");
		}
		String flowInstId = fc.getFlowInstId();
		//执行待办，杀死所有的执行人
		kill(db, flowInstId, null);

		//设置当前任务状态为"跳转"
		String time = DateUtil.getCurrentDatetime();
		// This is the jump record: task "-1", direction 5, already finished, with its target in
		// skiptotaskid. The track unit shows such rows as a jump to that task.
		Table table=new Table("adm", "FI_TASK");
		TableRow row=table.addInsertRow();
		row.setValue("fiid", flowInstId);
		row.setValue("taskid", TaskID.JUMP);
		row.setValue("starttime", time);
		row.setValue("finishtime", time);
		row.setValue("opinion", opinion);
		row.setValue("editor", ac.getVisitor().getUser().getId());
		row.setValue("direction", FlowDirection.JUMP);
		row.setValue("skiptotaskid", taskId);
		row.setValue("taskstatus", TaskStatus.FINISHED);
		row.setValue("islast", "1");
		db.save(table);
		String taskInstId = row.getValue("tiid");

		// The jump record's owners are the related users. An empty list saves no owner rows.
		List<String> userList = flow.getRelatedUsers(db, ac, flowInstId, fc.getCaller());
		table=new Table("adm","FI_OWNER");
		for(int i=0; i<userList.size(); i++) {
			row = table.addInsertRow();
			row.setValue("tiid", taskInstId);
			row.setValue("fiid", flowInstId);
			row.setValue("owner", userList.get(i));
		}
		db.save(table);

		// The target starts only after the open tasks are closed and the jump record is saved.
		task.start(db, ac, fc);
	}

	/**
	 * 设置业务流程状态值。
	 * @param db 数据库操作对象
	 * @param flowMeta 流程定义对象
	 * @param flowInstId 流程实例编号
	 * @param flowStatus 流程状态
	 */
	public static void setFlowStatus(DB db, FlowMeta flowMeta, String flowInstId, int flowStatus) throws Exception {
		String tableName = flowMeta.getTableName();
		if(!Checker.isEmpty(tableName)) {
			//如果有业务表名，则需调整业务表中的流程状态
			StringBuffer sql = new StringBuffer("update ");
			// The status is inlined as a number, and the names come from the flow meta; only the
			// instance id is bound. Status 4 gives "... set col=4 where col=?". Without a table
			// name, nothing runs.
			sql.append(tableName).append(" set ").append(flowMeta.getFlowStatusColumnName()).append("=").append(flowStatus)
				.append(" where ").append(flowMeta.getFlowInstIdColumnName()).append("=?");
			db.execute(sql.toString(), flowInstId, 13);
		}
	}
	
	/**
	 * 删除流程
	 * @param db 数据库操作对象
	 * @param flowInstId 流程实例编号
	 */
	public static void deleteFlow(DB db, String flowInstId) throws Exception {
		// The five deletes run one by one, each keyed by fiid.
		db.execute(DELETE_FLOW, flowInstId, 13);
		db.execute(DELETE_FLOW_VAR, flowInstId, 13);
		db.execute(DELETE_FLOW_TASK, flowInstId, 13);
		db.execute(DELETE_FLOW_TASK_PREV, flowInstId, 13);
		db.execute(DELETE_FLOW_OWNER, flowInstId, 13);
	}
}
