/*
 * Lists the two bridge models the lights code can detect, each pairing the payload used to find it
 * with its protocol version and command port. Both share the default admin port and zone set in
 * the constructor. Each constant also carries a mutable lastFound time, starting at Long.MIN_VALUE
 * until setLastFound is called; since enum constants are single instances, that value is shared by
 * all code in the process.
 */
package com.valrotra.lights.milights;

/**
 * <p>
 * Supported Mi-Light Box:
 * MiLight30 -> bytes -> HF-A11ASSISTHREAD, WiFiBoxVersion 3.0, adminPort 48899, port 5987, zone 1.
 * MiLight20 -> bytes -> Link_Wi-Fi, WiFiBoxVersion 2.0, adminPort 48899, port 8899, zone 1.
 */
enum SupportedWiFiBox {
    /**
     * getBytes uses the platform default charset to turn these names into the detection payload.
     */
    MiLight30("HF-A11ASSISTHREAD".getBytes(), WiFiBoxVersion.ThreePointZero, 5987),
    MiLight20("Link_Wi-Fi".getBytes(), WiFiBoxVersion.TwoPointZero, 8899);

    private static final int DEFAULT_ADMIN_PORT = 48899;
    private static final int DEFAULT_ZONE = 1;

    private final byte[] detectBridgePacketData;
    private final WiFiBoxVersion version;
    private final int port;
    private final int adminPort;
    private final int zone;
    /**
     * The only field that changes after construction, through setLastFound.
     */
    private long lastFound = Long.MIN_VALUE;

    SupportedWiFiBox(byte[] detectBridgePacketData, WiFiBoxVersion version, int port) {
        this.detectBridgePacketData = detectBridgePacketData;
        this.version = version;
        this.port = port;
        this.adminPort = DEFAULT_ADMIN_PORT;
        this.zone = DEFAULT_ZONE;
    }

    public byte[] getDetectBridgePacketData() {
        return detectBridgePacketData;
    }

    public int getPort() {
        return port;
    }

    public int getAdminPort() {
        return adminPort;
    }

    public WiFiBoxVersion getVersion() {
        return version;
    }

    public int getZone() {
        return zone;
    }

    public void setLastFound(long lastFound) {
        this.lastFound = lastFound;
    }

    public long getLastFound() {
        return lastFound;
    }

    public enum WiFiBoxVersion {
        TwoPointZero,
        ThreePointZero
    }

}
