package com.valrotra.aws;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.valrotra.sensoryboxservers.R;

import java.util.Locale;

/**
 * Shared S3 client and transfer utility of the process, and small helpers of the download screens.
 */
public class Util {

    private static AmazonS3Client sS3Client;
    private static TransferUtility sTransferUtility;

    private Util() {
    }

    public static synchronized AmazonS3Client getS3Client(Context context) {
        if (sS3Client == null) {
            sS3Client = new AmazonS3Client(new CognitoCachingCredentialsProvider(context.getApplicationContext(),
                    UpdateMediaManager.IDENTITY_POOL_ID, UpdateMediaManager.REGION_COGNITO));
        }
        return sS3Client;
    }

    public static synchronized TransferUtility getTransferUtility(Context context) {
        if (sTransferUtility == null) {
            sTransferUtility = new TransferUtility(getS3Client(context), context.getApplicationContext());
        }
        return sTransferUtility;
    }

    /**
     * For example 512 gives "512 B" and 1536 gives "1.5 KB".
     */
    public static String getBytesString(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? bytes + " B" : String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    /**
     * Web address of an object: the S3 address setting (preference s3DownloadUrlKey, default
     * s3DownloadUrl), the bucket, then the key with its "|" escaped.
     */
    public static String getDownloadUrl(Context context, String bucket, String key) {
        String base = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getString(context.getString(R.string.s3DownloadUrlKey), context.getString(R.string.s3DownloadUrl));
        return base + "/" + bucket + "/" + Uri.encode(key);
    }
}
