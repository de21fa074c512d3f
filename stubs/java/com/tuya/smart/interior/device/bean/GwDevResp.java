// Stand-in for the Tuya Home SDK: the device the cloud bound during pairing.
package com.tuya.smart.interior.device.bean;

public class GwDevResp {
    private final String name;

    public GwDevResp(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
