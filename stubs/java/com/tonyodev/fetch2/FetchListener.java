// Stand-in for fetch2's FetchListener: download callbacks, made on the main thread.
package com.tonyodev.fetch2;

public interface FetchListener {
    void onQueued(Download download);

    void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond);

    void onCompleted(Download download);

    void onError(Download download, Error error, Throwable throwable);

    void onCancelled(Download download);
}
