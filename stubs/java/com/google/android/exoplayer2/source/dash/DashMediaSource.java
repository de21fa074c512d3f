// Stand-in for ExoPlayer 2's DashMediaSource (DASH): the stand-in renderer reads the manifest like a progressive file.
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class DashMediaSource {
    private DashMediaSource() {
    }

    public static final class Factory extends ProgressiveMediaSource.Factory {
        public Factory(DataSource.Factory dataSourceFactory) {
            super(dataSourceFactory);
        }
    }
}
