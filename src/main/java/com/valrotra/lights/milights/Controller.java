package com.valrotra.lights.milights;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valrotra.sensoryboxservers.ProcessMessageActivity;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.TreeSet;

/**
 * The v3 (v6 protocol) bridge found by "HF-A11ASSISTHREAD" on the admin port. init discovers the
 * bridges on a background thread; with exactly one, it opens a session on UDP 5987 and announces
 * Constants.BILIGHT_DEVICE_CONNECTED, otherwise Constants.BILIGHT_DISCOVERED_DEVICES_CHANGED.
 * release closes the session and announces Constants.BILIGHT_NOTIFY_RELEASED. Commands are
 * 22-byte session packets that the bridge acknowledges; they go to the SupportedWiFiBox zone of
 * RGBW/WW/CW lights (colour 0-255, brightness 0-100).
 */
enum Controller {
    INSTANCE;

    private static final String TAG = Controller.class.getName();
    private static final byte[] START_SESSION = {0x20, 0x00, 0x00, 0x00, 0x16, 0x02, 0x62, 0x3A, (byte) 0xD5,
            (byte) 0xED, (byte) 0xA3, 0x01, (byte) 0xAE, 0x08, 0x2D, 0x46, 0x61, 0x41, (byte) 0xA7, (byte) 0xF6,
            (byte) 0xDC, (byte) 0xAF, (byte) 0xD3, (byte) 0xE6, 0x00, 0x00, 0x1E};
    private static final int SESSION_REPLY = 0x28, COMMAND_REPLY = 0x88, KEEP_ALIVE = 0xD0, KEEP_ALIVE_REPLY = 0xD8;
    private static final int REMOTE_STYLE = 0x08;
    private static final int COLOR = 0x01, BRIGHTNESS = 0x03, SWITCH = 0x04, KELVIN = 0x05, MODE = 0x06;
    private static final int ON = 0x01, OFF = 0x02, SPEED_DOWN = 0x04, COOL_WHITE = 0x64, FIRST_DISCO_MODE = 0x01;
    private static final int REPLY_TIMEOUT_MS = 500, ATTEMPTS = 3;
    private static final long DISCOVERY_MS = 1500;

    /** Guards the fields; io serializes the exchanges with the bridge. */
    private static final Object lock = new Object();
    private static final Object io = new Object();
    private static Context context;
    private static Thread discovery;
    private static DatagramSocket session;
    private static InetAddress bridgeAddress;
    private static byte sessionId1, sessionId2;
    private static byte sequence;
    /** Set when the bridge left the last exchange unanswered. */
    private static volatile boolean unanswered;

    static void init(Context applicationContext) {
        synchronized (lock) {
            context = applicationContext.getApplicationContext();
            discovery = new Thread(new Runnable() {
                @Override
                public void run() {
                    discover();
                }
            }, "MiLight discovery");
            discovery.start();
        }
    }

    /**
     * Stops a discovery in progress. Nothing is announced for it.
     */
    static void cancel() {
        synchronized (lock) {
            discovery = null;
        }
    }

    /**
     * Closing the socket also ends an exchange in progress on another thread.
     */
    static void release() {
        DatagramSocket released;
        synchronized (lock) {
            discovery = null;
            released = session;
            session = null;
        }
        if (released != null) {
            released.close();
            announce(Constants.BILIGHT_NOTIFY_RELEASED);
        }
    }

    /**
     * False at once when the bridge left the last exchange unanswered; otherwise sends the
     * session keep-alive and waits for the bridge's answer, for up to ATTEMPTS * REPLY_TIMEOUT_MS.
     */
    static boolean isWiFiBoxAlive() {
        if (unanswered) {
            return false;
        }
        synchronized (io) {
            DatagramSocket socket = session();
            return socket != null && exchange(socket, new byte[]{(byte) KEEP_ALIVE, 0, 0, 0, 0x02, sessionId1, sessionId2}, KEEP_ALIVE_REPLY, -1);
        }
    }

    void switchOnOff(boolean on) {
        command(SWITCH, on ? ON : OFF, 0);
    }

    void setWhite() {
        command(KELVIN, COOL_WHITE, 0);
    }

    void sendColor(int color) {
        command(COLOR, color, color);
    }

    void sendBrightness(int brightness) {
        command(BRIGHTNESS, brightness, 0);
    }

    void setDisco() {
        command(MODE, FIRST_DISCO_MODE, 0);
    }

    void slowerDisco() {
        command(SWITCH, SPEED_DOWN, 0);
    }

    private static DatagramSocket session() {
        synchronized (lock) {
            return session;
        }
    }

    private static boolean isDiscovering() {
        synchronized (lock) {
            return discovery == Thread.currentThread();
        }
    }

    private static void discover() {
        SupportedWiFiBox box = SupportedWiFiBox.MiLight30;
        TreeSet<Device> devices = new TreeSet<>();
        DatagramSocket probe = null;
        try {
            byte[] data = box.getDetectBridgePacketData();
            DatagramPacket packet = new DatagramPacket(data, data.length, InetAddress.getByName(ProcessMessageActivity.bridgeBroadcastAddress), box.getAdminPort());
            probe = new DatagramSocket();
            probe.setBroadcast(true);
            probe.setSoTimeout(REPLY_TIMEOUT_MS);
            probe.send(packet);
            long end = System.currentTimeMillis() + DISCOVERY_MS;
            byte[] buffer = new byte[256];
            while (System.currentTimeMillis() < end && isDiscovering()) {
                DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                try {
                    probe.receive(reply);
                } catch (SocketTimeoutException e) {
                    probe.send(packet);
                    continue;
                }
                // a bridge answers "ip,mac,name"
                String[] fields = new String(reply.getData(), 0, reply.getLength()).trim().split(",");
                if (fields.length >= 2) {
                    devices.add(new Device(fields[0], fields[1]));
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "discover: failed", e);
        } finally {
            if (probe != null) {
                probe.close();
            }
        }
        if (!isDiscovering()) {
            return;
        }
        boolean connected = devices.size() == 1 && startSession(devices.first().addrIP);
        if (isDiscovering()) {
            announce(connected ? Constants.BILIGHT_DEVICE_CONNECTED : Constants.BILIGHT_DISCOVERED_DEVICES_CHANGED);
        } else if (connected) {
            // released while the session was opening
            DatagramSocket opened;
            synchronized (lock) {
                opened = session;
                session = null;
            }
            if (opened != null) {
                opened.close();
            }
        }
    }

    private static boolean startSession(String address) {
        synchronized (io) {
            DatagramSocket socket = null;
            try {
                bridgeAddress = InetAddress.getByName(address);
                socket = new DatagramSocket();
                socket.setSoTimeout(REPLY_TIMEOUT_MS);
                byte[] reply = new byte[64];
                for (int attempt = 0; attempt < ATTEMPTS; attempt++) {
                    socket.send(new DatagramPacket(START_SESSION, START_SESSION.length, bridgeAddress, SupportedWiFiBox.MiLight30.getPort()));
                    DatagramPacket packet = new DatagramPacket(reply, reply.length);
                    try {
                        socket.receive(packet);
                    } catch (SocketTimeoutException e) {
                        continue;
                    }
                    if (packet.getLength() >= 21 && (reply[0] & 0xFF) == SESSION_REPLY) {
                        sessionId1 = reply[19];
                        sessionId2 = reply[20];
                        unanswered = false;
                        synchronized (lock) {
                            session = socket;
                        }
                        return true;
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "startSession: " + address, e);
            }
            if (socket != null) {
                socket.close();
            }
            return false;
        }
    }

    /**
     * Sends one light command: 0x31, password 00 00, remote style, command, value, then three
     * fill bytes (the colour repeats its value there).
     */
    private void command(int command, int value, int fill) {
        synchronized (io) {
            DatagramSocket socket = session();
            if (socket == null) {
                Log.w(TAG, "command " + command + ": no bridge session");
                return;
            }
            sequence++;
            byte[] packet = {(byte) 0x80, 0, 0, 0, 0x11, sessionId1, sessionId2, 0, sequence, 0,
                    0x31, 0, 0, REMOTE_STYLE, (byte) command, (byte) value, (byte) fill, (byte) fill, (byte) fill,
                    (byte) SupportedWiFiBox.MiLight30.getZone(), 0, 0};
            int checksum = 0;
            for (int i = 10; i < 21; i++) {
                checksum += packet[i] & 0xFF;
            }
            packet[21] = (byte) checksum;
            if (!exchange(socket, packet, COMMAND_REPLY, sequence)) {
                Log.w(TAG, "command " + command + ": not acknowledged");
            }
        }
    }

    /**
     * Sends the packet until a reply of the given type (and sequence number, unless -1) arrives,
     * at most ATTEMPTS times. Called with io held.
     */
    private static boolean exchange(DatagramSocket socket, byte[] data, int replyType, int replySequence) {
        byte[] reply = new byte[64];
        try {
            for (int attempt = 0; attempt < ATTEMPTS; attempt++) {
                socket.send(new DatagramPacket(data, data.length, bridgeAddress, SupportedWiFiBox.MiLight30.getPort()));
                long end = System.currentTimeMillis() + REPLY_TIMEOUT_MS;
                while (System.currentTimeMillis() < end) {
                    DatagramPacket packet = new DatagramPacket(reply, reply.length);
                    try {
                        socket.receive(packet);
                    } catch (SocketTimeoutException e) {
                        break;
                    }
                    if ((reply[0] & 0xFF) == replyType && (replySequence == -1 || (packet.getLength() > 6 && reply[6] == (byte) replySequence))) {
                        unanswered = false;
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            if (!socket.isClosed()) {
                Log.e(TAG, "exchange: failed", e);
            }
        }
        unanswered = true;
        return false;
    }

    private static void announce(String action) {
        Context applicationContext = context;
        if (applicationContext != null) {
            applicationContext.sendBroadcast(new Intent(action).setPackage(applicationContext.getPackageName()));
        }
    }
}
