/*
 * Runs a line-based console against a service's admin socket. main connects, starts a
 * ResponseReaderThread on the console object, then sends one standard-input line at a time and
 * blocks until that command's answer is finished. The two threads share prompt and running under
 * the console's monitor, and the static setters change them and wake the waiting main loop. The
 * loop ends at the end of input, on a lost connection or on an interrupt, and the socket is then
 * closed.
 */
package com.talsaro.product;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * Console of a service's admin port: sends each command typed on standard
 * input to the service and shows its answer, which ResponseReaderThread reads.
 *
 * Usage: cmdmgr [host] port
 */
public class cmdmgr {

    private Socket socket;
    private BufferedReader reader;
    private PrintWriter writer;
    /**
     * Set while a sent command still awaits its answer; main waits until it is cleared.
     */
    private boolean prompt;
    /**
     * Set while the connection is usable; once it is cleared, main stops sending and leaves its
     * loop.
     */
    private boolean running;

    /**
     * Package-level accessors that give code in this package access to a given console's private
     * fields.
     */
    static BufferedReader getReader(cmdmgr mgr) {
        return mgr.reader;
    }

    static Socket getSocket(cmdmgr mgr) {
        return mgr.socket;
    }

    static void setReader(cmdmgr mgr, BufferedReader reader) {
        mgr.reader = reader;
    }

    static void setWriter(cmdmgr mgr, PrintWriter writer) {
        mgr.writer = writer;
    }

    static void setSocket(cmdmgr mgr, Socket socket) {
        mgr.socket = socket;
    }

    /**
     * Writes under the console's monitor and notifies, so main, waiting on the same monitor, wakes
     * and rechecks its loop condition.
     */
    static void setPrompt(cmdmgr mgr, boolean prompt) {
        synchronized (mgr) {
            mgr.prompt = prompt;
            mgr.notifyAll();
        }
    }

    static void setRunning(cmdmgr mgr, boolean running) {
        synchronized (mgr) {
            mgr.running = running;
            mgr.notifyAll();
        }
    }

    public static void main(String[] args) {
        int port = -1;
        try {
            // Only one or two arguments are accepted, with the port last: "cmdmgr 9000" gives
            // localhost:9000 and "cmdmgr h 9000" gives h:9000; a non-numeric or negative port
            // leaves -1 and prints the usage.
            if (args.length == 1 || args.length == 2)
                port = Integer.parseInt(args[args.length - 1]);
        } catch (NumberFormatException e) {
        }
        if (port < 0) {
            System.err.println("usage: cmdmgr [host] port");
            System.exit(1);
        }
        String host = args.length == 2 ? args[0] : "localhost";

        cmdmgr mgr = new cmdmgr();
        Socket socket = null;
        PrintWriter writer = null;
        try {
            socket = new Socket(host, port);
            writer = new PrintWriter(socket.getOutputStream(), true);
            mgr.socket = socket;
            mgr.reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            mgr.writer = writer;
        } catch (IOException | IllegalArgumentException e) {
            System.err.println("cannot connect to " + host + ":" + port + ": " + e.getMessage());
            System.exit(1);
        }
        // Set before the reader thread starts, so that thread sees the connection as running from
        // its first step.
        mgr.running = true;
        new ResponseReaderThread(mgr).start();

        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String command;
            while ((command = in.readLine()) != null) {
                synchronized (mgr) {
                    if (!mgr.running)
                        break;
                    // Raised before the command is sent, while the monitor is held, so the answer
                    // cannot clear it early; wait() gives up the monitor so the setters can run.
                    mgr.prompt = true;
                    writer.println(command);
                    // wait for the end-of-response line or the end of the connection
                    while (mgr.prompt && mgr.running)
                        mgr.wait();
                    if (!mgr.running)
                        break;
                }
            }
        } catch (IOException | InterruptedException e) {
        }
        // Reached on every way out of the loop, including an interrupt or a failed read of
        // standard input.
        try {
            socket.close();
        } catch (IOException e) {
        }
    }
}
