// Stand-in for the MiLight WiFi bridge device (v2 "Link_Wi-Fi" and v3 "HF-A11ASSISTHREAD") on loopback.
package com.valrotra.host;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Answers the discovery probes on UDP 48899 with "ip,mac,name", the v3 session on UDP 5987
 * (session start, acknowledged commands, keep-alive), and the v2 3-byte commands on port 8899
 * (UDP packets, or one after another on a TCP connection). Prints each command it receives in
 * readable form, and each TCP connection.
 * Arguments: v2, v3 or both (default): which bridge kind answers the probes.
 */
public class MiLightBridge {
    /** Every line printed, in order. */
    public static final List<String> printed = Collections.synchronizedList(new ArrayList<String>());

    private static final String MAC = "ACCF23F57AD4";
    private static final byte[] MAC_BYTES = {(byte) 0xAC, (byte) 0xCF, 0x23, (byte) 0xF5, 0x7A, (byte) 0xD4};
    /**
     * The session id here is fixed at 05 01 for every session start, unlike a real bridge, which
     * hands out its own session id in the reply.
     */
    private static final byte SESSION_1 = 0x05, SESSION_2 = 0x01;

    private final InetAddress loopback;
    private final boolean v2, v3;
    private final List<java.io.Closeable> sockets = new ArrayList<>();

    public MiLightBridge(boolean v2, boolean v3) throws IOException {
        this.loopback = InetAddress.getByName("127.0.0.1");
        this.v2 = v2;
        this.v3 = v3;
    }

    public static void main(String[] args) throws Exception {
        String kind = args.length > 0 ? args[0] : "both";
        MiLightBridge bridge = new MiLightBridge(!kind.equals("v3"), !kind.equals("v2"));
        bridge.start();
        print("bridge stand-in (" + kind + ") on 127.0.0.1: discovery UDP 48899, v3 UDP 5987, v2 UDP/TCP 8899");
        Thread.currentThread().join();
    }

    /** Closes its sockets: the bridge is gone. */
    public void stop() throws IOException {
        for (java.io.Closeable socket : sockets) socket.close();
        print("stopped");
    }

    public void start() throws IOException {
        final DatagramSocket admin = new DatagramSocket(new InetSocketAddress(loopback, 48899));
        final DatagramSocket session = new DatagramSocket(new InetSocketAddress(loopback, 5987));
        sockets.add(admin);
        sockets.add(session);
        daemon(new Runnable() {
            public void run() {
                serveDiscovery(admin);
            }
        });
        daemon(new Runnable() {
            public void run() {
                serveSession(session);
            }
        });
        try {
            final DatagramSocket legacy = new DatagramSocket(new InetSocketAddress(loopback, 8899));
            sockets.add(legacy);
            daemon(new Runnable() {
                public void run() {
                    serveLegacyUdp(legacy);
                }
            });
        } catch (IOException e) {
            print("v2 UDP 8899 not bound: " + e.getMessage());
        }
        final ServerSocket legacyTcp = new ServerSocket();
        legacyTcp.bind(new InetSocketAddress(loopback, 8899));
        sockets.add(legacyTcp);
        daemon(new Runnable() {
            public void run() {
                serveLegacyTcp(legacyTcp);
            }
        });
    }

    private void serveDiscovery(DatagramSocket socket) {
        byte[] buffer = new byte[256];
        String lastProbe = null;
        long lastProbeTime = 0;
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                String probe = new String(packet.getData(), 0, packet.getLength()).trim();
                String answer = null;
                if (probe.equals("HF-A11ASSISTHREAD") && v3) {
                    answer = "127.0.0.1," + MAC + ",HF-LPB100";
                } else if (probe.equals("Link_Wi-Fi") && v2) {
                    answer = "127.0.0.1," + MAC + ",";
                }
                if (answer != null) {
                    socket.send(new DatagramPacket(answer.getBytes(), answer.length(), packet.getSocketAddress()));
                }
                // a finder repeats its probe in bursts: one line a burst
                if (!probe.equals(lastProbe) || System.currentTimeMillis() - lastProbeTime > 3000) {
                    print("discovery probe \"" + probe + "\"" + (answer == null ? " ignored" : " answered " + answer));
                }
                lastProbe = probe;
                lastProbeTime = System.currentTimeMillis();
            } catch (IOException e) {
                if (!socket.isClosed()) print("discovery: " + e);
            }
        }
    }

    private void serveSession(DatagramSocket socket) {
        byte[] in = new byte[256];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(in, in.length);
                socket.receive(packet);
                int type = in[0] & 0xFF;
                byte[] answer = null;
                if (type == 0x20 && v3) {
                    answer = new byte[]{0x28, 0, 0, 0, 0x11, 0, 0x02, MAC_BYTES[0], MAC_BYTES[1], MAC_BYTES[2], MAC_BYTES[3],
                            MAC_BYTES[4], MAC_BYTES[5], 0x69, (byte) 0xF0, 0x3C, 0x23, 0, 0x01, SESSION_1, SESSION_2, 0};
                    print("v3 session started");
                } else if (type == 0xD0 && packet.getLength() >= 7 && in[5] == SESSION_1 && in[6] == SESSION_2) {
                    answer = new byte[]{(byte) 0xD8, 0, 0, 0, 0x07, MAC_BYTES[0], MAC_BYTES[1], MAC_BYTES[2], MAC_BYTES[3],
                            MAC_BYTES[4], MAC_BYTES[5], 0x01};
                    print("v3 keep-alive");
                } else if (type == 0x80 && packet.getLength() == 22 && in[5] == SESSION_1 && in[6] == SESSION_2) {
                    int checksum = 0;
                    for (int i = 10; i < 21; i++) checksum += in[i] & 0xFF;
                    if ((checksum & 0xFF) != (in[21] & 0xFF)) {
                        print("v3 command with a wrong checksum ignored");
                    } else {
                        answer = new byte[]{(byte) 0x88, 0, 0, 0, 0x03, 0, in[8], 0};
                        print("zone " + in[19] + " " + v3Command(in[14] & 0xFF, in[15] & 0xFF));
                    }
                } else {
                    print("v3 packet ignored: " + hex(in, packet.getLength()));
                }
                if (answer != null) {
                    socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                if (!socket.isClosed()) print("session: " + e);
            }
        }
    }

    private static String v3Command(int command, int value) {
        switch (command) {
            case 0x01:
                return "color " + value;
            case 0x02:
                return "saturation " + value;
            case 0x03:
                return "brightness " + value;
            case 0x04:
                String[] switches = {"?", "on", "off", "disco faster", "disco slower", "night light"};
                return value < switches.length ? switches[value] : "switch " + value;
            case 0x05:
                return "white " + value;
            case 0x06:
                return "disco mode " + value;
            default:
                return String.format("command %02X %d", command, value);
        }
    }

    private void serveLegacyUdp(DatagramSocket socket) {
        byte[] in = new byte[16];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(in, in.length);
                socket.receive(packet);
                print(v2Command(in[0] & 0xFF, in[1] & 0xFF));
            } catch (IOException e) {
                if (!socket.isClosed()) print("v2 udp: " + e);
            }
        }
    }

    private void serveLegacyTcp(ServerSocket server) {
        while (!server.isClosed()) {
            try {
                final Socket client = server.accept();
                print("v2 tcp connection");
                daemon(new Runnable() {
                    public void run() {
                        try (DataInputStream in = new DataInputStream(client.getInputStream())) {
                            byte[] command = new byte[3];
                            while (true) {
                                in.readFully(command);
                                print(v2Command(command[0] & 0xFF, command[1] & 0xFF));
                            }
                        } catch (EOFException e) {
                            // the game closed the connection
                        } catch (IOException e) {
                            print("v2 tcp: " + e);
                        }
                    }
                });
            } catch (IOException e) {
                if (!server.isClosed()) print("v2 tcp: " + e);
            }
        }
    }

    private static String v2Command(int command, int value) {
        if (command == 0x41) return "all off";
        if (command == 0x42) return "all on";
        if (command == 0xC2) return "all white";
        if (command >= 0x45 && command <= 0x4C) {
            return "zone " + ((command - 0x45) / 2 + 1) + ((command - 0x45) % 2 == 0 ? " on" : " off");
        }
        if (command >= 0xC5 && command <= 0xCB && (command - 0xC5) % 2 == 0) {
            return "zone " + ((command - 0xC5) / 2 + 1) + " white";
        }
        switch (command) {
            case 0x40:
                return "color " + value;
            case 0x4E:
                return "brightness " + value;
            case 0x4D:
                return "disco mode";
            case 0x43:
                return "disco slower";
            case 0x44:
                return "disco faster";
            default:
                return String.format("command %02X %d", command, value);
        }
    }

    private static String hex(byte[] data, int length) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) text.append(String.format("%02X ", data[i]));
        return text.toString().trim();
    }

    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        thread.start();
    }

    private static synchronized void print(String line) {
        printed.add(line);
        System.out.println("bridge: " + line);
        System.out.flush();
    }
}
