package com.ixrevo.flow.processor;

import com.ixrevo.Row;
import com.ixrevo.flow.meta.task.ManualTaskMeta;

/**
 * The action that goes forward to the next task (i5 1).
 */
public class ForwardActionProcessor extends ActionProcessor {

    public ForwardActionProcessor(ManualTaskMeta task, Row row) {
        super(task, row);
    }
}
