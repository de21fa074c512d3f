// Stand-in for ExoPlayer 2's TrackSelectionArray: the type that onTracksChanged passes (nothing reads it here).
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
