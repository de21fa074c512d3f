/*
 * Holds the single command channel to a MiLight bridge, chosen by the network type in
 * BridgeHandlerData: either a connected TCP socket or a UDP socket bound locally to the bridge
 * port. The network type and address must be set before construction, because both the constructor
 * and send read them.
 */
package com.valrotra.lights.milights;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Socket;

class BridgeCommandSocket {
    private final BridgeHandlerData bridgeHandlerData;

    private Socket tcpSocket;
    private DatagramSocket udpSocket;

    BridgeCommandSocket(BridgeHandlerData bridgeHandlerData) throws IOException {
        this.bridgeHandlerData = bridgeHandlerData;

        switch (bridgeHandlerData.getNetworkType()) {

            case TCP:
                tcpSocket = new Socket(bridgeHandlerData.getAddress(), bridgeHandlerData.getPort());
                // Disables Nagle's algorithm so each short command leaves at once rather than
                // being batched.
                tcpSocket.setTcpNoDelay(true);

                break;
            case UDP:
                // Binds the local end to the same port number as the bridge. If that port is
                // taken, this throws BindException, which BridgeHandler.openSocket records.
                udpSocket = new DatagramSocket(bridgeHandlerData.getPort());
                break;
        }
    }

    void send(byte[] msg) throws IOException {

        switch (bridgeHandlerData.getNetworkType()) {
            case TCP:
                // The raw command bytes go out on the connection the constructor opened.
                tcpSocket.getOutputStream().write(msg);
                break;
            case UDP:
                DatagramPacket datagramPacket = new DatagramPacket(msg, msg.length, bridgeHandlerData.getAddress(), bridgeHandlerData.getPort());
                udpSocket.send(datagramPacket);
                break;
        }
    }

    /**
     * Either socket may be null. Close errors propagate to the caller.
     */
    public void release() throws IOException {
        if (tcpSocket != null && !tcpSocket.isClosed()) tcpSocket.close();
        if (udpSocket != null && !udpSocket.isClosed()) udpSocket.close();
    }

}
