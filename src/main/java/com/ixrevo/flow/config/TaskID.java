/*
 * Reserved task ids as matching string and int pairs; FlowMeta.getTaskMeta(int) returns null for
 * ids of 0 or below, so JUMP and INIT never match a task.
 */
package com.ixrevo.flow.config;

/**
 * Reserved task ids.
 */
public class TaskID  {
    public static final String JUMP = "-1";
    public static final int JUMP_INT = -1;
    public static final String INIT = "0";
    public static final int INIT_INT = 0;
    public static final String START = "1";
    public static final int START_INT = 1;
    public static final String END = "999";
    public static final int END_INT = 999;
}
