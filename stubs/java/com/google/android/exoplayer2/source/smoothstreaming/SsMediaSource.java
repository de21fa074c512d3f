// Stand-in for ExoPlayer 2's SsMediaSource (SmoothStreaming): the stand-in renderer reads the manifest like a progressive file.
package com.google.android.exoplayer2.source.smoothstreaming;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class SsMediaSource {
    private SsMediaSource() {
    }

    public static final class Factory extends ProgressiveMediaSource.Factory {
        public Factory(DataSource.Factory dataSourceFactory) {
            super(dataSourceFactory);
        }
    }
}
