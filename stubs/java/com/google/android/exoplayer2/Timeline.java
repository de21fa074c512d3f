// Stand-in for ExoPlayer 2's Timeline: the type that onTimelineChanged passes (nothing reads it here).
package com.google.android.exoplayer2;

public final class Timeline {
}
