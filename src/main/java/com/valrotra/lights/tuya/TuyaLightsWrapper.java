/*
 * Entry point for the Tuya lights: one shared instance takes text commands and forwards them to a
 * TuyaLightsSBMethodsMap. That map exists only after a device id has been saved, through the inner
 * handler's onSavedDeviceId. Until then, commands return the not-ready status. Reset requests
 * either reuse a stored, locally online device or start a new binding. The inner handler gets
 * callbacks from the binding and device-manager objects and pushes the flow on: a found token or a
 * disconnect leads to a new home lookup, a configured device has its id saved, and a saved id
 * rebuilds the command map.
 */
package com.valrotra.lights.tuya;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.valrotra.lights.ILightsWrapper;
import com.valrotra.sensoryboxservers.CommonUIHandler;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class TuyaLightsWrapper implements ILightsWrapper {

    private static final String TAG = "TuyaLightsWrapper";
    private static TuyaLightsWrapper instance;
    private final IDeviceUIHandler mDeviceUIHandler;
    private final ECDeviceManager ecDeviceManager;
    /**
     * Null until a device id is saved. It is replaced each time a new id arrives.
     */
    private ILightsSBMethodsMap mTuyaLightsSBMethodsMap;

    private TuyaLightsWrapper(Context context, CommonUIHandler commonUIHandler) {
        this.mDeviceUIHandler = new BridgeDeviceUIHandler(commonUIHandler);
        this.ecDeviceManager = new ECDeviceManager(context, this.mDeviceUIHandler);
    }

    public static ILightsWrapper getInstance(Context context, CommonUIHandler commonUIHandler) {
        // There is no locking, and only the first call's context and UI handler are kept; later
        // arguments are ignored.
        if (instance == null) {
            instance = new TuyaLightsWrapper(context, commonUIHandler);
        }
        return instance;
    }

    @Override
    public void delegateResetLightsRequest(String command, Context context, String wifiPassword, String ssid) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as an empty string, which skips reuse and goes straight to binding.
        String mDevID = prefs.getString("mDevID", "");

        if (mDevID != null && !mDevID.isEmpty()){
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevID);
            // Only a device the SDK reports as locally online is reused. Offline or unknown
            // devices fall through to a fresh binding with the given SSID and password.
            if (deviceBean != null && deviceBean.getIsLocalOnline()){
                // This builds the command map at once, so the next command can succeed without any
                // binding.
                mDeviceUIHandler.onSavedDeviceId(mDevID);
                return;
            }
        }
        Log.d(TAG, "delegateResetLightsRequest: running         ecBindPresenter.detectTuyaBridge();");
        ECBindPresenter ecBindPresenter = new ECBindPresenter(context, this.mDeviceUIHandler, wifiPassword, ssid);
        ecBindPresenter.detectTuyaBridge();
    }

    @Override
    public void initialState(int responseCode) {
        Log.d(TAG, "initialState() called with: hashCode = [" + responseCode + "]");
        // This starts the home lookup, whose callbacks can end in onSavedDeviceId.
        this.ecDeviceManager.extractHomeThenSaveId();
    }

    @Override
    public void release(Activity activity) {

    }

    @Override
    public String delegateLightsRequest(String[] params) {
        if (this.mTuyaLightsSBMethodsMap == null) return ProcessMessageActivity.REQ_ERR_LOADING_NOT_READY;
        String status = ProcessMessageActivity.REQ_ERR_UNKNOWN;
        ArrayList<String> arrayList = new ArrayList<>();

        // The first two params are skipped, params[2] names the method, and all later params
        // become its arguments. For example, {a, b, "SetLightColor", "255", "0", "0"} calls
        // SetLightColor with ["255","0","0"].
        for (int i = 0; i < params.length; i++) {
            if ((i > 2)) arrayList.add(params[i]);
        }
        try {
            // getMethod finds only public methods with a single ArrayList parameter, so any public
            // method of the map class with that shape can be called, hacker included.
            Method method = mTuyaLightsSBMethodsMap.getClass().getMethod(params[2], ArrayList.class);
            method.invoke(this.mTuyaLightsSBMethodsMap, arrayList);
            status = ProcessMessageActivity.REQ_SUC;
        } catch (NoSuchMethodException e) {
            Log.d(TAG, "wrong method name: " + params[2], e);
            status = ProcessMessageActivity.REQ_ERR_METHOD_NOT_FOUND;
        } catch (InvocationTargetException e) {
            Log.d(TAG, "exception in method: " + params[2], e);
        } catch (IllegalAccessException e) {
            Log.d(TAG, "do not have access for: " + params[2], e);
        }
        return status;
    }

    /**
     * Routes callbacks to the outer instance. Most of them only log; the last four change state
     * through ecDeviceManager or the command map.
     */
    private class BridgeDeviceUIHandler implements IDeviceUIHandler {
        private final CommonUIHandler commonUIHandler;

        public BridgeDeviceUIHandler(CommonUIHandler commonUIHandler) {
            this.commonUIHandler = commonUIHandler;
        }

        @Override
        public void noHomeFound() {
            Log.d(TAG, "noHomeFound() called");
        }

        @Override
        public void getHomeDetailFailed(String errorCode, String errorMsg) {
            Log.d(TAG, "getHomeDetailFailed() called with: errorCode = [" + errorCode + "], errorMsg = [" + errorMsg + "]");
        }

        @Override
        public void noCachedHomeExiting() {
            Log.d(TAG, "noCachedHomeExiting() called");
        }

        @Override
        public void localCachedHomeFailed(String errorCode, String errorMsg) {
            Log.d(TAG, "localCachedHomeFailed() called with: errorCode = [" + errorCode + "], errorMsg = [" + errorMsg + "]");
        }

        @Override
        public void NoDevicesInHome() {
            Log.d(TAG, "NoDevicesInHome() called");
        }

        @Override
        public void showDevIsNotOnlineTip(DeviceBean deviceBean) {
            Log.d(TAG, "showDevIsNotOnlineTip() called with: deviceBean = [" + JSONObject.toJSONString(deviceBean) + "]");
        }

        @Override
        public void DeviceIsNull() {
            Log.d(TAG, "DeviceIsNull() called");
        }

        @Override
        public void storedDevIdBeanIsNull(String mDevId) {
            Log.d(TAG, "storedDevIdBeanIsNull() called with: mDevId = [" + mDevId + "]");
        }

        @Override
        public void somethingIsNull() {
            Log.d(TAG, "somethingIsNull() called");
        }

        @Override
        public void SavedDpId(String mDpId) {
            Log.d(TAG, "SavedDpId() called with: mDpId = [" + mDpId + "]");
        }

        @Override
        public void SavedSchemaBean(String mDpId) {
            Log.d(TAG, "SavedSchemaBean() called with: mDpId = [" + mDpId + "]");
        }

        @Override
        public void showMessage(String message) {
            Log.d(TAG, "showMessage() called with: send_command_failure = [" + message + "]");
        }

        @Override
        public void detectingLights() {
            Log.d(TAG, "detectingLights() called");

        }

        @Override
        public void appSecretMissing() {
            Log.d(TAG, "appSecretMissing() called");

        }

        @Override
        public void TuyaUserNull() {
            Log.d(TAG, "TuyaUserNull() called");

        }

        @Override
        public void onLoginFailed() {
            Log.d(TAG, "onLoginFailed() called");
        }

        @Override
        public void onTokenFound(String token) {
            // A token means the user can reach the home data, so the home lookup runs again to
            // find and save a device id.
            ecDeviceManager.extractHomeThenSaveId();
        }

        @Override
        public void onSavedDeviceId(String devId) {
            Log.d(TAG, "onSavedDeviceId() called with: devId = [" + devId + "]");
            // The old map is released before it is replaced, so its bridge is let go before a new
            // bridge is built for the new id.
            if (mTuyaLightsSBMethodsMap != null) {
                mTuyaLightsSBMethodsMap.release();
                mTuyaLightsSBMethodsMap = null;
            }
            // This handler is passed on, so the new bridge's callbacks come back here.
            TuyaLightsWrapper.this.mTuyaLightsSBMethodsMap = new TuyaLightsSBMethodsMap(this, devId);
        }

        @Override
        public void onDeviceConfigured(DeviceBean devResp) {
            // Saving the id is expected to lead back to onSavedDeviceId, which rebuilds the
            // command map for the new device.
            ecDeviceManager.saveDevId(devResp);
        }

        @Override
        public void onDeviceDisconnected() {
            // A disconnect repeats the lookup that initialState runs, so the map is rebuilt once a
            // device id is found again.
            ecDeviceManager.extractHomeThenSaveId();
        }
    }
}
