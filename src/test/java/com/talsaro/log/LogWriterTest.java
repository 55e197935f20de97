/*
 * Checks that a level-2 LogWriter keeps error and log lines, drops trace and debug lines, and
 * writes nhlog text without a header.
 */
package com.talsaro.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import org.junit.jupiter.api.Test;

class LogWriterTest {

    @Test
    void linesWithinTheLevelAreWritten() {
        StringWriter text = new StringWriter();
        LogWriter writer = new LogWriter("pool", 2, new PrintWriter(text));
        writer.error("db", "broken");
        writer.log("db", "ready");
        writer.tlog("db", "traced");
        writer.debug("db", "detail");
        writer.nhlog("plain");
        // Only line endings are compared, since each header starts with the current time.
        String[] lines = text.toString().split(System.lineSeparator());
        assertEquals(3, lines.length);
        assertTrue(lines[0].endsWith(" [pool] ERROR db: broken"));
        assertTrue(lines[1].endsWith(" [pool] LOG db: ready"));
        assertEquals("plain", lines[2]);
    }
}
