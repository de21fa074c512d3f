// Stand-in for ExoPlayer 2's Timeline: one window of the prepared media with its duration.
package com.google.android.exoplayer2;

public final class Timeline {
    public final long windowDurationMs;

    public Timeline(long windowDurationMs) {
        this.windowDurationMs = windowDurationMs;
    }
}
