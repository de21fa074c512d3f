/*
 * Callbacks through which the lights code reports connection stages and failures to the UI, and
 * through which it gets the application Context.
 */
package com.valrotra.lights;

import android.content.Context;

public interface ILightsUIHandler {
    void detectingLights();

    void connecting();

    void checkingWifi();

    void extractingIpAddress();

    void successConnection();

    void taskFinished();

    void cantGetWifiBox();

    void notSet();

    void wifiLost();

    void resetSensoryBox();

    Context getApplicationContext();
}
