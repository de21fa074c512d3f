/*
 * Checks the port probes and bridge detection of NetworkMethods against a real ServerSocket and a
 * CoreServerFinder on loopback.
 */
package com.valrotra.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valrotra.sensorybox.autostart.CoreServerFinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

/** A port is free only while nothing holds it; the core server is found only while it answers. */
@RunWith(RobolectricTestRunner.class)
public class NetworkMethodsTest {

    @Test
    public void portsAreFreeOnlyWhileNothingHoldsThem() throws Exception {
        int port = 1100;
        while (!NetworkMethods.portAvailable(port)) port++;
        try (ServerSocket server = new ServerSocket(port)) {
            assertFalse(NetworkMethods.portAvailable(port));
        }
        assertTrue(NetworkMethods.portAvailable(port));
    }

    @Test
    public void findsTheCoreServerOnlyWhileItAnswers() throws Exception {
        // Port 0 lets the finder take any free port, which is read back through port().
        CoreServerFinder finder = new CoreServerFinder(0, NetworkMethods.BROADCAST_MESSAGE);
        int port = finder.port();
        finder.start();
        assertFalse(NetworkMethods.UDPPortAvailable(port));
        assertTrue(NetworkMethods.detectBridge(port, "127.0.0.1"));
        finder.close();
        // join waits for the finder's thread to end after close, so the last probe finds nothing
        // answering.
        finder.join();
        assertFalse(NetworkMethods.detectBridge(port, "127.0.0.1"));
    }
}
