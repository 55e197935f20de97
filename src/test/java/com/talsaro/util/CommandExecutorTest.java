package com.talsaro.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

class CommandExecutorTest {

    @Test
    void outputIsLoggedAndReadBack() {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        CommandExecutor executor = new CommandExecutor("echo hello");
        assertTrue(executor.execute(new PrintStream(log, true)));
        assertEquals("hello" + System.lineSeparator(), log.toString());
        assertTrue(executor.next());
        assertEquals("hello", executor.getString());
        assertFalse(executor.next());
    }

    @Test
    void errorOutputOrAMissingCommandFails() {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        assertFalse(new CommandExecutor("ls /no/such/path").execute(new PrintStream(log, true)));
        assertFalse(new CommandExecutor("no-such-command-here").execute(new PrintStream(log, true)));
        assertTrue(log.toString().contains("no-such-command-here"));
    }
}
