// Stand-in for the AWS SDK's TransferObserver: the live record of one transfer (id, file, bytes, state, listener).
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

/**
 * Unlike the SDK's observer, which can refresh its fields from the transfer database, this stub
 * has no refresh method, so its fields change only through the package-private update calls below.
 */
public class TransferObserver {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final int id;
    private final TransferType type;
    private final String bucket;
    private final String key;
    private final String absoluteFilePath;
    private volatile long bytesTransferred;
    private volatile long bytesTotal;
    private volatile TransferState state = TransferState.WAITING;
    private volatile TransferListener listener;

    TransferObserver(int id, TransferType type, String bucket, String key, String absoluteFilePath) {
        this.id = id;
        this.type = type;
        this.bucket = bucket;
        this.key = key;
        this.absoluteFilePath = absoluteFilePath;
    }

    public int getId() {
        return id;
    }

    TransferType getTransferType() {
        return type;
    }

    public String getBucket() {
        return bucket;
    }

    public String getKey() {
        return key;
    }

    public String getAbsoluteFilePath() {
        return absoluteFilePath;
    }

    public long getBytesTransferred() {
        return bytesTransferred;
    }

    public long getBytesTotal() {
        return bytesTotal;
    }

    public TransferState getState() {
        return state;
    }

    public void setTransferListener(TransferListener listener) {
        this.listener = listener;
    }

    public void cleanTransferListener() {
        listener = null;
    }

    void updateState(final TransferState newState) {
        state = newState;
        MAIN.post(() -> {
            TransferListener l = listener;
            if (l != null) {
                l.onStateChanged(id, newState);
            }
        });
    }

    void updateProgress(final long current, final long total) {
        bytesTransferred = current;
        bytesTotal = total;
        MAIN.post(() -> {
            TransferListener l = listener;
            if (l != null) {
                l.onProgressChanged(id, current, total);
            }
        });
    }

    void fail(final Exception e) {
        MAIN.post(() -> {
            TransferListener l = listener;
            if (l != null) {
                l.onError(id, e);
            }
        });
        updateState(TransferState.FAILED);
    }
}
