/*
 * Chooses between two lights backends from a Boolean mode flag and forwards lifecycle and request
 * calls to the ILightsWrapper it holds. With the flag true, onCreate fetches a TuyaLightsWrapper
 * instance and onStart puts it in its initial state with code -1. With the flag false, onStart
 * builds a MiLightsServiceWrapper, which binds to the lights service. Calls must run in the order
 * setLightsMode, onCreate, onStart and then requests, with onStop before onDestroy, because
 * onDestroy drops the wrapper.
 */
package com.valrotra.lights;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.valrotra.lights.tuya.TuyaLightsWrapper;
import com.valrotra.sensoryboxservers.CommonUIHandler;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;

public class LightsDelegate {

    public static final String TAG = "LightsDelegate";
    /**
     * Every method that branches on this flag unboxes it, so setLightsMode must be given a
     * non-null value before onCreate runs.
     */
    private Boolean newMiBoxerBridge;

    private ILightsWrapper lightsWrapper;

    public LightsDelegate() {}

    public void onCreate(Context mApp_context, CommonUIHandler commonUIHandler) {
        if (newMiBoxerBridge)//TUYA
            lightsWrapper = TuyaLightsWrapper.getInstance(mApp_context, commonUIHandler);
    }

    public void onStart(CommonUIHandler commonUIHandler, ProcessMessageActivity processMessageActivity) {
        Log.d(TAG, "onStart() called with: commonUIHandler = [" + commonUIHandler + "], processMessageActivity = [" + processMessageActivity + "]");
        Log.d(TAG, "onStart: newMiBoxerBridge");
        // In Tuya mode the wrapper comes from onCreate. In MiLight mode every onStart makes a new
        // MiLightsServiceWrapper, and so a new service binding, which onStop then releases.
        if (newMiBoxerBridge)//TUYA
            lightsWrapper.initialState(-1);
        else //Milights
            lightsWrapper = new MiLightsServiceWrapper(commonUIHandler, processMessageActivity);
    }

    public void onStop(Activity processMessageActivity) {
        if (newMiBoxerBridge)//TUYA
            lightsWrapper.release(processMessageActivity);
        else //Milights
            lightsWrapper.release(processMessageActivity);
    }

    public void initialState(int responseCode) {
        if (newMiBoxerBridge)//TUYA
            lightsWrapper.initialState(responseCode);
        else //Milights
            lightsWrapper.initialState(responseCode);
    }

    public String delegateLightsRequest(String[] data) {
        if (newMiBoxerBridge)//TUYA
            return lightsWrapper.delegateLightsRequest(data);

        return lightsWrapper.delegateLightsRequest(data);
    }

    public void setLightsMode(Boolean newMiBoxerBridge) {
        this.newMiBoxerBridge = newMiBoxerBridge;
    }

    public void onDestroy() {
        this.lightsWrapper = null;
    }

    public void delegateResetLightsRequest(String reset, Context mApp_context, String wifiPassword, String ssid) {

        if (newMiBoxerBridge)//TUYA
            lightsWrapper.delegateResetLightsRequest(reset, mApp_context, wifiPassword, ssid);
        else //Milights
            lightsWrapper.delegateResetLightsRequest(reset, mApp_context, wifiPassword, ssid);
    }
}
