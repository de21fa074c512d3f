/*
 * Pairs a device's IP and MAC strings and orders devices by IP as text, so a final octet 10 sorts
 * before 9.
 */
package com.valrotra.lights.milights;

class Device implements Comparable<Device> {
    private final String addrMAC;
    final String addrIP;

    Device(String addrIP, String addrMAC) {
        this.addrIP = addrIP;
        this.addrMAC = addrMAC;
    }

    @Override
    public int compareTo(Device d) {
        return this.addrIP.compareTo(d.addrIP);
    }

}
