/*
 * Turns string-list commands into calls on one ILightsBridge, built for a single device id when
 * the object is created. TuyaLightsWrapper finds these public methods by name and passes in the
 * command's arguments. Every method is synchronized, so commands on one instance run one at a time
 * against the bridge. Some commands make more than one bridge call in a fixed order, such as color
 * then link.
 */
package com.valrotra.lights.tuya;

import android.graphics.Color;
import android.util.Log;

import com.valrotra.sensoryboxservers.ProcessMessageActivity;

import java.io.IOException;
import java.util.ArrayList;

public class TuyaLightsSBMethodsMap implements ILightsSBMethodsMap {
    private static final String TAG = "TuyaLightsSBMethodsMap";
    private final ILightsBridge lightsBridge;


    /**
     * The UI handler is passed to the bridge so that its results go back to the same callbacks
     * that created this object.
     */
    public TuyaLightsSBMethodsMap(IDeviceUIHandler deviceUIHandler, String devId) {
        Log.d(TAG, "TuyaLightsSBMethodsMap() called with: mDeviceUIHandler = [" + deviceUIHandler + "], devId = [" + devId + "]");
        this.lightsBridge = new ECBridgePresenter(deviceUIHandler, devId);
    }

    public synchronized void SetLightBrightness(ArrayList<String> parms) throws IOException {
        String brightnessString = parms.get(0);
        // The trailing "f" is stripped before parsing and the result is scaled by 1000 without
        // clamping, so "0.75f" becomes 750. A value that does not parse throws
        // NumberFormatException.
        int mBrightness = (int) (1000 * Float.parseFloat(
                brightnessString.replace("f", "")));
        Log.d("values in brightness", mBrightness + " Received : " + brightnessString);
        this.lightsBridge.brightness(mBrightness);
    }
    public synchronized void SetHSVLightColor(ArrayList<String> parms) throws IOException {
        this.lightsBridge.colorString(parms.get(0));
    }
    public synchronized void SetLightColor(ArrayList<String> parms) throws IOException {
        float hsv[] = new float[3];
        Color.colorToHSV(Color.argb(255,
                Integer.parseInt(parms.get(0)),
                Integer.parseInt(parms.get(1)),
                Integer.parseInt(parms.get(2))),
                hsv);

        // The hue from 0 to 360 is scaled to 0 to 255, and each of two bands is then mirrored
        // within itself. Values 0 to 192 map to 192 down to 0: red, hue 0, gives 192, and blue,
        // hue 240, gives 170 and then 22. Values 193 to 255 map to 448 minus the value: hue 300
        // gives 212 and then 236.
        int colorValue = (int) (hsv[0] / 360 * 255);
        if (colorValue > 192) {
            colorValue = colorValue - 193;
            colorValue = 62 - colorValue;
            colorValue = colorValue + 193;
        } else {
            colorValue = 192 - colorValue;
        }
        this.lightsBridge.color(colorValue);
        this.lightsBridge.link();
        Log.d(TAG, "SetLightColor() called with: params = [" + parms + "]");
    }
    public synchronized void DiscoMode(ArrayList<String> parms) throws IOException {
        this.lightsBridge.discoMode();
    }
    public synchronized void TurnOffLights(ArrayList<String> parms) throws IOException {
        this.lightsBridge.off();
    }
    public synchronized void WhiteLight(ArrayList<String> parms) throws IOException {
        this.lightsBridge.link();
        this.lightsBridge.white();
    }
    public synchronized void TurnOnLights(ArrayList<String> parms) throws IOException {
        this.lightsBridge.link();
    }
    public synchronized void defaultState(ArrayList<String> parms) throws IOException {
        this.lightsBridge.white();
        this.lightsBridge.maxBrightness();
    }

    public synchronized boolean isWiFiBoxAlive(ArrayList<String> parms) {
        return lightsBridge.isWiFiBoxAlive();
    }

    /**
     * The first argument is the data-point id and the second is the value, and both are passed as
     * strings.
     */
    public synchronized void hacker(ArrayList<String> params){
        lightsBridge.sendDpValue(params.get(1),params.get(0));
    }

    public synchronized void release(){
        // Any exception from the bridge is swallowed, so a caller that replaces this object can
        // always go on. It is logged only when both debug flags are set.
        try {
            this.lightsBridge.release();
       }catch (Exception e){
            if (ProcessMessageActivity.debugMode && ProcessMessageActivity.debugLightsMode) Log.e(TAG, "release: this.lightsBridge.release()",e );
        }
    }



}
