// Stand-in for ExoPlayer 2's MediaSource: media the player prepares; load() reads it and gives its duration.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public interface MediaSource {
    /** Opens and reads the media; returns its duration in ms, or C.TIME_UNSET when the stream has none. */
    long load() throws IOException;

    /** Whether the player repeats this source at its end by itself. */
    default boolean isLooping() {
        return false;
    }
}
