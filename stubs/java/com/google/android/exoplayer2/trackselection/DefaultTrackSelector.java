// Stand-in for ExoPlayer 2's DefaultTrackSelector.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends MappingTrackSelector {
    public DefaultTrackSelector() {
    }

    /**
     * The factory is ignored here; ExoPlayer uses it for adaptive selections.
     */
    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
