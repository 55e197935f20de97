/*
 * Checks that InetValidator.portInUse answers true while a loopback server holds a free port taken
 * with port 0, and false after the server closes.
 */
package com.talsaro.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import org.junit.jupiter.api.Test;

class InetValidatorTest {

    @Test
    void portInUseWhileAServerListens() throws Exception {
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        int port = server.getLocalPort();
        assertTrue(InetValidator.portInUse(port));
        server.close();
        assertFalse(InetValidator.portInUse(port));
    }
}
