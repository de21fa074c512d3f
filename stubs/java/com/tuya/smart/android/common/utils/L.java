// Stand-in for the Tuya Home SDK: its log helper, quiet unless the SDK's debug mode is on.
package com.tuya.smart.android.common.utils;

import android.util.Log;

public class L {
    private static volatile boolean debug;

    private L() {}

    public static void setLogSwitcher(boolean on) {
        debug = on;
    }

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, msg);
    }
}
