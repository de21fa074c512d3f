// Stand-in for ExoPlayer 2's TrackGroupArray: the track groups a renderer can play (the stand-in renders none separately).
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    public static final TrackGroupArray EMPTY = new TrackGroupArray(0);

    public final int length;

    public TrackGroupArray(int length) {
        this.length = length;
    }
}
