/*
 * Shared connection settings for one bridge. The detect packet, ports, version and zone are copied
 * from a SupportedWiFiBox at construction, while the address and network type are filled in later
 * through the setters.
 */
package com.valrotra.lights.milights;

import com.valrotra.network.NetworkType;

import java.net.InetAddress;

class BridgeHandlerData {
    private final byte[] detectBridgePacketData;
    private final int port;
    private final int adminPort;
    private final SupportedWiFiBox.WiFiBoxVersion wiFiBoxVersion;
    private int zone;

    /**
     * Null until BridgeHandler.parseConnectionData sets it. BridgeCommandSocket and ping both read
     * it.
     */
    private InetAddress address;
    /**
     * Must be set before a BridgeCommandSocket is built, because that class switches on it.
     */
    private NetworkType networkType;

    BridgeHandlerData(SupportedWiFiBox supportedWiFiBox) {
        this.detectBridgePacketData = supportedWiFiBox.getDetectBridgePacketData();
        this.port = supportedWiFiBox.getPort();
        this.adminPort = supportedWiFiBox.getAdminPort();
        this.wiFiBoxVersion = supportedWiFiBox.getVersion();
        this.zone = supportedWiFiBox.getZone();
    }

    byte[] getDetectBridgePacketData() {
        return detectBridgePacketData;
    }

    int getAdminPort() {
        return this.adminPort;
    }

    void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }

    int getPort() {
        return port;
    }

    NetworkType getNetworkType() {
        return networkType;
    }

    int getZone() {
        return zone;
    }

    InetAddress getAddress() {
        return address;
    }

    void setAddress(InetAddress address) {
        this.address = address;
    }
}
