/*
 * Flow movement directions, each given as a string code and an int with the same digits: FORWARD
 * 1, KILL 2, BACKWARD 3, STOP 4, JUMP 5, and CANCEL 9 rather than 6.
 */
package com.ixrevo.flow.config;

/**
 * Directions in which a flow instance can move.
 */
public class FlowDirection  {
    public static final String FORWARD = "1";
    public static final int FORWARD_INT = 1;
    public static final String KILL = "2";
    public static final int KILL_INT = 2;
    public static final String BACKWARD = "3";
    public static final int BACKWARD_INT = 3;
    public static final String STOP = "4";
    public static final int STOP_INT = 4;
    public static final String JUMP = "5";
    public static final int JUMP_INT = 5;
    public static final String CANCEL= "9";
    public static final int CANCEL_INT = 9;
}
