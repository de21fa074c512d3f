/*
 * Finds a MiLight bridge on the local network and opens the command channel to it. Calls go in
 * order: detect broadcasts the discovery packet and keeps the reply text, parseConnectionData
 * turns the reply's first comma field into the bridge address, and connectV20Bridge opens a
 * BridgeCommandSocket and wraps this handler in a WiFiBoxV20. The network type must already be set
 * on the shared BridgeHandlerData before connecting. sendMessage and releaseSocket act on that
 * socket, and a failed local bind leads to lightsUIHandler.resetSensoryBox().
 */
package com.valrotra.lights.milights;

import android.util.Log;

import com.valrotra.lights.ILightsUIHandler;
import com.valrotra.network.InternetConnection;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;

import java.io.IOException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

class BridgeHandler implements IBridgeUdpSocket {

    private final static String TAG = BridgeHandler.class.getName();
    private final BridgeHandlerData bridgeHandlerData;
    private BridgeCommandSocket _bridgeCommandSocket;
    /**
     * Set only by openSocket when binding fails. connectV20Bridge reads it to decide whether to
     * ask for a reset.
     */
    private boolean addressAlreadyInUse;
    /**
     * Raw reply text from the last successful detect, null until one succeeds.
     */
    private String broadcastDataReceived;

    BridgeHandler(BridgeHandlerData bridgeHandlerData) {
        this.bridgeHandlerData = bridgeHandlerData;
    }

    public void releaseSocket() {
        try {
            // Nulling the field afterwards turns later sendMessage calls into no-ops and lets a
            // second release skip the close.
            if (_bridgeCommandSocket != null) {
                _bridgeCommandSocket.release();
                _bridgeCommandSocket = null;
            }
        } catch (IOException e) {
            if (ProcessMessageActivity.debugMode && ProcessMessageActivity.debugLightsMode)
                Log.e(TAG, "release: this.bridgeHandler.releaseSocket();", e);
        }
    }

    public void sendMessage(byte[] msg) throws IOException {
        // Without an open socket the bytes are dropped silently, so callers get no error before
        // connectV20Bridge or after releaseSocket.
        if (_bridgeCommandSocket != null) {
            _bridgeCommandSocket.send(msg);
        }
    }

    @Override
    public boolean ping() {
        // Returns false until an address has been parsed; after that it pings the address's
        // textual IP.
        return bridgeHandlerData.getAddress() != null && InternetConnection.ping(bridgeHandlerData.getAddress().getHostAddress());
    }

    /**
     * socketTimeout is in milliseconds and applies only to the receive. For example, with 2000 the
     * twenty sends and their 50 ms sleeps take about 1 s, then the receive waits up to 2 s, so
     * detection can take roughly 3 s.
     */
    boolean detect(int socketTimeout) {
        DatagramSocket broadcastSocket = null;

        byte[] data;
        DatagramPacket datagramPacket;
        try {
            data = bridgeHandlerData.getDetectBridgePacketData();
            // Building the packet before any socket exists lets a bad broadcast address fail
            // without opening anything.
            datagramPacket = new DatagramPacket(data, data.length, InetAddress.getByName(ProcessMessageActivity.bridgeBroadcastAddress), bridgeHandlerData.getAdminPort());
        } catch (UnknownHostException e) {
            Log.e(TAG, "detect: failed to translate " + ProcessMessageActivity.bridgeBroadcastAddress, e);
            return false;
        }

        try {
            broadcastSocket = new DatagramSocket();
            broadcastSocket.setBroadcast(true);
            broadcastSocket.setSoTimeout(socketTimeout);

            // The same packet goes out 20 times. Replies sent back during this time are queued by
            // the socket until receive is called.
            for (int i = 1; i <= 20; i++) {
                broadcastSocket.send(datagramPacket);
                Thread.sleep(50);
            }
            final byte[] receiveByteData = new byte[1024];
            DatagramPacket receivePacket = new DatagramPacket(receiveByteData, receiveByteData.length);
            // Only the first reply is read. A timeout throws SocketTimeoutException and detect
            // returns false.
            broadcastSocket.receive(receivePacket);

            // Decodes the whole 1024-byte buffer, not just the received length, so the string
            // carries trailing NUL characters; parseConnectionData trims them off.
            broadcastDataReceived = new String(receivePacket.getData());
            return true;
        } catch (SocketException e) {
            if (ProcessMessageActivity.debugMode && ProcessMessageActivity.debugLightsMode) {
                Log.e(TAG, "Failed to create broadcast socket", e);
            }
            return false;
        } catch (InterruptedException e) {
            // Restores the interrupt flag, after which detect falls through to return false.
            Thread.currentThread().interrupt();
            if (ProcessMessageActivity.debugMode && ProcessMessageActivity.debugLightsMode) {
                Log.d(TAG, "detect: interrupted");
            }
        } catch (SocketTimeoutException e) {
            // not a problem
        } catch (IOException e) {
            // SocketException and SocketTimeoutException are subclasses of IOException, so their
            // catches must come before this one.
            if (ProcessMessageActivity.debugMode && ProcessMessageActivity.debugLightsMode)
                Log.e(TAG, "Failed to send/receive broadcast packet", e);

        } finally {
            // The finally block runs on every path, including the early returns, so the broadcast
            // socket is closed whenever it was created.
            if (broadcastSocket != null) {
                broadcastSocket.close();
            }
        }
        return false;
    }

    private boolean openSocket() {
        boolean opened;
        try {
            _bridgeCommandSocket = new BridgeCommandSocket(bridgeHandlerData);
            opened = true;
        } catch (BindException e) {
            if (ProcessMessageActivity.debugMode)
                Log.e(TAG, "openSocket bind exception: ", e);
            addressAlreadyInUse = true;
            opened = false;
        } catch (IOException e) {
            if (ProcessMessageActivity.debugMode) Log.e(TAG, "openSocket: ", e);
            opened = false;
        }
        return opened;
    }

    private boolean isAddressAlreadyInUse() {
        return addressAlreadyInUse;
    }

    boolean parseConnectionData() {
        if (broadcastDataReceived == null) return false;
        // trim() strips the NUL padding and whitespace, so a reply with no other text yields
        // false.
        String validIP = broadcastDataReceived.trim();
        if (validIP.isEmpty()) return false;
        // Only the text before the first comma is used as the bridge host; for example, a reply
        // "host,rest" sets the address from "host".
        String[] connectionInfo = validIP.split(",");

        if (connectionInfo.length > 0) {
            try {
                // getByName accepts an IP literal or a host name, and a name may trigger a DNS
                // lookup.
                InetAddress ia = InetAddress.getByName(connectionInfo[0]);
                if (ia != null) {
                    // Writes into the shared BridgeHandlerData, so ping and BridgeCommandSocket
                    // see the new address.
                    bridgeHandlerData.setAddress(ia);
                    return true;
                } else return false;
            } catch (UnknownHostException e) {
                if (ProcessMessageActivity.debugMode)
                    Log.e(TAG, "parseConnectionData: failed to translate detected ip: " + connectionInfo[0], e);
                return false;
            }
        } else {
            return false;
        }
    }

    public InetAddress getAddress() {
        return bridgeHandlerData.getAddress();
    }

    IWiFiBox connectV20Bridge(ILightsUIHandler lightsUIHandler) {
        // Returns the ready box, or null on any failure to open the socket.
        if (openSocket()) {
            return new WiFiBoxV20(this, bridgeHandlerData);
        } else if (isAddressAlreadyInUse()) {
            Log.e(TAG, "run: forcing finish activity to free port and openSocket works");
            // Only a bind failure triggers the reset; other open errors just return null.
            if (lightsUIHandler != null) lightsUIHandler.resetSensoryBox();
        }
        return null;
    }
}
