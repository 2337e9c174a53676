package com.ixrevo.flow.processor;

import com.ixrevo.Row;
import com.ixrevo.flow.meta.task.ManualTaskMeta;

/**
 * The action that goes back to an earlier task (i5 3).
 */
public class BackwardActionProcessor extends ActionProcessor {

    public BackwardActionProcessor(ManualTaskMeta task, Row row) {
        super(task, row);
    }
}
