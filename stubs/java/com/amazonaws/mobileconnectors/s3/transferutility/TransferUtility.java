// Stand-in for the AWS SDK's TransferUtility: downloads objects of the local cloud folder on a worker thread; the records live for the process.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.S3Object;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TransferUtility {
    private static final Map<Integer, TransferObserver> RECORDS = new LinkedHashMap<>();
    /**
     * All downloads share this one daemon thread, so each waits for the one before it to finish,
     * where the SDK's TransferUtility runs several transfers at once.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "TransferUtility");
        t.setDaemon(true);
        return t;
    });
    private static int nextId = 1;

    private final AmazonS3Client s3;

    /**
     * The Context is ignored here; the SDK's TransferUtility uses it for its transfer database.
     */
    public TransferUtility(AmazonS3Client s3, Context context) {
        this.s3 = s3;
    }

    public TransferObserver download(String bucket, String key, File file) {
        final TransferObserver observer;
        synchronized (RECORDS) {
            observer = new TransferObserver(nextId++, TransferType.DOWNLOAD, bucket, key, file.getAbsolutePath());
            RECORDS.put(observer.getId(), observer);
        }
        WORKER.execute(() -> run(observer, file));
        return observer;
    }

    private void run(TransferObserver observer, File file) {
        if (observer.getState() != TransferState.WAITING) {
            return;
        }
        observer.updateState(TransferState.IN_PROGRESS);
        try {
            S3Object object = s3.getObject(observer.getBucket(), observer.getKey());
            long total = object.getObjectMetadata().getContentLength();
            observer.updateProgress(0, total);
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            long done = 0;
            try (InputStream in = object.getObjectContent(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (observer.getState() != TransferState.IN_PROGRESS) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    observer.updateProgress(done, total);
                }
            }
            if (observer.getState() == TransferState.IN_PROGRESS) {
                observer.updateState(TransferState.COMPLETED);
            } else {
                file.delete();
                observer.updateState(TransferState.CANCELED);
            }
        } catch (Exception e) {
            observer.fail(e);
        }
    }

    public List<TransferObserver> getTransfersWithType(TransferType type) {
        List<TransferObserver> list = new ArrayList<>();
        synchronized (RECORDS) {
            for (TransferObserver observer : RECORDS.values()) {
                if (type == TransferType.ANY || observer.getTransferType() == type) {
                    list.add(observer);
                }
            }
        }
        return list;
    }

    /** Waiting transfers are cancelled at once, running ones when their worker sees it. */
    public void cancelAllWithType(TransferType type) {
        for (TransferObserver observer : getTransfersWithType(type)) {
            if (observer.getState() == TransferState.WAITING) {
                observer.updateState(TransferState.CANCELED);
            } else if (observer.getState() == TransferState.IN_PROGRESS) {
                observer.updateState(TransferState.PENDING_CANCEL);
            }
        }
    }

    public boolean deleteTransferRecord(int id) {
        synchronized (RECORDS) {
            return RECORDS.remove(id) != null;
        }
    }
}
