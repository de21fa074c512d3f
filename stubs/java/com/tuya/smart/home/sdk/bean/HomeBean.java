// Stand-in for the Tuya Home SDK: one home of the user and its devices.
package com.tuya.smart.home.sdk.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one home's id, name and device list, and the list starts empty rather than null.
 */
public class HomeBean {
    private long homeId;
    private String name;
    private List<DeviceBean> deviceList = new ArrayList<>();

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceBean> deviceList) {
        this.deviceList = deviceList;
    }

    @Override
    public String toString() {
        return "HomeBean{" + homeId + ", " + name + ", devices=" + deviceList + "}";
    }
}
