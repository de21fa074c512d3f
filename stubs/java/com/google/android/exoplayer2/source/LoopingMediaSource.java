// Stand-in for ExoPlayer 2's LoopingMediaSource: the wrapped source, repeated by the player at its end.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public final class LoopingMediaSource implements MediaSource {
    private final MediaSource childSource;

    public LoopingMediaSource(MediaSource childSource) {
        this.childSource = childSource;
    }

    @Override
    public long load() throws IOException {
        return childSource.load();
    }

    @Override
    public boolean isLooping() {
        return true;
    }

    @Override
    public String toString() {
        return "loop " + childSource;
    }
}
