// Stand-in for ExoPlayer 2's HlsMediaSource (HLS): the stand-in renderer reads the manifest like a progressive file.
package com.google.android.exoplayer2.source.hls;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class HlsMediaSource {
    private HlsMediaSource() {
    }

    public static final class Factory extends ProgressiveMediaSource.Factory {
        public Factory(DataSource.Factory dataSourceFactory) {
            super(dataSourceFactory);
        }
    }
}
