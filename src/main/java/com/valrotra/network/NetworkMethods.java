package com.valrotra.network;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * This class brings all the public methods as Static,
 * that helps in networking connection throughout the app.
 */
public class NetworkMethods {

    public static final String BROADCAST_MESSAGE = "FindIPAddress";
    private static final int BROADCAST_TIMEOUT = 900;

    private static final int MIN_PORT_NUMBER = 1100;
    private static final int MAX_PORT_NUMBER = 49151;

    private static final String TAG = "NetworkMethods";

    /**
     * A TCP port counts as free when nothing on localhost accepts a connection to it. Any
     * IOException counts as free, not only a refused connection. Ports outside 1100 to 49151 throw
     * IllegalArgumentException.
     */
    public static boolean portAvailable(int port){

        Socket socket;

        if (port < MIN_PORT_NUMBER || port > MAX_PORT_NUMBER) {
            throw new IllegalArgumentException("Invalid start port: " + port);
        }

        socket = null;
        try {
            socket = new Socket("localhost", port);
        } catch (IOException e) {
            // could not connect, port is free
            return true;
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
        }

        // port taken, so not available
        return false;
    }


    /**
     * Sends the broadcast message to the given address and waits for a reply.
     *
     * @param port the UDP port to send to
     * @param ip   the address to send to
     * @return true if a reply was received before the timeout
     */
    public static boolean detectBridge(int port, String ip) {
        // Sends BROADCAST_MESSAGE once and waits up to 900 ms for a single reply. Neither the
        // reply's content nor its sender is checked, and at most 100 bytes are read. A timeout or
        // send error gives false.
        DatagramSocket udpSocket = null;

        try {
            String udpMessage = NetworkMethods.BROADCAST_MESSAGE;
            DatagramPacket packet = new DatagramPacket(udpMessage.getBytes(), udpMessage.getBytes().length, InetAddress.getByName(ip), port);

            byte[] lmessage = new byte[100];
            DatagramPacket dpReceived = new DatagramPacket(lmessage, lmessage.length);
            //Broadcast receiving
            udpSocket = new DatagramSocket();
            udpSocket.setBroadcast(true);
            udpSocket.setSoTimeout(BROADCAST_TIMEOUT);
            udpSocket.send(packet);
            udpSocket.receive(dpReceived);

            if(dpReceived.getAddress() != null) {
                Log.d(TAG, "detectBridge: " + dpReceived.getAddress().toString());
                return true;
            }
        } catch (IOException e) {
            // no reply or send failure
        } finally {
            if (udpSocket != null) {
                udpSocket.close();
            }
        }

        return false;
    }

    /**
     * True only if the UDP port can be bound right now. The socket is closed at once, so the port
     * can be taken again before it is used.
     */
    public static boolean UDPPortAvailable(int port) {
        DatagramSocket ds = null;
        try {
            ds = new DatagramSocket(port);
        } catch (SocketException e) {
            return false;
        } finally {
            if (ds != null) {
                ds.close();
            }
        }
        return true;
    }
}
