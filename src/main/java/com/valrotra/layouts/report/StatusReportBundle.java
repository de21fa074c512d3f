/*
 * Names the Bundle keys under which status texts are carried in Message data, and turns a key into
 * display text.
 */
package com.valrotra.layouts.report;

import android.content.Context;
import android.os.Message;

import com.valrotra.sensoryboxservers.R;

public class StatusReportBundle {

    public static final String NOTIFY_BUNDLE = "NotifyBundle";
    public static final String SERVERS_ERROR = "ServersError";
    public static final String SERVERS_SUCCESS = "ServersSuccess";
    public static final String WIFI_BUNDLE = "WiFi";
    public static final String WIFI_ERROR_BUNDLE = "WiFiError";
    public static final String WIFI_WARN_BUNDLE = "WifiWarning";

    /**
     * Returns the string stored under bundleName in the message's data. If the data is null or
     * holds no string under that key, it returns the UNKNOWN string resource, so the result is
     * never null.
     */
    public static String resolveMessage(String bundleName, Message msg, Context c) {
        if (msg.getData() != null) {
            String msgRetrieval = msg.getData().getString(bundleName);
            if (msgRetrieval != null) {
                return msgRetrieval;
            }
        }
        return c.getString(R.string.UNKNOWN);
    }

}
