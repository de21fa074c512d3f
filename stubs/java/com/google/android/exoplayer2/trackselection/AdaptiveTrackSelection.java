// Stand-in for ExoPlayer 2's AdaptiveTrackSelection (bandwidth-adaptive choice of a track).
package com.google.android.exoplayer2.trackselection;

public final class AdaptiveTrackSelection implements TrackSelection {
    private AdaptiveTrackSelection() {
    }

    public static final class Factory implements TrackSelection.Factory {
        public Factory() {
        }
    }
}
