package com.ixrevo.framework.config;

/**
 * How flow pages are laid out: the flow element of global.xml.
 */
public class AppConfig {

    /**
     * True when the flow.do unit is written on its own, after the top unit.
     */
    public static boolean isShowFlowDo() {
        return "1".equals(get("show-do"));
    }

    /**
     * A script added at the bottom of every flow page, or empty.
     */
    public static String getFlowTailJs() {
        return get("tail-js");
    }

    /**
     * An adm unit written at the top of a running flow's page, or empty.
     */
    public static String getFlowTopUnit() {
        return get("top-unit");
    }

    /**
     * The switch mode of the track unit; 3 hides it.
     */
    public static int getFlowDoneTrackMode() {
        return Integer.parseInt(get("done-track-mode"));
    }

    /**
     * The switch mode of the todo unit; 3 hides it.
     */
    public static int getFlowTodoTrackMode() {
        return Integer.parseInt(get("todo-track-mode"));
    }

    private static String get(String attribute) {
        return GlobalSettings.getRoot().element("flow").attributeValue(attribute);
    }

    private AppConfig() {
    }
}
