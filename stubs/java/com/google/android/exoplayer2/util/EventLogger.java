// Stand-in for ExoPlayer 2's EventLogger: logs the player's state changes and errors.
package com.google.android.exoplayer2.util;

import android.util.Log;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

public class EventLogger implements AnalyticsListener {
    private static final String TAG = "EventLogger";

    /**
     * The selector is ignored here; ExoPlayer's logger reads track mappings from it.
     */
    public EventLogger(MappingTrackSelector trackSelector) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.d(TAG, "state [" + playWhenReady + ", " + playbackState + "]");
    }

    @Override
    public void onPlayerError(Exception error) {
        Log.e(TAG, "playerFailed", error);
    }
}
