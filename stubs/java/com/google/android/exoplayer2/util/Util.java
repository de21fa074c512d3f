// Stand-in for ExoPlayer 2's Util: SDK level, user agent, storage permission request, content type of a uri.
package com.google.android.exoplayer2.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.google.android.exoplayer2.C;

public final class Util {
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private Util() {
    }

    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux; Android " + Build.VERSION.RELEASE + ") ExoPlayerLib-stand-in";
    }

    /**
     * Asks for READ_EXTERNAL_STORAGE when a local file is to be read and it is not granted yet.
     * Returns true when it asked (the caller then waits for the answer).
     */
    public static boolean maybeRequestReadExternalStoragePermission(Activity activity, Uri... uris) {
        if (SDK_INT < 23) return false;
        for (Uri uri : uris) {
            boolean local = uri.getScheme() == null || "file".equals(uri.getScheme());
            if (local && activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                return true;
            }
        }
        return false;
    }

    public static int inferContentType(Uri uri, String overrideExtension) {
        String name = (overrideExtension == null || overrideExtension.isEmpty())
                ? String.valueOf(uri.getLastPathSegment()) : "." + overrideExtension;
        name = name.toLowerCase();
        if (name.endsWith(".mpd")) return C.TYPE_DASH;
        if (name.endsWith(".m3u8")) return C.TYPE_HLS;
        if (name.endsWith(".ism") || name.endsWith(".isml") || name.endsWith(".ism/manifest")) return C.TYPE_SS;
        return C.TYPE_OTHER;
    }
}
