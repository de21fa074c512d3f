// Stand-in for ExoPlayer 2's AnalyticsListener: told of each player state change.
package com.google.android.exoplayer2.analytics;

public interface AnalyticsListener {
    default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    default void onPlayerError(Exception error) {
    }
}
