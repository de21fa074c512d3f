// Stand-in for ExoPlayer 2's BehindLiveWindowException: a live stream read fell behind its window.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public final class BehindLiveWindowException extends IOException {
    public BehindLiveWindowException() {
        super();
    }
}
