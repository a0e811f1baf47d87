/*
 * Checks TimeDemo's printing, clock reading and exception wrapping, capturing System.out into a
 * buffer while each call runs.
 */
package com.brarario.daohang.timedemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;

import org.junit.Test;

public class TimeDemoTest {
    /**
     * The finally block restores the previous System.out even when the action throws; trim drops
     * the trailing line ending.
     */
    private String printed(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString().trim();
    }

    @Test
    public void printsReadsTheClockAndThrowsWrapped() {
        TimeDemo demo = new TimeDemo();
        assertEquals("Hello", printed(() -> TimeDemo.sayHelloOne(null)));
        String change = printed(demo::reportTimeChangeOne);
        // Either message passes, because the result depends on how the clock moved during the
        // call.
        assertTrue(change, change.equals("Ok, time still moving forward")
                || change.equals("Time stood still!"));

        long before = System.currentTimeMillis();
        Date now = demo.currentDate();
        // The date must fall between clock readings taken just before and just after the call.
        assertTrue(now.getTime() >= before && now.getTime() <= System.currentTimeMillis());

        try {
            demo.throwWrappedFailure();
            fail();
        } catch (RuntimeException e) {
            // fail() throws an AssertionError, which this RuntimeException catch does not swallow.
            // The wrapped cause must carry the message Failed.
            assertEquals("Failed", e.getCause().getMessage());
        }
    }
}
