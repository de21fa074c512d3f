// Stand-in for ExoPlayer 2's SimpleExoPlayer: no decoding; it loads the prepared source, keeps a play clock, honours
// play/pause, seek, repeat mode and volume, reports states and errors to its listeners and prints what it plays.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class SimpleExoPlayer implements Player {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private final String name = "ExoPlayer#" + COUNT.incrementAndGet();
    /** Events go to the thread that created the player (the main thread when it has no looper). */
    private final Handler handler;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<AnalyticsListener> analyticsListeners = new CopyOnWriteArrayList<>();
    private final Runnable endOfMedia = this::onEndOfMedia;
    private MediaSource source;
    private int generation;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private float volume = 1f;
    private long durationMs = C.TIME_UNSET;
    private long positionMs;
    /** elapsedRealtime when the clock last started; -1 while it stands. */
    private long clockStart = -1;

    /**
     * The Context and TrackSelector are ignored; no renderers or tracks are created.
     */
    SimpleExoPlayer(Context context, TrackSelector trackSelector) {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    private void print(String message) {
        System.out.println("[" + name + "] " + message);
        Log.d("SimpleExoPlayer", name + " " + message);
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    public void removeAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.remove(listener);
    }

    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    /** Reads the source on a loader thread; READY (with its duration) or a source error follows on the event thread. */
    public synchronized void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        source = mediaSource;
        final int loading = ++generation;
        stopClock();
        if (resetPosition) positionMs = 0;
        durationMs = C.TIME_UNSET;
        print("prepare " + mediaSource);
        setState(STATE_BUFFERING);
        for (EventListener listener : listeners) listener.onLoadingChanged(true);
        new Thread(() -> {
            try {
                long duration = mediaSource.load();
                handler.post(() -> onLoaded(loading, duration, null));
            } catch (IOException e) {
                handler.post(() -> onLoaded(loading, C.TIME_UNSET, e));
            }
        }, name + ":loader").start();
    }

    private synchronized void onLoaded(int loading, long duration, IOException error) {
        if (loading != generation) return;
        for (EventListener listener : listeners) listener.onLoadingChanged(false);
        if (error != null) {
            print("source error: " + error);
            setState(STATE_IDLE);
            ExoPlaybackException exception = ExoPlaybackException.createForSource(error);
            for (AnalyticsListener listener : analyticsListeners) listener.onPlayerError(exception);
            for (EventListener listener : listeners) listener.onPlayerError(exception);
            return;
        }
        durationMs = duration;
        if (duration != C.TIME_UNSET) positionMs = Math.min(positionMs, duration);
        for (EventListener listener : listeners) {
            listener.onTimelineChanged(new Timeline(), null, TIMELINE_CHANGE_REASON_PREPARED);
            // Tracks are always reported empty, where ExoPlayer reports the groups and selections
            // of the loaded source.
            listener.onTracksChanged(TrackGroupArray.EMPTY, new TrackSelectionArray());
        }
        print("ready " + source + " (" + (duration == C.TIME_UNSET ? "unknown" : duration + " ms") + ")");
        setState(STATE_READY);
        startClock();
    }

    private void setState(int newState) {
        state = newState;
        for (AnalyticsListener listener : analyticsListeners) listener.onPlayerStateChanged(playWhenReady, newState);
        for (EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, newState);
    }

    private void startClock() {
        if (state != STATE_READY || !playWhenReady || clockStart >= 0) return;
        clockStart = SystemClock.elapsedRealtime();
        print("playing " + source + " from " + positionMs + " ms, volume " + volume + (isLooping() ? ", repeating" : ""));
        scheduleEnd();
    }

    private void stopClock() {
        if (clockStart < 0) return;
        positionMs = getCurrentPosition();
        clockStart = -1;
        handler.removeCallbacks(endOfMedia);
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endOfMedia);
        if (clockStart >= 0 && durationMs != C.TIME_UNSET)
            handler.postDelayed(endOfMedia, Math.max(0, durationMs - positionMs));
    }

    private boolean isLooping() {
        return repeatMode != REPEAT_MODE_OFF || (source != null && source.isLooping());
    }

    private synchronized void onEndOfMedia() {
        if (clockStart < 0) return;
        if (isLooping()) {
            positionMs = 0;
            clockStart = SystemClock.elapsedRealtime();
            print("repeat " + source);
            for (EventListener listener : listeners) listener.onPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
            scheduleEnd();
        } else {
            positionMs = durationMs;
            clockStart = -1;
            print("ended " + source);
            setState(STATE_ENDED);
        }
    }

    @Override
    public synchronized void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        if (playWhenReady) {
            print("play");
            startClock();
        } else {
            stopClock();
            print("pause at " + positionMs + " ms");
        }
        for (EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, state);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public synchronized void setRepeatMode(int repeatMode) {
        if (this.repeatMode == repeatMode) return;
        this.repeatMode = repeatMode;
        print("repeat mode " + (repeatMode == REPEAT_MODE_OFF ? "off" : repeatMode == REPEAT_MODE_ONE ? "one" : "all"));
        for (EventListener listener : listeners) listener.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void seekTo(long positionMs) {
        seekTo(0, positionMs);
    }

    @Override
    public synchronized void seekTo(int windowIndex, long positionMs) {
        long target = Math.max(0, positionMs);
        if (durationMs != C.TIME_UNSET) target = Math.min(target, durationMs);
        this.positionMs = target;
        if (clockStart >= 0) clockStart = SystemClock.elapsedRealtime();
        print("seek to " + target + " ms");
        for (EventListener listener : listeners) listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        if (state == STATE_ENDED) setState(STATE_READY);
        startClock();
        scheduleEnd();
        for (EventListener listener : listeners) listener.onSeekProcessed();
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public synchronized long getCurrentPosition() {
        if (clockStart < 0) return positionMs;
        // Position follows the wall clock from clockStart, so it never stalls for buffering, where
        // ExoPlayer's position follows the media it renders.
        long position = positionMs + SystemClock.elapsedRealtime() - clockStart;
        return durationMs == C.TIME_UNSET ? position : Math.min(position, durationMs);
    }

    @Override
    public int getCurrentWindowIndex() {
        return 0;
    }

    @Override
    public boolean isCurrentWindowSeekable() {
        return durationMs != C.TIME_UNSET;
    }

    /**
     * Volume is only stored and printed, where ExoPlayer applies it to its audio renderers.
     */
    public synchronized void setVolume(float volume) {
        if (this.volume == volume) return;
        this.volume = volume;
        print("volume " + volume);
    }

    /** The stand-in has a video renderer (index 0) and an audio renderer (index 1). */
    public int getRendererType(int index) {
        return index == 0 ? C.TRACK_TYPE_VIDEO : C.TRACK_TYPE_AUDIO;
    }

    @Override
    public synchronized void release() {
        generation++;
        stopClock();
        handler.removeCallbacksAndMessages(null);
        state = STATE_IDLE;
        print("released");
    }
}
