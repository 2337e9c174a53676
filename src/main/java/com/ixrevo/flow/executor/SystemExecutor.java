/*
 * Base class for the built-in task executors, each with a fixed numeric type code that a task row
 * stores in its etype column. TaskExecutorFactory maps these codes to concrete subclasses, and
 * each subclass reports its own code through getId. getName builds a localized label from that
 * code, so a code needs a matching language entry to show a readable name.
 */
package com.ixrevo.flow.executor;

import com.ixrevo.LangUtil;
import com.ixrevo.context.ActionContext;
import com.ixrevo.support.TaskExecutor;

/**
 * Built-in task executors, identified by the numeric type stored in a task's etype.
 */
public abstract class SystemExecutor extends TaskExecutor {
    /**
     * USER has no case of its own in TaskExecutorFactory; it is served by that factory's default
     * branch.
     */
    public static final int USER = 1;
    public static final int ROLE = 2;
    public static final int GROUP = 3;
    
    public static final int TASK_INST_EXECUTOR = 7;
    
    public static final int CALLER_LEADER = 10;
    public static final int CALLER_CHIEF_LEADER = 11;
    public static final int CALLER_VICE_LEADER = 12;

    public static final int CALLER_LEVEL_LEADER = 13;
    public static final int CALLER_LEVEL_CHIEF_LEADER = 14;
    public static final int CALLER_LEVEL_VICE_LEADER = 15;

    public static final int OPERATOR_LEADER = 30;
    public static final int OPERATOR_CHIEF_LEADER = 31;
    public static final int OPERATOR_VICE_LEADER = 32;
    
    public static final int OPERATOR_LEVEL_LEADER = 33;
    public static final int OPERATOR_LEVEL_CHIEF_LEADER = 34;
    public static final int OPERATOR_LEVEL_VICE_LEADER = 35;
    
    @Override
    public String getName(ActionContext ac){
        // Looks up the key in the "adm" language group; for example, id 10 uses the key
        // systemexecutor.10.
        return LangUtil.get(ac, "adm", LANG_PREFIX +getId());
    }

    /**
     * Must return the subclass's type code, because getName builds the language key from it.
     */
    protected abstract int getId();

    private static final String LANG_PREFIX = "systemexecutor.";
}
