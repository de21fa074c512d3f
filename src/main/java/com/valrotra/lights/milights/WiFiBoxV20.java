/*
 * Turns each light call into one or two 3-byte packets queued on a single worker, with ranges
 * checked on the caller's thread first. Zone-specific codes are worked out from the zone 1 code,
 * and the brightness range reported to callers is the range the checks accept.
 */
package com.valrotra.lights.milights;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The v2 bridge found by "Link_Wi-Fi": the legacy 3-byte RGBW command set (command, value, 0x55)
 * sent through the bridge socket to port 8899, for the zone of BridgeHandlerData (0 = all, 1-4).
 * Colour, brightness, white and disco follow a zone-on command by 100 ms, as the bridge expects.
 * Commands are queued on one worker thread, so they keep their order and never do network I/O on
 * the caller's thread.
 */
class WiFiBoxV20 implements IWiFiBox {
    private static final String TAG = WiFiBoxV20.class.getName();

    private static final int SUFFIX = 0x55;
    private static final int ALL_OFF = 0x41, ALL_ON = 0x42, ZONE1_ON = 0x45, ZONE1_OFF = 0x46;
    private static final int DISCO = 0x4D, BRIGHTNESS = 0x4E, COLOR = 0x40, ALL_WHITE = 0xC2, ZONE1_WHITE = 0xC5;
    private static final int MIN_BRIGHTNESS = 0x02, MAX_BRIGHTNESS = 0x1B, MAX_COLOR = 0xFF;
    private static final long ZONE_ON_DELAY_MS = 100;

    private final IBridgeUdpSocket bridge;
    private final int zone;
    private final ExecutorService sender = Executors.newSingleThreadExecutor();

    WiFiBoxV20(IBridgeUdpSocket bridge, BridgeHandlerData bridgeHandlerData) {
        this.bridge = bridge;
        this.zone = bridgeHandlerData.getZone();
        // Zones outside 0 to 4 fail at construction, so zoneCommand only ever computes offsets for
        // zones 1 to 4.
        if (zone < 0 || zone > 4) {
            throw new IllegalArgumentException("zone " + zone);
        }
    }

    private int zoneCommand(int allCommand, int zone1Command) {
        // Zone n uses the zone 1 code plus 2 × (n - 1): for zone 3, on is 0x45 + 4 = 0x49 and
        // white is 0xC5 + 4 = 0xC9; zone 0 uses the all-zones code.
        return zone == 0 ? allCommand : zone1Command + 2 * (zone - 1);
    }

    private void send(final boolean zoneOnFirst, final int command, final int value) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (zoneOnFirst) {
                        bridge.sendMessage(new byte[]{(byte) zoneCommand(ALL_ON, ZONE1_ON), 0, SUFFIX});
                        // The sleep holds the single worker, so every queued command behind this
                        // one waits too.
                        Thread.sleep(ZONE_ON_DELAY_MS);
                    }
                    bridge.sendMessage(new byte[]{(byte) command, (byte) value, SUFFIX});
                } catch (IOException e) {
                    Log.e(TAG, "send: command " + command + " failed", e);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag; the command itself is then not sent.
                    Thread.currentThread().interrupt();
                }
            }
        });
    }

    @Override
    public void color(int color) throws IllegalArgumentException {
        // Checked before queueing, so the exception reaches the caller rather than the worker.
        if (color < 0 || color > MAX_COLOR) {
            throw new IllegalArgumentException("color " + color);
        }
        send(true, COLOR, color);
    }

    @Override
    public void brightness(int value) throws IllegalArgumentException {
        if (value < MIN_BRIGHTNESS || value > MAX_BRIGHTNESS) {
            throw new IllegalArgumentException("brightness " + value);
        }
        send(true, BRIGHTNESS, value);
    }

    @Override
    public void white() {
        send(true, zoneCommand(ALL_WHITE, ZONE1_WHITE), 0);
    }

    @Override
    public void on() {
        send(false, zoneCommand(ALL_ON, ZONE1_ON), 0);
    }

    @Override
    public void off() {
        send(false, zoneCommand(ALL_OFF, ZONE1_OFF), 0);
    }

    @Override
    public void discoMode() {
        send(true, DISCO, 0);
    }

    @Override
    public void maxBrightness() {
        brightness(MAX_BRIGHTNESS);
    }

    @Override
    public int getMinBrightness() {
        return MIN_BRIGHTNESS;
    }

    @Override
    public float getRangeBrightness() {
        // For 0x02 to 0x1B this is 25, the number of steps above getMinBrightness.
        return MAX_BRIGHTNESS - MIN_BRIGHTNESS;
    }

    @Override
    public int getMaxColor() {
        return MAX_COLOR;
    }

    @Override
    public void release() {
        // After shutdown the executor rejects further light calls with RejectedExecutionException,
        // while tasks already queued still run.
        sender.shutdown();
        bridge.releaseSocket();
    }

    @Override
    public boolean isWiFiBoxAlive() {
        // Goes straight to the bridge on the caller's thread, not through the command queue.
        return bridge.ping();
    }
}
