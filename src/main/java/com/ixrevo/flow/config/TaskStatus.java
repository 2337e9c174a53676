/*
 * Task instance states as string and int pairs: 0 is to do, 1 is finished.
 */
package com.ixrevo.flow.config;

/**
 * Task instance states.
 */

public class TaskStatus {
    public static final String TODO = "0";
    public static final int TODO_INT = 0;
    public static final String FINISHED = "1";
    public static final int FINISHED_INT = 1;
}
