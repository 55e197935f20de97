/*
 * Runs cmdmgr.main against a local thread that answers each command with "done" plus the command,
 * then an empty line. Standard input and output are replaced by buffers for the run.
 */
package com.talsaro.product;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.jupiter.api.Test;

class CmdmgrTest {

    @Test
    void commandsAreSentAndAnswersShown() throws Exception {
        // Port 0 takes any free port on the loopback address; the console is given only that port,
        // so it connects to localhost.
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread service = new Thread(() -> {
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
                String command;
                while ((command = in.readLine()) != null) {
                    out.println("done " + command);
                    // The empty line ends each answer, which lets the console send the next
                    // command.
                    out.println();
                }
            } catch (Exception e) {
            }
        });
        service.start();

        InputStream stdin = System.in;
        PrintStream stdout = System.out;
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream("status\nreload\n".getBytes()));
        System.setOut(new PrintStream(shown, true));
        try {
            // main returns once the two input lines run out.
            cmdmgr.main(new String[] { String.valueOf(server.getLocalPort()) });
        } finally {
            // Restored in finally so a failure in main cannot leave later tests with the swapped
            // streams.
            System.setIn(stdin);
            System.setOut(stdout);
            server.close();
        }
        String n = System.lineSeparator();
        // Only the answer lines are shown, not the empty end lines.
        assertEquals("done status" + n + "done reload" + n, shown.toString());
    }
}
