package com.ixrevo.flow.meta.task;

import com.ixrevo.MapList;
import com.ixrevo.Row;
import com.ixrevo.Unit;
import com.ixrevo.context.ActionContext;
import com.ixrevo.flow.FlowContextImpl;
import com.ixrevo.flow.FlowUtil;
import com.ixrevo.flow.config.FlowDirection;
import com.ixrevo.flow.config.TaskID;
import com.ixrevo.flow.config.TaskStatus;
import com.ixrevo.flow.executor.ExecutorUtil;
import com.ixrevo.flow.executor.TaskExecutorFactory;
import com.ixrevo.flow.meta.FlowMeta;
import com.ixrevo.flow.notice.FlowNoticeUtil;
import com.ixrevo.flow.processor.ActionProcessor;
import com.ixrevo.flow.processor.BackwardActionProcessor;
import com.ixrevo.flow.processor.ForwardActionProcessor;
import com.ixrevo.flow.processor.KillActionProcessor;
import com.ixrevo.flow.processor.StopActionProcessor;
import com.ixrevo.jdbc.DB;
import com.ixrevo.jdbc.Table;
import com.ixrevo.jdbc.TableRow;
import com.ixrevo.support.ElementWriter;
import com.ixrevo.support.TaskExecutor;
import com.ixrevo.util.ArrayUtil;
import com.ixrevo.util.Checker;
import com.ixrevo.util.DateUtil;
import com.ixrevo.util.StringUtil;
import com.ixrevo.view.element.ElementComponent;
import com.ixrevo.view.element.component.CheckBoxSetFieldElement;
import com.ixrevo.view.element.component.CheckBoxSetFieldElementWriter;
import com.ixrevo.view.element.component.UnitElement;
import com.ixrevo.view.enumeration.EnumerationFactory;
import com.ixrevo.view.unit.UnitComponent;
import com.ixrevo.view.unit.UnitFactory;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManualTaskMeta extends TaskMeta{
    /**
     * One static writer is shared by every instance and is used only by setNoticeHtml.
     */
    private static final ElementWriter CHECKBOX_SET_WRITER=new CheckBoxSetFieldElementWriter();
    
	/**
	 * Ordering by eid fixes the order of the actions list, so getAction and showAction return the
	 * first processor in eid order.
	 */
	private static final String ACTION = "select * from FLOW_ACTION where fid=? and tid=? order by eid";
	private static final String EXECUTOR = "select * from FLOW_USER where fid=? and tid=? order by etype";
	/**
	 * The i2 parameter selects the element group: "0" for the flow unit and "1" to "6" for task
	 * units one to six.
	 */
	private static final String FLOW_ELEMENTS = "select * from FLOW_ELEMENT where fid=? and tid=? and i2=? order by eid";

	/**
	 * These SQL types line up position by position with the bound values, so i2 is bound as
	 * VARCHAR because it is passed as a string.
	 */
	private static final int[] ELEMENTS_TYPES = {Types.NUMERIC,Types.VARCHAR,Types.VARCHAR};
	private static final int[] TYPES = {Types.NUMERIC,Types.VARCHAR}; 
    
	/**
	 * Read from column t, defaulting to 0; getTogetherType documents the values.
	 */
	private int together;
	
	/**
	 * Task id from column i19 that start jumps to when no user is resolved; when it is empty,
	 * start creates nothing.
	 */
	private String noSkipTo;
	
	/**
	 * Task id from column i16, used only in shared mode (together 0) when the current executor is
	 * among the resolved users.
	 */
	private String sameSkipTo;
	
	private boolean isSelectNextTask;
	
	private boolean isSupportBack;
	
	/**
	 * Holds one processor per FLOW_ACTION row, except rows whose i5 value matches none of the four
	 * handled directions.
	 */
	private List<ActionProcessor> actions = new ArrayList<ActionProcessor>();
	
	private List<TaskExecutor> executors = new ArrayList<TaskExecutor>();
	
	//流程单元
	private String flowUnitShowMode;
	
	private Map<String,String> flowTodoElements=new HashMap<String, String>();
	
	private Map<String,String> flowDoneElements=new HashMap<String,String>();
	
	//任务单元
	private String taskUnitId1;
	/**
	 * Each numbered group N pairs unit id uN, show mode sN and the FLOW_ELEMENT rows with i2=N;
	 * resetTaskUnit skips a group whose unit id is empty.
	 */
	private String taskUnitShowMode1;
	
	private Map<String,String> taskTodoElements1=new HashMap<String, String>();
	private Map<String,String> taskDoneElements1=new HashMap<String,String>();
	
	private String taskUnitId2;
	private String taskUnitShowMode2;
	
	private Map<String,String> taskTodoElements2=new HashMap<String, String>();
	private Map<String,String> taskDoneElements2=new HashMap<String,String>();

	private String taskUnitId3;
	private String taskUnitShowMode3;
	
	private Map<String,String> taskTodoElements3=new HashMap<String, String>();
	private Map<String,String> taskDoneElements3=new HashMap<String,String>();
	
	private String taskUnitId4;
	private String taskUnitShowMode4;
	
	private Map<String,String> taskTodoElements4=new HashMap<String, String>();
	private Map<String,String> taskDoneElements4=new HashMap<String,String>();
	
	private String taskUnitId5;
	private String taskUnitShowMode5;
	
	private Map<String,String> taskTodoElements5=new HashMap<String, String>();
	private Map<String,String> taskDoneElements5=new HashMap<String,String>();
	
	private String taskUnitId6;
	private String taskUnitShowMode6;
	
	private Map<String,String> taskTodoElements6=new HashMap<String, String>();
	private Map<String,String> taskDoneElements6=new HashMap<String,String>();
	
	/**
	 * Read from columns i7, i8 and i9; isNotice is true when any of the three is set.
	 */
	private boolean isSendSMS;
	
	private boolean isSendEMail;
	
	private boolean isSendInterface;
	
    private int noticeType;
    
    private int noticeWait;
    
    private int noticeLoop;
    
    /**
     * Comma-separated list from column v6; setNoticeHtml keeps only the notice_select enumeration
     * rows whose value appears in it.
     */
    private String noticeSelect;
	
	public ManualTaskMeta(DB db, FlowMeta flow, Row row) throws Exception{
		// The base constructor runs first, so getTaskId is available for the queries below.
		super(db, flow, row);
		this.together = row.getInt("t",0);
		
		this.noSkipTo = row.get("i19");
		
		this.sameSkipTo = row.get("i16");
		
		// Only the exact string "1" gives true; a null or any other value gives false.
		this.isSelectNextTask = "1".equals(row.get("i1"));
		
		this.isSupportBack  = "1".equals(row.get("i2"));
		
		this.isSendSMS="1".equals(row.get("i7"));
		this.isSendEMail="1".equals(row.get("i8"));
		this.isSendInterface="1".equals(row.get("i9"));
		
		this.noticeType=row.getInt("v3",0);
		this.noticeWait=row.getInt("v4",0);
		this.noticeLoop=row.getInt("v5",0);
		this.noticeSelect=row.get("v6");
		
		String flowId = flow.getFlowId();
		String taskId = getTaskId();
		String[] values = new String[]{flowId,taskId};
		MapList list = db.query(ACTION, values, TYPES);
		for(int i=0;i<list.size();i++){
			Row r = list.getRow(i);
			// A row without i5 is treated as a forward action.
			switch(r.getInt("i5",FlowDirection.FORWARD_INT)){
			case FlowDirection.FORWARD_INT:
				actions.add(new ForwardActionProcessor(this, r));
				break;
			case FlowDirection.KILL_INT:
				actions.add(new KillActionProcessor(this, r));
				break;
			case FlowDirection.BACKWARD_INT:
				actions.add(new BackwardActionProcessor(this, r));
				break;
			case FlowDirection.STOP_INT:
				actions.add(new StopActionProcessor(this, r));
				break;
			}
		}
		
		list = db.query(EXECUTOR, values, TYPES);
		for(int i=0;i<list.size();i++){
			// Creates one executor per FLOW_USER row in etype order, and getUsers merges their
			// users in that same order.
			executors.add(TaskExecutorFactory.getFlowExecutor(list.getRow(i)));
		}
		
		flowUnitShowMode=row.get("s");
		list=db.query(FLOW_ELEMENTS, new String[]{flowId,taskId,"0"},ELEMENTS_TYPES);
		for(int i=0;i<list.size();i++){
			Row r=list.getRow(i);
			String elementId=r.get("eid");
			flowTodoElements.put(elementId, r.get("s"));
			flowDoneElements.put(elementId, r.get("i1"));
		}
		
		//1
		this.taskUnitId1=row.get("u1");
		taskUnitShowMode1=row.get("s1");
		list=db.query(FLOW_ELEMENTS, new String[]{flowId,taskId,"1"},ELEMENTS_TYPES);
		for(int i=0;i<list.size();i++){
			Row r=list.getRow(i);
			String elementId=r.get("eid");
			taskTodoElements1.put(elementId, r.get("s"));
			taskDoneElements1.put(elementId, r.get("i1"));
		}
		
		//2
		this.taskUnitId2=row.get("u2");
		taskUnitShowMode2=row.get("s2");
		list=db.query(FLOW_ELEMENTS, new String[]{flowId,taskId,"2"},ELEMENTS_TYPES);
		for(int i=0;i<list.size();i++){
			Row r=list.getRow(i);
			String elementId=r.get("eid");
			taskTodoElements2.put(elementId, r.get("s"));
			taskDoneElements2.put(elementId, r.get("i1"));
		}
		
		//3
		this.taskUnitId3=row.get("u3");
		taskUnitShowMode3=row.get("s3");
		list=db.query(FLOW_ELEMENTS, new String[]{flowId,taskId,"3"},ELEMENTS_TYPES);
		for(int i=0;i<list.size();i++){
			Row r=list.getRow(i);
			String elementId=r.get("eid");
			taskTodoElements3.put(elementId, r.get("s"));
			taskDoneElements3.put(elementId, r.get("i1"));
		}
		
		//4
		this.taskUnitId4=row.get("u4");
		taskUnitShowMode4=row.get("s4");
		list=db.query(FLOW_ELEMENTS, new String[]{flowId,taskId,"4"},ELEMENTS_TYPES);
		for(int i=0;i<list.size();i++){
			Row r=list.getRow(i);
			String elementId=r.get("eid");
			taskTodoElements4.put(elementId, r.get("s"));
			taskDoneElements4.put(elementId, r.get("i1"));
		}
		
		//5
		this.taskUnitId5=row.get("u5");
		taskUnitShowMode5=row.get("s5");
		list=db.query(FLOW_ELEMENTS, new String[]{flowId,taskId,"5"},ELEMENTS_TYPES);
		for(int i=0;i<list.size();i++){
			Row r=list.getRow(i);
			String elementId=r.get("eid");
			taskTodoElements5.put(elementId, r.get("s"));
			taskDoneElements5.put(elementId, r.get("i1"));
		}
		
		//6
		this.taskUnitId6=row.get("u6");
		taskUnitShowMode6=row.get("s6");
		list=db.query(FLOW_ELEMENTS, new String[]{flowId,taskId,"6"},ELEMENTS_TYPES);
		for(int i=0;i<list.size();i++){
			Row r=list.getRow(i);
			String elementId=r.get("eid");
			taskTodoElements6.put(elementId, r.get("s"));
			taskDoneElements6.put(elementId, r.get("i1"));
		}
	}

	public int getType() {
		return 2;
	}
	
	/**
	 * The START task defaults to 40 by 40, and any other task to 100 wide by 30 high.
	 */
	protected int getDefaultWidth(String taskId){
		return taskId.equals(TaskID.START) ? 40 : 100;
	}
	
	protected int getDefaultHeight(String taskId){
		return taskId.equals(TaskID.START) ? 40 : 30;
	}
	
	public void start(DB db, ActionContext ac,FlowContextImpl fc) throws Exception{
		String flowInstId = fc.getFlowInstId();
		
		//查询任务处理者，如果为空，跳转到noSkipTo节点
		List<String> users = fc.getNextUsers();
		// Explicit next users take precedence, and the executors are consulted only when none were
		// given.
		if(Checker.isEmpty(users)){
		    users = getUsers(db, ac, flowInstId, fc.getCaller());
		}
		// Agent substitution applies to users from either source.
		users = ExecutorUtil.getAgentUsers(db, fc.getFlow(), users);
		
		// With no users the task is skipped to noSkipTo, and if that is empty too, no task row is
		// written.
		if(Checker.isEmpty(users)){
			doNoSkipTo(db, ac,fc);
		}else if(together==0 && !Checker.isEmpty(sameSkipTo) && users.contains(fc.getExecutor())){
			doSameSkipTo(db, ac,fc);
		}else{
			FlowUtil.setTaskOld(db,flowInstId,getTaskId());
			//如果有并行任务，需要单独处理
			if(together != 0){
				//指定next users的情况下，只有第一个是todo的
				boolean isOrderTogether = together==1 && !Checker.isEmpty(fc.getNextUsers());
				
				Map<String,List<String>> taskMap=new HashMap<String, List<String>>();
				// Each user gets their own FI_TASK row. For example, with together 1 and next
				// users [a,b,c], three rows are inserted and only a's has a start time; with
				// together 1 and users taken from the executors, all three get one.
				for(int i=0;i<users.size();i++){
					//依次添加待办任务
					//对于按顺序执行的情况，也是要产生任务，只是只有第一个设置开始时间
					String taskInstId = addTodoTask(db, flowInstId,fc,isOrderTogether ? i==0 : true);
					addTaskExecutor(db, flowInstId,taskInstId, users.get(i));
					
                    List<String> userList=new ArrayList<String>();
                    userList.add(users.get(i));
                    // Each task instance maps to a list holding only its own user, so every notice
                    // targets one task and one owner.
                    taskMap.put(taskInstId, userList);
				}
		        FlowNoticeUtil.autoNotice(db, ac, fc.getFlow(),this,flowInstId, fc.getCaller(),taskMap);
			}else{
				// In shared mode a single task row is created and every resolved user becomes an
				// owner of it.
				String taskInstId = addTodoTask(db, flowInstId,fc,true);
				for(int i=0;i<users.size();i++){
					addTaskExecutor(db, flowInstId,taskInstId, users.get(i));
				}
				
                Map<String,List<String>> taskMap=new HashMap<String, List<String>>();
                taskMap.put(taskInstId, users);
                FlowNoticeUtil.autoNotice(db, ac, fc.getFlow(),this,flowInstId, fc.getCaller(),taskMap);
				
			    //如果没有JOIN任务，记录前置任务信息
				if(Checker.isEmpty(getJoinTasks())){
				    Table table = new Table("adm","FI_TASK_PREV");
				    TableRow tr = table.addInsertRow();
				    tr.setValue("fiid", flowInstId);
				    tr.setValue("taskid", getTaskId());
				    tr.setValue("tiid", taskInstId);
				    tr.setValue("prevtiid",fc.getTaskInstId());
				    tr.setValue("prevtaskid", fc.getTaskId());
				    db.save(table);
				}
			}
		}
	}
	
	/**
	 * When noSkipTo is empty this method returns without doing anything, so start ends without
	 * creating a task.
	 */
	private void doNoSkipTo(DB db, ActionContext ac,FlowContextImpl fc) throws Exception{
		if(!Checker.isEmpty(noSkipTo)){
			flow.getTaskMeta(noSkipTo).arrive(db, ac,fc);
		}
	}
	
	/**
	 * No emptiness check is made here, because start calls this only after checking that
	 * sameSkipTo is not empty.
	 */
	private void doSameSkipTo(DB db, ActionContext ac,FlowContextImpl fc) throws Exception{
		flow.getTaskMeta(sameSkipTo).arrive(db, ac,fc);
	}
	
	public void resetUnit(ActionContext ac, UnitComponent flowUnit, boolean finished) {
	    // The flow unit is processed first with action checking on; the task units are then
	    // appended to it in order one to six.
	    resetUnit(flowUnit,this.flowUnitShowMode,finished,this.flowTodoElements,this.flowDoneElements,true);
	    resetTaskUnit(ac,flowUnit,finished,taskUnitId1,taskUnitShowMode1,taskTodoElements1,taskDoneElements1);
        resetTaskUnit(ac,flowUnit,finished,taskUnitId2,taskUnitShowMode2,taskTodoElements2,taskDoneElements2);
        resetTaskUnit(ac,flowUnit,finished,taskUnitId3,taskUnitShowMode3,taskTodoElements3,taskDoneElements3);
        resetTaskUnit(ac,flowUnit,finished,taskUnitId4,taskUnitShowMode4,taskTodoElements4,taskDoneElements4);
        resetTaskUnit(ac,flowUnit,finished,taskUnitId5,taskUnitShowMode5,taskTodoElements5,taskDoneElements5);
        resetTaskUnit(ac,flowUnit,finished,taskUnitId6,taskUnitShowMode6,taskTodoElements6,taskDoneElements6);
	}
	
    private void resetTaskUnit(ActionContext ac,UnitComponent flowUnit,boolean finished
            , String unitId,String showMode,Map<String,String> todoElements,Map<String,String> doneElements){
        if(!Checker.isEmpty(unitId)){
            // The task unit is loaded with the flow unit's domain and page and is cast to
            // UnitComponent for resetUnit.
            Unit taskUnit=UnitFactory.getUnit(ac, flowUnit.getDomain(), unitId, flowUnit.getPage());
            resetUnit((UnitComponent)taskUnit,showMode,finished,todoElements,doneElements,false);

            // The task unit is wrapped in an element with id "_", a column span equal to the flow
            // unit's column count and a top padding of 1, and is appended after the flow unit's
            // existing elements.
            UnitElement ue=new UnitElement();
            ue.setId("_");
            ue.setObject(taskUnit);
            ue.setTdColSpan(flowUnit.getColumn());
            ue.setTdPaddingTop(1);
            flowUnit.addElement(ue);
        }
    }
    
    private void resetUnit(UnitComponent uc,String unitShowMode,boolean finished,Map<String,String> todoElements,Map<String,String> doneElements,boolean checkActions){
        // An explicit unit show mode wins; otherwise any task except START falls back to "s", and
        // START keeps the unit's current mode.
        if(!Checker.isEmpty(unitShowMode)){
            uc.setShowMode(unitShowMode);
        }else if(!TaskID.START.equals(getTaskId())){
            uc.setShowMode("s");
        }

        for(int i=0;i<uc.size();i++){
            ElementComponent ec=uc.getElementComponent(i);
            
            String elementId = ec.getId();
            // In the flow unit, toolbar action elements are removed once the task is finished or
            // when no processor has their id; i-- keeps the loop on the element that shifted into
            // position i.
            if(checkActions && ec.isAction() && ec.isToolbarElement() && (finished || !showAction(elementId))){
                uc.removeElement(elementId);
                i--;
            }else{
                if(finished){
                    // For example, with doneElements {"x":"1"} and finished true, element x gets
                    // show mode 1, while elements not in the map keep their current mode.
                    String showMode = doneElements.get(elementId);
                    if(!Checker.isEmpty(showMode)) {
                        ec.setShowMode(Integer.parseInt(showMode));
                    }
                }else{
                    String showMode = todoElements.get(elementId);
                    if(!Checker.isEmpty(showMode)) {
                        ec.setShowMode(Integer.parseInt(showMode));
                    }
                }
            }
        }
    }
	
	public List<ActionProcessor> getActions(){
		return actions;
	}

	public List<TaskExecutor> getExecutors() {
		return executors;
	}
	
	/**
	 * 0:所有参与者共用一个任务，1:顺序执行，其他:每个参与者一个并行任务
	 */
	public int getTogetherType(){
		return together;
	}
	
	/**
	 * The START task's only user is the caller; for any other task the executors' users are merged
	 * in first-seen order with duplicates dropped, so [u1,u2] and [u2,u3] give [u1,u2,u3].
	 */
	public List<String> getUsers(DB db, ActionContext ac,String flowInstId, String caller){
		List<String> users = new ArrayList<String>();
		if(!TaskID.START.equals(getTaskId())){
			//如果不是第一个任务
			for(int i=0;i<executors.size();i++){
				List<String> temp = executors.get(i).getUsers(db, ac, flowInstId,caller);
				for(int j=0;j<temp.size();j++){
					String userId = temp.get(j);
					if(!users.contains(userId)){
						users.add(userId);
					}
				}
			}
		}else{
			users.add(caller);
		}
		return users;
	}
	
	/**
	 * Returns the first processor whose element id equals actionId, or null when there is none.
	 */
	public ActionProcessor getAction(String actionId){
		for(int i=0;i<actions.size();i++){
			ActionProcessor action = actions.get(i);
			if(action.getElementId().equals(actionId)){
				return action;
			}
		}
		return null;
	}	

	private String addTodoTask(DB db, String flowInstId,FlowContextImpl fc,boolean isTodo) throws Exception{
		Table table = new Table("adm","FI_TASK");
		TableRow row = table.addInsertRow();
		row.setValue("fiid", flowInstId);
		row.setValue("taskid", getTaskId());
		if(isTodo) {
		    row.setValue("starttime", DateUtil.getCurrentDatetime());
		}

		row.setValue("taskstatus",TaskStatus.TODO);
		row.setValue("islast", "1");
        row.setValue("skiptotaskid",fc.getReturnTaskId());
		db.save(table);
		return row.getValue("tiid");
	}

	/**
	 * Writes one FI_OWNER row that links a single user to the task instance and the flow instance.
	 */
	private void addTaskExecutor(DB db, String flowInstId,String taskInstId, String userId) throws Exception{
		Table table = new Table("adm","FI_OWNER");
		TableRow tr = table.addInsertRow();
		tr.setValue("tiid", taskInstId);
		tr.setValue("fiid", flowInstId);
		tr.setValue("owner",userId);
		db.save(table);
	}

	/**
	 * Returns true when any configured processor uses this element id; resetUnit uses it to decide
	 * which toolbar actions stay.
	 */
	private boolean showAction(String elementId){
		for(int i=0;i<actions.size();i++){
			ActionProcessor action = actions.get(i);
			if(elementId.equals(action.getElementId())){
				return true;
			}
		}
		return false;
	}
	
	public boolean isSelectNextTask() {
		return this.isSelectNextTask;
	}
    
	public boolean isSupportBack(){
		return this.isSupportBack;
	}
	
    public void setNoticeHtml(ActionContext ac,StringBuffer html) {
        // Nothing is written when noticeSelect is empty.
        if(!Checker.isEmpty(noticeSelect)){
            html.append("选择下一任务通知方式：");
            
            ElementComponent ec=new CheckBoxSetFieldElement();
            ec.setId("_flow_notice");
            // Show mode 3 is set on the checkbox set, which is rendered under the id _flow_notice.
            ec.setShowMode(3);
            
            MapList list=EnumerationFactory.getEnumeration(ac, "adm", "notice_select");
            
            // For example, with noticeSelect "a,b", only the enumeration rows whose value is a or
            // b remain; i-- keeps the loop on the row that shifted into position i after a
            // removal.
            String[] noticeTypes=StringUtil.split(noticeSelect, ",");
            for(int i=0;i<list.size();i++){
                if(ArrayUtil.find(noticeTypes, list.getRow(i).get("value"))<0){
                    list.removeRow(i);
                    i--;
                }
            }
            
            ec.setObject(list);
            
            CHECKBOX_SET_WRITER.write(ac, html, ec, null);
        }
    }

    /**
     * True when SMS, e-mail or interface sending is enabled.
     */
    public boolean isNotice() {
        if(isSendSMS || isSendEMail || isSendInterface){
            return true;
        }
        return false;
    }

    public boolean isSendSMS(){
        return this.isSendSMS;
    }
    
    public boolean isSendEMail(){
        return this.isSendEMail;
    }
    
    public boolean isSendInterface(){
        return this.isSendInterface;
    }
    
    public int getNoticeType() {
        return noticeType;
    }
    
    public int getNoticeWait(){
        return noticeWait;
    }
    
    public int getNoticeLoop(){
        return noticeLoop;
    }

}
