// Stand-in for ExoPlayer 2's TrackSelector: handed to the player, which binds itself to it.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
