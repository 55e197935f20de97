/*
 * Tests CommandExecutor running a shell command: what it logs, whether execute reports success,
 * and reading the output back line by line.
 */
package com.talsaro.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandExecutorTest {

    @Test
    void outputIsLoggedAndReadBack() {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        CommandExecutor executor = new CommandExecutor("echo hello");
        assertTrue(executor.execute(new PrintStream(log, true)));
        // Standard output is copied to the given log stream and also kept for next and getString.
        assertEquals("hello" + System.lineSeparator(), log.toString());
        assertTrue(executor.next());
        assertEquals("hello", executor.getString());
        assertFalse(executor.next());
    }

    @Test
    void errorOutputOrAMissingCommandFails() {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // A command that writes to standard error, or one that cannot start, makes execute return
        // false, and the failed command's name is logged.
        assertFalse(new CommandExecutor("ls /no/such/path").execute(new PrintStream(log, true)));
        assertFalse(new CommandExecutor("no-such-command-here").execute(new PrintStream(log, true)));
        assertTrue(log.toString().contains("no-such-command-here"));
    }

    @Test
    void muchErrorOutputBeforeTheOutputEnds(@TempDir File dir) throws Exception {
        File script = new File(dir, "noisy.sh");
        // The script writes 100000 lines to standard error before its only standard output line,
        // enough to fill a pipe if standard error were not drained while standard output is read.
        Files.writeString(script.toPath(), "seq 1 100000 >&2\necho done\n");
        CommandExecutor executor = new CommandExecutor("sh " + script);
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The preemptive timeout turns a hang into a test failure; the result is false because
        // standard error had output.
        assertFalse(assertTimeoutPreemptively(Duration.ofSeconds(20), () -> executor.execute(new PrintStream(log, true))));
        // getString gives the output line here without a call to next.
        assertEquals("done", executor.getString());
        assertTrue(log.toString().endsWith("99999" + System.lineSeparator() + "100000" + System.lineSeparator()));
    }
}
