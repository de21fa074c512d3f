/*
 * Declares the light commands that TuyaLightsWrapper looks up by name through reflection. Each one
 * takes the command's trailing string arguments as an ArrayList, so a new command needs exactly
 * that one parameter to be found.
 */
package com.valrotra.lights.tuya;

import java.io.IOException;
import java.util.ArrayList;

public interface ILightsSBMethodsMap {
    boolean isWiFiBoxAlive(ArrayList<String> parms);

    void SetLightBrightness(ArrayList<String> parms) throws IOException;

    void SetHSVLightColor(ArrayList<String> parms) throws IOException;

    void SetLightColor(ArrayList<String> parms) throws IOException;

    void DiscoMode(ArrayList<String> parms) throws IOException;

    void TurnOffLights(ArrayList<String> parms) throws IOException;

    void WhiteLight(ArrayList<String> parms) throws IOException;

    void TurnOnLights(ArrayList<String> parms) throws IOException;

    void defaultState(ArrayList<String> parms) throws IOException;

    void release();
}
