// Stand-in for ExoPlayer 2's ExoPlaybackException: the error handed to Player.EventListener.onPlayerError.
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;
    public static final int TYPE_UNEXPECTED = 2;
    public static final int TYPE_REMOTE = 3;
    public static final int TYPE_OUT_OF_MEMORY = 4;

    public final int type;

    private ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }

    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(TYPE_SOURCE, cause);
    }

    /**
     * This only casts the cause, while ExoPlayer throws IllegalStateException when type is not
     * TYPE_SOURCE.
     */
    public IOException getSourceException() {
        return (IOException) getCause();
    }

    public Exception getRendererException() {
        return (Exception) getCause();
    }

    public OutOfMemoryError getOutOfMemoryError() {
        return (OutOfMemoryError) getCause();
    }

    public RuntimeException getUnexpectedException() {
        return getCause() instanceof RuntimeException ? (RuntimeException) getCause() : new RuntimeException(getCause());
    }
}
