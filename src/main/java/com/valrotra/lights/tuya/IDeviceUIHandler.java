/*
 * Declares the callbacks that the home lookup, device-id lookup, login and binding steps use to
 * report results. These cover failures, missing data, saved ids, a found token, and devices that
 * were configured or disconnected.
 */
package com.valrotra.lights.tuya;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface IDeviceUIHandler {

    void noHomeFound();
    void getHomeDetailFailed(String errorCode, String errorMsg);
    void noCachedHomeExiting();
    void localCachedHomeFailed(String errorCode, String errorMsg);
    void NoDevicesInHome();
    void showDevIsNotOnlineTip(DeviceBean deviceBean);

    void DeviceIsNull();
    void storedDevIdBeanIsNull(String devId);
    void somethingIsNull();
    void SavedDpId(String mDpId);
    void SavedSchemaBean(String mDpId);
    void showMessage(String message);

    void detectingLights();
    void appSecretMissing();

    void TuyaUserNull();
    void onLoginFailed();

    /**
     * In TuyaLightsWrapper, this and the last three callbacks start further steps; every other
     * callback there only writes a log line.
     */
    void onTokenFound(String token);
    void onSavedDeviceId(String devId);
    void onDeviceConfigured(DeviceBean devResp);
    void onDeviceDisconnected();
}
