// Stand-in for a service's admin port, to try the cmdmgr console against; it is not the service.
// Run: java stubs/AdminServer.java PORT
// Listens on localhost:PORT, one connection at a time. Each command line is answered with a line
// that echoes it, then the empty end-of-response line; "quit" closes the connection.

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class AdminServer {

    public static void main(String[] args) throws IOException {
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress())) {
            while (true) {
                try (Socket socket = server.accept();
                     BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                     PrintWriter out = new PrintWriter(socket.getOutputStream(), true)) {
                    String command;
                    while ((command = in.readLine()) != null && !command.equals("quit")) {
                        out.println(command);
                        out.println();
                    }
                }
            }
        }
    }
}
