package com.ixrevo.framework.session;

import com.ixrevo.Visitor;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A visitor's session: the visitor, the flow task the visitor works on and the session values of
 * $S{...} expressions.
 */
public class IxreVoSession implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Visitor visitor = new Visitor();

    private String flowInstId;

    private String taskInstId;

    private final Map<String, String> attributes = new HashMap<String, String>();

    public Visitor getVisitor() {
        return visitor;
    }

    public String getFlowInstId() {
        return flowInstId;
    }

    public String getTaskInstId() {
        return taskInstId;
    }

    /**
     * Remembers the flow task the visitor works on, for requests that do not name it.
     */
    public void setTask(String flowInstId, String taskInstId) {
        this.flowInstId = flowInstId;
        this.taskInstId = taskInstId;
    }

    public String getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }
}
