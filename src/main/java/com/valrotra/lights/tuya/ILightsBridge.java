/*
 * Declares the light operations the command map drives, most of them able to throw IOException,
 * plus a raw data-point send.
 */
package com.valrotra.lights.tuya;

import java.io.IOException;

public interface ILightsBridge {
    boolean isWiFiBoxAlive();

    void maxBrightness() throws IOException;

    void discoMode() throws IllegalArgumentException, IOException;

    void white() throws IllegalArgumentException, IOException;

    void off() throws IOException, IllegalArgumentException;

    void link() throws IOException, IllegalArgumentException;

    int getMinBrightness();

    /**
     * TuyaLightsSBMethodsMap passes a float string scaled by 1000, so "0.5f" arrives here as 500.
     */
    void brightness(int mBrightness) throws IOException, IllegalArgumentException;

    int getMaxColor();

    float getRangeBrightness();

    void colorString(String message);

    void color(int mColor) throws IOException, IllegalArgumentException;

    void release();

    /**
     * The value comes before the data-point id, so TuyaLightsSBMethodsMap.hacker swaps its list
     * order to match.
     */
    void sendDpValue(Object value, String dpId);
}
