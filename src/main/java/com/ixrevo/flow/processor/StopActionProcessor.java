package com.ixrevo.flow.processor;

import com.ixrevo.Row;
import com.ixrevo.flow.meta.task.ManualTaskMeta;

/**
 * The action that stops the flow (i5 4).
 */
public class StopActionProcessor extends ActionProcessor {

    public StopActionProcessor(ManualTaskMeta task, Row row) {
        super(task, row);
    }
}
