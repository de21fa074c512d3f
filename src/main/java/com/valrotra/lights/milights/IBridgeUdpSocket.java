/*
 * Minimal command channel: send raw bytes, check reachability and release the socket.
 */
package com.valrotra.lights.milights;

import java.io.IOException;

interface IBridgeUdpSocket {
    void sendMessage(byte[] bytes) throws IOException;
    boolean ping();
    void releaseSocket();
}
