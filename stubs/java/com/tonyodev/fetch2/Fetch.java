// Stand-in for fetch2's Fetch downloader: HTTP GET of each request's URL into its file on worker threads.
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Fetch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();
    private final List<Download> downloads = new CopyOnWriteArrayList<>();
    private final ExecutorService workers;

    private Fetch(FetchConfiguration configuration) {
        workers = Executors.newFixedThreadPool(Math.max(1, configuration.downloadConcurrentLimit), r -> {
            Thread t = new Thread(r, "Fetch");
            t.setDaemon(true);
            return t;
        });
    }

    public static class Impl {
        public static Fetch getInstance(FetchConfiguration configuration) {
            return new Fetch(configuration);
        }
    }

    public Fetch addListener(FetchListener listener) {
        listeners.add(listener);
        return this;
    }

    /** Queues the requests, highest priority first. */
    public Fetch enqueue(List<Request> requests) {
        List<Request> sorted = new ArrayList<>(requests);
        sorted.sort((a, b) -> b.getPriority().compareTo(a.getPriority()));
        for (Request request : sorted) {
            final Download download = new Download(request);
            downloads.add(download);
            post(l -> l.onQueued(download));
            workers.execute(() -> run(download));
        }
        return this;
    }

    /**
     * Returns a copy at once; fetch2 delivers its download list asynchronously to a callback.
     */
    public List<Download> getDownloads() {
        return new ArrayList<>(downloads);
    }

    /** Queued downloads are cancelled at once, running ones at their next read. */
    public Fetch cancelAll() {
        for (final Download download : downloads) {
            if (download.status == Status.QUEUED) {
                download.status = Status.CANCELLED;
                post(l -> l.onCancelled(download));
            } else if (download.status == Status.DOWNLOADING) {
                download.status = Status.CANCELLED;
            }
        }
        return this;
    }

    public void close() {
        listeners.clear();
        workers.shutdownNow();
    }

    private void run(final Download download) {
        if (download.status != Status.QUEUED) {
            return;
        }
        download.status = Status.DOWNLOADING;
        File file = new File(download.getFile());
        boolean writing = false;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(download.getUrl()).openConnection();
            // Only a 200 answer is accepted, and each download starts again from byte zero; fetch2
            // can resume a partial file with range requests.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                fail(download, Error.REQUEST_NOT_SUCCESSFUL, new IOException("HTTP " + connection.getResponseCode()));
                return;
            }
            download.total = connection.getContentLengthLong();
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            long start = System.currentTimeMillis();
            writing = true;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while (download.status == Status.DOWNLOADING && (n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    download.downloaded += n;
                    long elapsed = Math.max(1, System.currentTimeMillis() - start);
                    final long perSecond = download.downloaded * 1000 / elapsed;
                    final long eta = perSecond > 0 && download.total > 0 ? (download.total - download.downloaded) * 1000 / perSecond : -1;
                    // Posted after every buffer read; fetch2 limits progress reports to a
                    // configurable interval.
                    post(l -> l.onProgress(download, eta, perSecond));
                }
            } finally {
                connection.disconnect();
            }
            if (download.status == Status.CANCELLED) {
                file.delete();
                post(l -> l.onCancelled(download));
            } else {
                download.status = Status.COMPLETED;
                post(l -> l.onCompleted(download));
            }
        } catch (Exception e) {
            if (writing) {
                file.delete();
            }
            fail(download, Error.UNKNOWN, e);
        }
    }

    private void fail(final Download download, final Error error, final Throwable throwable) {
        download.status = Status.FAILED;
        post(l -> l.onError(download, error, throwable));
    }

    private interface Call {
        void on(FetchListener listener);
    }

    private void post(final Call call) {
        main.post(() -> {
            for (FetchListener listener : listeners) {
                call.on(listener);
            }
        });
    }
}
