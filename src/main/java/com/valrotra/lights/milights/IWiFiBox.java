/*
 * Operations a MiLight bridge box offers: color, brightness and white control, power on and off,
 * disco mode, brightness and color range queries, a liveness check and release of its connection.
 */
package com.valrotra.lights.milights;

import java.io.IOException;

public interface IWiFiBox {
    void color(int color) throws IOException, IllegalArgumentException;
    void brightness(int percentage)throws IOException, IllegalArgumentException;
    void white() throws IllegalArgumentException;
    void on() throws IOException, IllegalArgumentException;
    void off() throws IOException, IllegalArgumentException;
    void discoMode() throws IllegalArgumentException, IOException;
    void maxBrightness() throws IOException;
    int getMinBrightness();
    float getRangeBrightness();
    int getMaxColor();
    void release();

    boolean isWiFiBoxAlive();
}
