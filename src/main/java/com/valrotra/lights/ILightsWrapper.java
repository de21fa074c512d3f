/*
 * Contract shared by the lights backends: release on stop, set an initial state from a response
 * code, forward requests, and forward a bridge reset with Wi-Fi credentials.
 */
package com.valrotra.lights;

import android.app.Activity;
import android.content.Context;

public interface ILightsWrapper {
    void release(Activity activity);

    void initialState(int responseCode);

    String delegateLightsRequest(String[] data);

    void delegateResetLightsRequest(String data, Context applicationContext, String wifiPassword, String ssid);
}
