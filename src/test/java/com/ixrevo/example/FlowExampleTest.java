/*
 * Runs FlowExample.main with standard output captured and checks the printed login, next-task
 * select, owner of task 2 and cancel summary.
 */
package com.ixrevo.example;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class FlowExampleTest {

    @Test
    public void theExampleStartsRendersJumpsAndCancelsItsFlow() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            FlowExample.main(new String[0]);
        } finally {
            // Restored in finally, so a main that throws does not leave later tests printing into
            // the buffer.
            System.setOut(out);
        }
        String text = printed.toString("UTF-8");
        assertTrue(text, text.contains("login demo1: true"));
        assertTrue(text, text.contains("<select name=\"demo.leave..next_task_id\">"));
        // (?s) lets . cross line breaks, since matches must cover the whole text.
        assertTrue(text, text.matches("(?s).*: task 2 \\(Approve\\) owned by Demo User 2\n.*"));
        assertTrue(text, text.contains("cancelled; flow status 4, open tasks 0"));
    }
}
