// Stand-in for the Tuya Home SDK entry point; it hands every request to the local cloud stand-in.
package com.tuya.smart.home.sdk;

import android.app.Application;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.api.INeedLoginListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaUser;

/**
 * Every manager getter returns the one LocalTuyaCloud from init, unlike the Tuya SDK's separate
 * manager objects; before init, getUserInstance gives null and most others throw.
 */
public class TuyaHomeSdk {
    private static volatile LocalTuyaCloud cloud;

    private TuyaHomeSdk() {}

    public static void init(Application application) {
        cloud = new LocalTuyaCloud(application);
    }

    private static LocalTuyaCloud cloud() {
        if (cloud == null) throw new IllegalStateException("TuyaHomeSdk.init was not called");
        return cloud;
    }

    public static void setDebugMode(boolean debug) {
        L.setLogSwitcher(debug);
    }

    public static void setOnNeedLoginListener(INeedLoginListener listener) {
        cloud().setNeedLoginListener(listener);
    }

    /** Null until the SDK is initialised. */
    public static ITuyaUser getUserInstance() {
        return cloud == null ? null : cloud.user();
    }

    public static LocalTuyaCloud getHomeManagerInstance() {
        return cloud();
    }

    public static LocalTuyaCloud getActivatorInstance() {
        return cloud();
    }

    public static LocalTuyaCloud getDataInstance() {
        return cloud();
    }

    public static LocalTuyaCloud.Home newHomeInstance(long homeId) {
        return cloud().home(homeId);
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return cloud().device(devId);
    }
}
