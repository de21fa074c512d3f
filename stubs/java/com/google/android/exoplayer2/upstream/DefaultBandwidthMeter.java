// Stand-in for ExoPlayer 2's DefaultBandwidthMeter: counts the bytes the data sources read.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
    private long bytesTransferred;

    public synchronized void onBytesTransferred(long bytes) {
        bytesTransferred += bytes;
    }

    public synchronized long getBytesTransferred() {
        return bytesTransferred;
    }
}
