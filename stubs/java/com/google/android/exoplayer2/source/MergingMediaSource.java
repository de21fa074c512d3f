// Stand-in for ExoPlayer 2's MergingMediaSource: plays several sources (e.g. a video and an audio stream) together.
package com.google.android.exoplayer2.source;

import java.io.IOException;
import java.util.Arrays;

public final class MergingMediaSource implements MediaSource {
    private final MediaSource[] mediaSources;

    public MergingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = mediaSources;
    }

    /** Every source must load; the merged duration is that of the first one. */
    @Override
    public long load() throws IOException {
        long duration = mediaSources[0].load();
        for (int i = 1; i < mediaSources.length; i++) mediaSources[i].load();
        return duration;
    }

    @Override
    public String toString() {
        return Arrays.toString(mediaSources);
    }
}
