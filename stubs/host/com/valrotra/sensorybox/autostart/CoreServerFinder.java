// Stand-in for the core server's address finder: answers each UDP "FindIPAddress" on loopback.
package com.valrotra.sensorybox.autostart;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/** Listens on 127.0.0.1 and answers each datagram that holds the message with the server's address. */
public class CoreServerFinder extends Thread {
    private final DatagramSocket socket;
    private final String message;

    public CoreServerFinder(int port, String message) throws IOException {
        socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
        this.message = message;
        setDaemon(true);
    }

    public int port() {
        return socket.getLocalPort();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[100];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                if (!message.equals(new String(packet.getData(), 0, packet.getLength()))) continue;
                byte[] answer = socket.getLocalAddress().getHostAddress().getBytes();
                socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }

    public void close() {
        socket.close();
    }
}
