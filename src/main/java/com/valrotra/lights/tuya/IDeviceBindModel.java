/*
 * Declares the steps of a device-binding flow: start, cancel and failure, and passing Wi-Fi
 * credentials with a token.
 */
package com.valrotra.lights.tuya;

interface IDeviceBindModel {

    void cancel();

    void setEC(String ssid, String pwd, String token);

    void setAP(String ssid, String pwd, String token);

    void configFailure();

    void start();
}
