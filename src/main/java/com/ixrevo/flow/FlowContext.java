package com.ixrevo.flow;

import java.util.List;

/**
 * What a flow's business code sees of the task being done: the instance, its variables, the
 * opinion and the users of the next task.
 */
public interface FlowContext {

    String getFlowInstId();

    /**
     * The variable's value set in this context, else its stored value.
     */
    String getVar(String id);

    int getVarInt(String id, int defaultValue);

    long getVarLong(String id, long defaultValue);

    double getVarDouble(String id, double defaultValue);

    void setVar(String id, String value);

    void setVar(String id, int value);

    void setVar(String id, long value);

    void setVar(String id, double value);

    int getTaskId();

    /**
     * The user who started the flow instance.
     */
    String getCaller();

    String getActionId();

    void setContent(String content);

    List<String> getNextUsers();

    void setNextUsers(List<String> executors);

    String getOpinion();

    void setOpinion(String opinion);

    void setStartNextTask(boolean startNextTask);
}
