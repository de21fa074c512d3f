package com.valrotra.expansion;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The app's expansion file: a zip in the app's OBB folder, named main.VERSION.PACKAGE.obb, that
 * holds the pictures. A picture is stored as the entry name of the resource the code passes,
 * plus ".png".
 */
public class Expansion {

    private static final String TAG = "Expansion";
    /**
     * The copy of the expansion file that ships in the app's assets.
     */
    private static final String ASSET_NAME = "main.obb";

    private final Context context;
    private final File expansionFile;

    public Expansion(Context context) {
        this.context = context;
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Expansion: no package info", e);
        }
        // No OBB folder while shared storage is not available.
        File obbDir = context.getObbDir();
        expansionFile = obbDir == null ? null : new File(obbDir, "main." + versionCode + "." + context.getPackageName() + ".obb");
    }

    public boolean isExpansionFileExists() {
        return expansionFile != null && expansionFile.isFile();
    }

    /**
     * Puts the expansion file in the OBB folder when it is not there, from the copy in the assets.
     */
    public void checkExpansionFile() {
        if (expansionFile == null || isExpansionFileExists())
            return;
        try (InputStream in = context.getAssets().open(ASSET_NAME); OutputStream out = new FileOutputStream(expansionFile)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1)
                out.write(buffer, 0, count);
        } catch (IOException e) {
            Log.e(TAG, "checkExpansionFile: copy failed", e);
        }
    }

    /**
     * Throws Resources.NotFoundException for an id that names no resource; gives null when the
     * file holds no picture for it.
     */
    public Drawable getResource(int resId) {
        String name = context.getResources().getResourceEntryName(resId) + ".png";
        try (ZipFile zipFile = new ZipFile(expansionFile)) {
            ZipEntry entry = zipFile.getEntry(name);
            if (entry == null) {
                Log.e(TAG, "getResource: no picture " + name);
                return null;
            }
            try (InputStream in = zipFile.getInputStream(entry)) {
                return Drawable.createFromResourceStream(context.getResources(), null, in, name);
            }
        } catch (IOException e) {
            Log.e(TAG, "getResource: cannot read " + expansionFile, e);
            return null;
        }
    }
}
