// Stand-in for the Tuya Home SDK: Wi-Fi helper.
package com.tuya.smart.android.device.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WiFiUtil {
    private WiFiUtil() {}

    /** The SSID the phone is connected to, without quotes, or "" when there is none. */
    public static String getCurrentSSID(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) return "";
        return info.getSSID().replace("\"", "");
    }
}
