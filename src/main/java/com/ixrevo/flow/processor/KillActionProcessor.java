package com.ixrevo.flow.processor;

import com.ixrevo.Row;
import com.ixrevo.flow.meta.task.ManualTaskMeta;

/**
 * The action that ends the task's other open instances (i5 2).
 */
public class KillActionProcessor extends ActionProcessor {

    public KillActionProcessor(ManualTaskMeta task, Row row) {
        super(task, row);
    }
}
