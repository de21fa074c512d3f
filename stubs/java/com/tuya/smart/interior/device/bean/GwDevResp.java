// Stand-in for the Tuya Home SDK: the device the cloud bound during pairing.
package com.tuya.smart.interior.device.bean;

public class GwDevResp {
    private final String gwId;
    private final String name;

    public GwDevResp(String gwId, String name) {
        this.gwId = gwId;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
