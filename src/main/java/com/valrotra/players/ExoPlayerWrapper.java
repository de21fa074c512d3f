/*
 * Wraps one ExoPlayer instance for a single track slot, tying its creation and release to Activity
 * lifecycle callbacks and loading media from the TrackData description, from a local path, or from
 * one or more stream urls. Callers must run onCreateMiniExoBeforeSetContext first, which sets
 * trackData and the data source factory, then hand over the PlayerView. After that the player is
 * created lazily by initializePlayer from the start, resume or play callbacks, depending on the
 * track's init type. Each changeTrack variant forces a fresh source, starts playback and blocks
 * the caller for up to 300 ms on a static lock that onPlayerError can notify. The inner listener
 * turns player state changes into one duration report per source (guarded by durationSet) and, for
 * YouTube tracks, into play, pause, resume and buffering updates sent through IYouTubeSeeking.
 * realDurationMillis is shared by the seek and reporting paths and holds whatever the last of them
 * wrote.
 */
package com.valrotra.players;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.valrotra.libs.aws.v2.IUriSample;
import com.valrotra.players.youtube.youtube_with_exoplayer.IHandleYouTubeLayout;
import com.valrotra.players.youtube.youtube_with_exoplayer.IYouTubeSeeking;
import com.valrotra.players.youtube.youtube_with_exoplayer.YouTubeState;
import com.valrotra.players.youtube.youtube_with_exoplayer.YouTubeURLState;
import com.valrotra.sensoryboxservers.IFileReporter;
import com.valrotra.sensoryboxservers.MediaConstants;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;
import com.valrotra.sensoryboxservers.R;
import com.valrotra.soundpool.MainActivity;

import java.lang.ref.WeakReference;

/**
 * The player, its track selector and its event logger are created together in initializePlayer and
 * set back to null together on release, so a null simpleExoPlayer means the other two are unset as
 * well.
 */
public class ExoPlayerWrapper implements IExoPlayerWrapper {
    private static final String TAG = "ExoPlayerWrapper";
    /**
     * The Activity is held weakly, and several methods call get() on it with no null check, so
     * they need the Activity to still be alive when they run.
     */
    private final WeakReference<Activity> activityWeakReference;
    /**
     * One listener instance is kept for the wrapper's whole life, so the removeListener call on
     * release detaches exactly the instance that initializePlayer added.
     */
    private final ExoPlayerWrapper.MiniExoEventListener miniExoEventListener;
    private SimpleExoPlayer simpleExoPlayer;
    private DefaultTrackSelector trackSelector;
    private TrackData trackData;
    /**
     * This is set true when a new player is built and after any player error, and cleared once a
     * source has been prepared. changeTrack(category, ...) reports a file error if it is still
     * true after its wait.
     */
    private boolean playerNeedsSource;
    /**
     * On release this is copied from the player's own playWhenReady, so a player rebuilt later
     * starts in the same playing or paused state.
     */
    private boolean shouldAutoPlay;
    /**
     * setVolume reads this flag. While it is true the player volume is forced to 0 whatever level
     * is requested.
     */
    private boolean mute;
    private EventLogger eventLogger;
    /**
     * Cleared before each new source is prepared and set on the first STATE_READY, so the duration
     * (or the YouTube Play state) is reported only once per source.
     */
    private boolean durationSet;
    /**
     * 1 while a YouTube track is buffering and 0 once it is ready. The value is passed unchanged
     * to bufferSeekBar.
     */
    private short isBuffering;
    private IYouTubeSeeking youTubeSeeking;
    private PlayerView simpleExoPlayerView;
    private Handler handler;
    private ImageView logoImageInVideo;
    private ImageView logoImage;
    private DataSource.Factory dataSourceFactory;
    /**
     * seekTo, sendDurationUpdate and sendYouTubeState each overwrite this value, so it can hold a
     * duration or a seek target depending on which of them ran last.
     */
    private long realDurationMillis;
    private IHandleYouTubeLayout handleYouTubeLayout;
    /**
     * releasePlayer clears the referent of this reference. Until setiFileReporter is called again,
     * initializePlayer then finds no reporter and returns false whenever it has to load a source.
     */
    private WeakReference<IFileReporter> iFileReporter;
    /**
     * C.INDEX_UNSET here means there is no resume point. When a window is set, initializePlayer
     * seeks to it before prepare and tells prepare not to reset the position.
     */
    private int resumeWindow;
    private long resumePosition;
    private static final boolean ENABLE_RESUME = false;
    /**
     * The lock is static, so every wrapper instance shares it. A notify from one instance's
     * onPlayerError wakes at most one thread waiting in any instance's changeTrack, and other
     * waiters run out their 300 ms.
     */
    private static final Object syncChangeTrackObject = new Object();
    /**
     * The Runnable reads the playWhenReady field when it runs rather than when it is posted, so if
     * several posts are queued the latest value wins. The null check covers a player released
     * between the post and the run.
     */
    private Runnable updatePlayWhenReady = new Runnable() {
        @Override
        public void run() {
            if (null != simpleExoPlayer)
                simpleExoPlayer.setPlayWhenReady(playWhenReady);
        }
    };
    /**
     * setPlayWhenReady writes this on the calling thread, and updatePlayWhenReady reads it when it
     * runs on the view's thread.
     */
    private boolean playWhenReady;
    public Float duration;

    /**
     * Only the Activity reference and the listener are set here. The player itself is not built
     * until initializePlayer runs.
     */
    public ExoPlayerWrapper(WeakReference<Activity> weakReferenceActivity) {
        activityWeakReference = weakReferenceActivity;
        miniExoEventListener = new MiniExoEventListener();
    }

    @Override
    public void onNewIntentMiniExo() {
        releasePlayer();
        shouldAutoPlay = true;
        clearResumePositionMiniExo();
    }

    @Override
    public void onStopMiniExoPlayer() {
        if (Util.SDK_INT > 23) {
           releasePlayer();
        }
    }

    @Override
    public void onStartMiniExo() {
        if (Util.SDK_INT > 23) initOnStart();
    }

    @Override
    public void onPauseMiniExo() {
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onResumeMiniExo() {
        // Besides the API 23 and below case, resume also rebuilds the player when none exists, for
        // example after releaseSFXPlayer.
        if (Util.SDK_INT <= 23 || simpleExoPlayer == null) initOnStart();
    }

    @Override
    public void initOnPlay() {
        // Tracks whose init type is OnPlay are created only here, and OnStart tracks only through
        // initOnStart. A track with any other init type is created by neither method.
        if (trackData.getTrackInitType() == TrackInitType.OnPlay) initializePlayer(false);
    }

    private void initOnStart() {
        if (trackData.getTrackInitType() == TrackInitType.OnStart) initializePlayer(false);
    }

    @Override
    public void onCreateMiniExoBeforeSetContext(TrackData appTrackData) {
        shouldAutoPlay = true;
        clearResumePositionMiniExo();
        dataSourceFactory = buildDataSourceFactory();
        handler = new Handler();
        trackData = appTrackData;
    }

    private DataSource.Factory buildDataSourceFactory() {
        // The cast needs the Application to implement ExoPlayerDataSourceBuilder; if it does not,
        // a ClassCastException is thrown. A new factory is built on every call.
        return ((ExoPlayerDataSourceBuilder) activityWeakReference.get().getApplication())
                .buildDataSourceFactory(null);
    }

    @Override
    public void onCreateMiniExoAfterSetContext(PlayerView playerView, ImageView imgLogoInVideo, ImageView imgLogo) {
        logoImageInVideo = imgLogoInVideo;
        logoImage = imgLogo;
        onCreateMiniExoAfterSetContext(playerView);
    }

    @Override
    public void onCreateMiniExoAfterSetContext(PlayerView playerView) {
        // With a null view the method returns early and the field stays null, so setVisibility and
        // player creation both need a non-null view to have been passed here.
        simpleExoPlayerView = playerView;
        if (simpleExoPlayerView == null) {
            Log.e(TAG, "onCreate: simpleExoPlayerView is null");
            return;
        }
        // Outside debug mode the on-screen controller is turned off, and non-video tracks, which
        // have nothing to show, are hidden.
        if (!ProcessMessageActivity.debugMode) {
            simpleExoPlayerView.setUseController(false);
            boolean isVideo = (trackData.getType() == TrackData.TrackType.Video);
            if (!isVideo) {
                setVisibility(View.INVISIBLE);
            }
        }
        simpleExoPlayerView.requestFocus();
    }

    @Override
    public void setVisibility(int visibility) {
        simpleExoPlayerView.setVisibility(visibility);
    }

    /**
     * Returns true when the player exists and either already has a source or has just prepared
     * one; YouTube tracks return true without a source. Returns false when a non-SFX uri is unset,
     * an SFX track id is empty, no file reporter is available, the file is missing, or a storage
     * permission request was started. forceReInit reloads the source even when playerNeedsSource
     * is false.
     */
    private boolean initializePlayer(boolean forceReInit) {
        if (simpleExoPlayer == null) {
            // a factory to create an AdaptiveVideoTrackSelection
            TrackSelection.Factory adaptiveTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory();
            // use a DefaultTrackSelector with an adaptive video selection factory
            trackSelector = new DefaultTrackSelector(adaptiveTrackSelectionFactory);
            simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(activityWeakReference.get(), trackSelector);
            simpleExoPlayer.addListener(miniExoEventListener);
            eventLogger = new EventLogger(trackSelector);
            simpleExoPlayer.addAnalyticsListener(eventLogger);
            // setMediaLoopBack does nothing without a player, so it has to run after the player is
            // assigned.
            setMediaLoopBack(MediaLoopBackState.Default_Loopback_State);
            simpleExoPlayerView.setRepeatToggleModes(1);
            simpleExoPlayerView.setPlayer(simpleExoPlayer);
            simpleExoPlayer.setPlayWhenReady(shouldAutoPlay);
            playerNeedsSource = true;
            // A Music player is created without needing a source, so a later unforced call does
            // not load trackData's uri; changeMusicTrack prepares its own source instead.
            if (trackData == TrackData.Music) {
                playerNeedsSource = false;
            }
        }
        // YouTube sources are prepared by changeTrack(String...), so this method stops once the
        // player exists.
        if (trackData == TrackData.YoutubeVideo)
            return true;
        if (playerNeedsSource || forceReInit) {
            // Non-SFX tracks need a uri. SFX tracks are checked by track id instead, and an empty
            // id means there is nothing to play.
            if (!(trackData.getType() == TrackData.TrackType.SFX) && trackData.isUriNotSet()) {
                if (ProcessMessageActivity.debugMode)
                    Log.d(TAG, "initializePlayer: called when uri was not set (happens on resume)");
                return false;
            } else {
                if ((trackData.getType() == TrackData.TrackType.SFX) && trackData.getTrackId().equals(""))
                    return false;
            }
            Uri track = trackData.getUri();
            Log.d(TAG, "initializePlayer: " + track);
            // The reporter is needed because TrackData.exists checks the file through it, so a
            // missing reporter is treated as a load failure.
            IFileReporter fileReporter = getiFileReporter() != null ? getiFileReporter().get() : null;
            if (null == fileReporter) {
                Log.e(TAG, "initializePlayer: no file reporter to communicate with UI");
                return false;
            } else {
                if (!trackData.exists(track, fileReporter)) {
                    Log.e(TAG, "initializePlayer: file not found: " + track);
                    return false;
                }
            }
            if (ProcessMessageActivity.debugMode)
                Log.d(TAG, "initializePlayer trackDataUri: " + track);
            // Clearing durationSet here makes the next STATE_READY send a duration update for this
            // new source.
            durationSet = false;
            setMuteMiniExo(false);
            Uri[] uris = new Uri[]{track};
            String[] extensions = new String[]{trackData.getExtension()};
            // Util returns true when it had to ask for read permission; loading is abandoned and
            // the caller sees a failure.
            if (Util.maybeRequestReadExternalStoragePermission(activityWeakReference.get(), uris)) {
                return false;
            }
            MediaSource[] mediaSources = new MediaSource[uris.length];
            for (int i = 0; i < mediaSources.length; i++) {
                // The array always holds exactly one uri here. It is wrapped in a
                // LoopingMediaSource only when trackData is looping at this moment.
                mediaSources[i] = trackData.isLooping() ? new LoopingMediaSource(buildMediaSource(uris[i], extensions[i])) : buildMediaSource(uris[i], extensions[i]);
            }
            MediaSource mediaSource = mediaSources[0];
            boolean hasResumeWindow = (resumeWindow != C.INDEX_UNSET);
            if (hasResumeWindow)
                simpleExoPlayer.seekTo(resumeWindow, resumePosition);
            // prepare's second argument resets the position. With a resume point, for example
            // window 0 at 5000 ms, the earlier seek is kept because false is passed; without one,
            // playback starts from the default position.
            simpleExoPlayer.prepare(mediaSource, !hasResumeWindow, false);
            playerNeedsSource = false;
            updateButtonVisibilities();
            // Video tracks are unmuted for the prepare and then muted, so their picture plays
            // silently.
            if (trackData.getType().equals(TrackData.TrackType.Video))
                setMuteMiniExo(true);
        }
        return true;
    }

    /**
     * Reads the current track mapping and, in debug mode, logs which renderer indexes carry audio,
     * video or text groups. Renderers with no groups or of another type are skipped, and nothing
     * is logged without a player or a mapping.
     */
    private void updateButtonVisibilities() {
        if (simpleExoPlayer == null)
            return;
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return;
        }
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
            if (trackGroups.length == 0) {
                continue;
            }
            int resourceId;
            switch (simpleExoPlayer.getRendererType(i)) {
                case C.TRACK_TYPE_AUDIO:
                    resourceId = R.string.audio;
                    break;
                case C.TRACK_TYPE_VIDEO:
                    resourceId = R.string.video;
                    break;
                case C.TRACK_TYPE_TEXT:
                    resourceId = R.string.text;
                    break;
                default:
                    continue;
            }
            if (ProcessMessageActivity.debugMode)
                Log.d(TAG, "updateButtonVisibilities: " + i + " track is: " + resourceId);
        }
    }

    private MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        // A non-null overrideExtension takes precedence over the uri's path when ExoPlayer infers
        // the type, so the "mp4" and "ogg" overrides used by callers resolve to TYPE_OTHER.
        int type = Util.inferContentType(uri, overrideExtension);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                // The progressive branch replaces the shared factory with a new one, so later
                // DASH, SS or HLS builds also use this newest factory.
                dataSourceFactory = buildDataSourceFactory();
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default:
                // Any type outside the four handled cases throws, and the caller does not catch
                // it.
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * Listeners are removed before release so that no callback reaches a released player, and the
     * fields are set to null so the next initializePlayer builds a new player. Unlike
     * releaseSFXPlayer, this also clears the file reporter.
     */
    private void releasePlayer() {
        if (simpleExoPlayer != null) {
            shouldAutoPlay = simpleExoPlayer.getPlayWhenReady();
            trackData.resetToDefault();
            simpleExoPlayer.removeListener(miniExoEventListener);
            simpleExoPlayer.removeAnalyticsListener(eventLogger);
            simpleExoPlayer.release();
            simpleExoPlayer = null;
            trackSelector = null;
            eventLogger = null;
        }
        if (getiFileReporter() != null)
            getiFileReporter().clear();
    }

    @Override
    public void releaseSFXPlayer() {
        if (simpleExoPlayer != null) {
            shouldAutoPlay = simpleExoPlayer.getPlayWhenReady();
            trackData.resetToDefault();
            simpleExoPlayer.removeListener(miniExoEventListener);
            simpleExoPlayer.removeAnalyticsListener(eventLogger);
            simpleExoPlayer.release();
            simpleExoPlayer = null;
            trackSelector = null;
            eventLogger = null;
        }
    }

    private void updateResumePosition() {
        if (simpleExoPlayer != null) {
            resumeWindow = simpleExoPlayer.getCurrentWindowIndex();
            // A non-seekable window stores C.TIME_UNSET, and a negative current position is
            // clamped to 0.
            resumePosition = simpleExoPlayer.isCurrentWindowSeekable() ? Math.max(0, simpleExoPlayer.getCurrentPosition())
                    : C.TIME_UNSET;
        }
    }

    @Override
    public void setMuteMiniExo(boolean value) {
        mute = value;
        setVolume(MediaConstants.getMainStreamVolume(activityWeakReference.get()));
    }

    private void clearResumePositionMiniExo() {
        resumeWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }

    private void showToast(int messageId) {
        showToast(activityWeakReference.get().getString(messageId));
    }

    private void showToast(String message) {
        if (ProcessMessageActivity.debugMode)
            Log.d(TAG, "showToast: " + message);
    }

    /**
     * The change is posted to the view instead of applied directly, so it lands on the UI thread.
     * Without a player nothing is posted, but the field still keeps the requested value.
     */
    private void setPlayWhenReady(boolean value) {
        playWhenReady = value;
        if (simpleExoPlayer != null) simpleExoPlayerView.post(updatePlayWhenReady);
    }

    @Override
    public void setiFileReporter(IFileReporter fileReporter) {
        iFileReporter = new WeakReference<>(fileReporter);
    }

    @Override
    public void resume() {
        setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        setPlayWhenReady(false);
    }

    @Override
    public void stopTrack() {
        pause();
        clearResumePositionMiniExo();
        if (youTubeSeeking != null) {
            youTubeSeeking.youtubeBuffering(false);
        }
    }

    @Override
    public void setMediaLoopBack(MediaLoopBackState mediaLoopBackState) {
        if (null != simpleExoPlayer) {
            simpleExoPlayer.setRepeatMode(mediaLoopBackState.getRepeatMode());
            trackData.setLooping(mediaLoopBackState.isLooping());
            if (mediaLoopBackState == MediaLoopBackState.Loop && simpleExoPlayer.getCurrentPosition() >= simpleExoPlayer.getDuration()) {
                simpleExoPlayer.seekTo(0);
            }
        }
    }

    @Override
    public String getPlayerId() {
        return trackData.getPlayerId();
    }

    @Override
    public void setVolume(float volume) {
        if (simpleExoPlayer != null) {
            if (mute) simpleExoPlayer.setVolume(0);
            else simpleExoPlayer.setVolume(volume);
        }
    }

    /**
     * A target past the known duration is only logged; the seek still happens. realDurationMillis
     * is set to the seek target before sendSeek, so the seek bar receives the target. Afterwards
     * the field holds the seek target rather than a duration.
     */
    @Override
    public void seekTo(long ms) {
        if (simpleExoPlayer != null) {
            if (ms > realDurationMillis)
                Log.e(TAG, "seekTo: duration request: " + ms + ", exceeds max: " + realDurationMillis);
            simpleExoPlayer.seekTo(ms);
        }
        realDurationMillis = ms;
        sendSeek();
    }

    @Override
    public void restartMedia() {
        // Moves to 0 in the current window and leaves playWhenReady unchanged.
        if (simpleExoPlayer != null) simpleExoPlayer.seekTo(0);
    }

    @Override
    public void changeTrack(Long seekTo , boolean isOfflineMode) {
        setMediaLoopBack(MediaLoopBackState.Default_Loopback_State);
        trackData.setLooping(false);
        clearResumePositionMiniExo();
        boolean forceSource = true;
        if (initializePlayer(forceSource)) {
            if (youTubeSeeking == null || !youTubeSeeking.isCancelled()) {
                Log.d(TAG, "changeTrack onPlayerStateChanged: not Cancelled 1");
                if (simpleExoPlayer != null) {
                    durationSet = false;
                    setMuteMiniExo(false);
                    boolean hasResumeWindow = (resumeWindow != C.INDEX_UNSET);
                    if (hasResumeWindow) {
                        simpleExoPlayer.seekTo(resumeWindow, resumePosition);
                    }
                    // durationSet is cleared just above, so this block always runs here. Setting
                    // it true afterwards makes the listener's first STATE_READY skip its own Play
                    // report for this track.
                    if (!durationSet) {
                        sendYouTubeState(YouTubeState.Play, seekTo);
                        if (youTubeSeeking != null)
                            youTubeSeeking.setIsPlaying(true);
                        if (handleYouTubeLayout != null)
                            handleYouTubeLayout.hideYouTubeLayout();
                        if (iFileReporter != null && iFileReporter.get() != null && isOfflineMode) {
                            Log.d("STATE_READYYYYYY" , "5 " + iFileReporter + " gggg " + iFileReporter.get());
                            iFileReporter.get().sendYouTubeURLStatus(YouTubeURLState.Success , "");
                        }
                        durationSet = true;
                    }
                    playerNeedsSource = false;
                    updateButtonVisibilities();
                    if (youTubeSeeking == null || !youTubeSeeking.isCancelled()) {
                        Log.d(TAG, "changeTrack onPlayerStateChanged: Not Cancelled 2");
                        resume();
                        // Blocks the calling thread for up to 300 ms, or until onPlayerError calls
                        // notify. An interrupt is swallowed, and the method then continues as if
                        // the wait had ended.
                        synchronized (syncChangeTrackObject) {
                            try {
                                syncChangeTrackObject.wait(300);
                            } catch (InterruptedException e) {
                            }
                        }
                    } else {
                        Log.d(TAG, "changeTrack onPlayerStateChanged: Cancelled 1");
                        youTubeSeeking.cancelExoPlayerLoading();
                    }

                }
            } else {
                Log.d(TAG, "changeTrack onPlayerStateChanged: Cancelled 2");
                youTubeSeeking.cancelExoPlayerLoading();
            }
        } else {
            Log.d(TAG, "changeTrack onPlayerStateChanged: Cancelled 2");
            if (youTubeSeeking != null) youTubeSeeking.cancelExoPlayerLoading();
        }
    }

    @Override
    public String changeMusicTrack(String path) {
        Log.d("xxxxxxxxx", path);
        String result;
        Uri track = Uri.parse(path);
        String uriExtension = "ogg";
        MediaSource mediaSource = buildMediaSource(track, uriExtension);
        setMediaLoopBack(MediaLoopBackState.Default_Loopback_State);
        trackData.setLooping(false);
        clearResumePositionMiniExo();
        boolean forceSource = false;
        if (initializePlayer(forceSource)) {
            if (youTubeSeeking == null || !youTubeSeeking.isCancelled()) {
                Log.d(TAG, "changeTrack onPlayerStateChanged: not Cancelled 1");
                if (simpleExoPlayer != null) {
                    durationSet = false;
                    setMuteMiniExo(false);
                    boolean hasResumeWindow = (resumeWindow != C.INDEX_UNSET);
                    if (hasResumeWindow) {
                        simpleExoPlayer.seekTo(resumeWindow, resumePosition);
                    }
                    // This prepare replaces any source the player already had, so the path
                    // supplied by the caller is what plays.
                    simpleExoPlayer.prepare(mediaSource, !hasResumeWindow, false);

                    playerNeedsSource = false;
                    updateButtonVisibilities();
                    if (youTubeSeeking == null || !youTubeSeeking.isCancelled()) {
                        Log.d(TAG, "changeTrack onPlayerStateChanged: Not Cancelled 2");
                        resume();
                        synchronized (syncChangeTrackObject) {
                            try {
                                syncChangeTrackObject.wait(300);
                            } catch (InterruptedException e) {
                            }
                        }
                    } else {
                        Log.d(TAG, "changeTrack onPlayerStateChanged: Cancelled 1");
                        youTubeSeeking.cancelExoPlayerLoading();
                    }

                }
                result = ProcessMessageActivity.REQ_SUC;
            } else {
                Log.d(TAG, "changeTrack onPlayerStateChanged: Cancelled 2");
                youTubeSeeking.cancelExoPlayerLoading();
                result = ProcessMessageActivity.REQ_ERR_LOADING_NOT_READY;
            }
        } else {
            Log.d(TAG, "changeTrack onPlayerStateChanged: Cancelled 2");
            if (youTubeSeeking != null) youTubeSeeking.cancelExoPlayerLoading();
            result = ProcessMessageActivity.REQ_ERR_LOADING_NOT_READY;
        }
        return result;
    }


    /**
     * The url is typed with an "mp4" extension override. With forceReInit true, a non-YouTube
     * track first prepares its own uri inside initializePlayer, then this url replaces it. Several
     * urls (a video and an audio stream) play together.
     */
    @Override
    public void changeTrack(String... urls) {
        Log.d("eeeeeeeeeeererrrrre", java.util.Arrays.toString(urls));
        String uriExtension = "mp4";
        MediaSource[] sources = new MediaSource[urls.length];
        for (int i = 0; i < urls.length; i++)
            sources[i] = buildMediaSource(Uri.parse(urls[i]), uriExtension);
        // A single url is used as is. Several urls are merged into one source, so their tracks,
        // for example separate video and audio streams, are offered to the track selector
        // together.
        MediaSource mediaSource = sources.length == 1 ? sources[0] : new MergingMediaSource(sources);
        setMediaLoopBack(MediaLoopBackState.Default_Loopback_State);
        trackData.setLooping(false);
        clearResumePositionMiniExo();
        boolean forceSource = true;
        if (initializePlayer(forceSource)) {
            if (youTubeSeeking == null || !youTubeSeeking.isCancelled()) {
                Log.d(TAG, "changeTrack onPlayerStateChanged: not Cancelled 1");
                if (simpleExoPlayer != null) {
                    durationSet = false;
                    setMuteMiniExo(false);
                    boolean hasResumeWindow = (resumeWindow != C.INDEX_UNSET);
                    if (hasResumeWindow) {
                        simpleExoPlayer.seekTo(resumeWindow, resumePosition);
                    }
                    // This prepare replaces whatever source the forced initializePlayer call may
                    // have loaded from trackData.
                    simpleExoPlayer.prepare(mediaSource, !hasResumeWindow, false);
                    playerNeedsSource = false;
                    updateButtonVisibilities();
                    if (youTubeSeeking == null || !youTubeSeeking.isCancelled()) {
                        Log.d(TAG, "changeTrack onPlayerStateChanged: Not Cancelled 2");
                        resume();
                        synchronized (syncChangeTrackObject) {
                            try {
                                syncChangeTrackObject.wait(300);
                            } catch (InterruptedException e) {
                            }
                        }
                    } else {
                        Log.d(TAG, "changeTrack onPlayerStateChanged: Cancelled 1");
                        youTubeSeeking.cancelExoPlayerLoading();
                    }

                }
            } else {
                Log.d(TAG, "changeTrack onPlayerStateChanged: Cancelled 2");
                youTubeSeeking.cancelExoPlayerLoading();
            }
        } else {
            Log.d(TAG, "changeTrack onPlayerStateChanged: Cancelled 2");
            if (youTubeSeeking != null) youTubeSeeking.cancelExoPlayerLoading();
        }
    }

    @Override
    public String changeTrack(String category, String trackId, boolean replaceSource, IUriSample sample) {
        trackData.setCategory(category);
        trackData.setTrackId(trackId);
        trackData.setUriInfo(sample);
        setMediaLoopBack(MediaLoopBackState.Default_Loopback_State);
        trackData.setLooping(false);
        clearResumePositionMiniExo();
        boolean forceSource = true;
        if (initializePlayer(forceSource)) {
            // resume only posts the play request, so playback actually starts later on the UI
            // thread, after the mute below has already been set.
            resume();
            // The default/home and default/home2 tracks play muted and hide the in-video logo.
            // That requires the three-argument onCreateMiniExoAfterSetContext to have supplied the
            // logo view.
            if ((category.equalsIgnoreCase("default") && trackId.equalsIgnoreCase("home"))
                    || (category.equalsIgnoreCase("default") && trackId.equalsIgnoreCase("home2"))) {
                setMuteMiniExo(true);
                logoImageInVideo.setVisibility(View.INVISIBLE);
            } else {
                setMuteMiniExo(false);
            }
            synchronized (syncChangeTrackObject) {
                try {
                    syncChangeTrackObject.wait(300);
                } catch (InterruptedException e) {
                }
            }
            // If an error arrives during the wait and leaves the player without a source,
            // playerNeedsSource is true and a file error is returned even though initialization
            // succeeded.
            return playerNeedsSource ? ProcessMessageActivity.REQ_ERR_FILE_ERROR : ProcessMessageActivity.REQ_SUC;
        } else
            return ProcessMessageActivity.REQ_ERR_FILE_ERROR;
    }

    @Override
    public WeakReference<IFileReporter> getiFileReporter() {
        return iFileReporter;
    }

    @Override
    public void setYouTubeSeeking(IYouTubeSeeking seeking) {
        youTubeSeeking = seeking;
    }

    @Override
    public void setHandleYouTubeLayout(IHandleYouTubeLayout youTubeLayout) {
        handleYouTubeLayout = youTubeLayout;
    }

    private void restartApp() {
        Context context = activityWeakReference.get().getBaseContext();
        int pendingIntentId = 123456;
        Intent restartIntent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, pendingIntentId, restartIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
        }
        System.exit(0);
    }

    /**
     * An inner class, so its callbacks read and write the wrapper's fields (trackData,
     * durationSet, playerNeedsSource and others) directly.
     */
    private class MiniExoEventListener implements Player.EventListener {

        private static final String TAG = "MiniExoEventListener";

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            // Unsupported video or audio is reported through showToast, which only logs in debug
            // mode. trackSelector is non-null here because the listener is removed before the
            // selector is cleared.
            updateButtonVisibilities();
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                    showToast(R.string.error_unsupported_video);
                }
                if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                    showToast(R.string.error_unsupported_audio);
                }
            }
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            if (isLoading) {
                if (trackData == TrackData.YoutubeVideo) {
                    if (youTubeSeeking != null && youTubeSeeking.isCancelled()) {
                        Log.d(TAG, "Loading onPlayerStateChanged: Cancelled");
                        youTubeSeeking.cancelExoPlayerLoading();
                    } else {
                        Log.d(TAG, "Loading onPlayerStateChanged: not Cancelled");
                    }
                } else
                    Log.d(TAG, "Loading onPlayerStateChanged: " + trackData);
            }
        }


        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            if (youTubeSeeking != null) {
                if (youTubeSeeking.isCancelled()) {
                    youTubeSeeking.cancelExoPlayerLoading();
                    Log.d(TAG, "onPlayerStateChanged: Cancelled");
                    return;
                } else
                    Log.d(TAG, "onPlayerStateChanged: not Cancelled");
            }

            // When playback ends, a YouTube track is marked as not playing so the seek controller
            // stops treating it as active.
            if (playbackState == Player.STATE_ENDED) {
                showControls("STATE_ENDED");
                if (youTubeSeeking != null) {
                    if (trackData == TrackData.YoutubeVideo)
                        youTubeSeeking.setIsPlaying(false);
                }
            }

            // For YouTube the order is Buffering with isBuffering at 0 to clear the indicator,
            // then Play once per source, then Resume; the seek bar receives the player's duration.
            // Other tracks only send the duration once per source.
            if (playbackState == Player.STATE_READY) {
                if (trackData == TrackData.YoutubeVideo) {
                    isBuffering = 0;
                    sendYouTubeState(YouTubeState.Buffering, null);
                    if (!durationSet) {
                        sendYouTubeState(YouTubeState.Play, null);
                        if (youTubeSeeking != null)
                            youTubeSeeking.setIsPlaying(true);
                        if (handleYouTubeLayout != null)
                            handleYouTubeLayout.hideYouTubeLayout();
                        if(iFileReporter!= null) {
                            iFileReporter.get();
                        }
                        durationSet = true;
                    }
                    sendYouTubeState(YouTubeState.Resume, null);
                    if (youTubeSeeking != null)
                        youTubeSeeking.youtubeBuffering(false);
                } else {
                    if (!durationSet) {
                        sendDurationUpdate();
                        durationSet = true;
                    }
                }
            }
            // Buffering on a YouTube track sets the indicator to 1 and pauses the seek bar at the
            // duration value, which resumes on the next STATE_READY.
            if (playbackState == Player.STATE_BUFFERING) {
                if (trackData == TrackData.YoutubeVideo) {
                    isBuffering = 1;
                    sendYouTubeState(YouTubeState.Buffering, null);
                    sendYouTubeState(YouTubeState.Pause, null);
                    if (youTubeSeeking != null)
                        youTubeSeeking.youtubeBuffering(true);
                }
            }
            updateButtonVisibilities();
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            Log.d(TAG, "onRepeatModeChanged: " + repeatMode);
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            String errorString = null;
            switch (e.type) {
                case ExoPlaybackException.TYPE_RENDERER:
                    Log.e(TAG, "TYPE_RENDERER: " + e.getRendererException().getMessage());
                    Exception cause = e.getRendererException();
                    if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                        // Special case for decoder initialization failures.
                        MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                                (MediaCodecRenderer.DecoderInitializationException) cause;
                        // ExoPlayer leaves decoderName null when no suitable decoder was found. A
                        // non-null name means a decoder was found but could not be instantiated.
                        if (decoderInitializationException.decoderName == null) {
                            if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                                errorString = activityWeakReference.get().getString(R.string.error_querying_decoders);
                            } else if (decoderInitializationException.secureDecoderRequired) {
                                errorString = activityWeakReference.get().getString(R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                            } else {
                                errorString = activityWeakReference.get().getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                            }
                        } else {
                            errorString = activityWeakReference.get().getString(R.string.error_instantiating_decoder, decoderInitializationException.decoderName);
                        }
                    }
                    break;
                case ExoPlaybackException.TYPE_SOURCE:
                    Log.e(TAG, "TYPE_SOURCE: " + e.getSourceException().getMessage());
                    if (trackData == TrackData.YoutubeVideo) {
                        if (iFileReporter != null) {
                            if (handleYouTubeLayout != null)
                                handleYouTubeLayout.failedToPlayYouTubeVideo("Source Error");
                            if (iFileReporter.get() != null)
                                iFileReporter.get().sendYouTubeURLStatus(YouTubeURLState.Failed, "Source Error");
                        }
                    }
                    break;
                case ExoPlaybackException.TYPE_REMOTE:
                    Log.d(TAG, "TYPE_REMOTE: " + e.getMessage());
                    break;
                case ExoPlaybackException.TYPE_UNEXPECTED:
                    Log.e(TAG, "TYPE_UNEXPECTED: " + e.getUnexpectedException().getMessage());
                    break;
                case ExoPlaybackException.TYPE_OUT_OF_MEMORY:
                    Log.d(TAG, "TYPE_OUT_OF_MEMORY: " + e.getOutOfMemoryError().getMessage());
                    break;
            }
            // Marking the player as needing a source lets the unforced initializePlayer below
            // reload trackData's uri.
            playerNeedsSource = true;
            if (isBehindLiveWindow(e)) {
                // Falling behind a live window clears the resume point, so the reload starts at
                // the default live position rather than a stale one.
                clearResumePositionMiniExo();
                initializePlayer(false);
            } else {
                if (errorString != null) {
                    showToast(errorString);
                } else {
                    if (ProcessMessageActivity.debugMode)
                        Log.e(TAG, "onPlayerError: Unexpected exception", e);
                    // For errors with no message, trackData is reset and reloaded with a forced
                    // init, then resumed only if that init succeeds.
                    trackData.resetToDefault();
                    clearResumePositionMiniExo();
                    boolean forceSource = true;
                    if (initializePlayer(forceSource))
                        resume();
                }
                updateResumePosition();
                updateButtonVisibilities();
                showControls("Error Happened");
                // Wakes one thread waiting in a changeTrack call so it can return before its 300
                // ms wait ends. The behind-live-window branch does not notify.
                synchronized (syncChangeTrackObject) {
                    syncChangeTrackObject.notify();
                }
            }
        }

        private void showControls(String reason) {
            if (ProcessMessageActivity.debugMode)
                Log.d(TAG, "showControls: " + reason);
        }

        /**
         * Walks the entire cause chain of a source error, so a BehindLiveWindowException wrapped
         * at any depth is detected.
         */
        private boolean isBehindLiveWindow(ExoPlaybackException e) {
            if (e.type != ExoPlaybackException.TYPE_SOURCE) {
                return false;
            }
            Throwable cause = e.getSourceException();
            while (cause != null) {
                if (cause instanceof BehindLiveWindowException) {
                    return true;
                }
                cause = cause.getCause();
            }
            return false;
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onSeekProcessed() {
        }

    }

    /**
     * The value is zeroed first, so without a player 0 is left behind. Unlike sendYouTubeState, an
     * unknown duration is not clamped, and trackData's string form is sent as the identifier.
     */
    private void sendDurationUpdate() {
        realDurationMillis = 0;
        if (simpleExoPlayer == null)
            return;
        realDurationMillis = simpleExoPlayer.getDuration();
        if (ProcessMessageActivity.debugMode)
            Log.d(TAG, "sendDurationUpdate: " + realDurationMillis);
        if (getiFileReporter() != null) {
            IFileReporter fileReporter = getiFileReporter().get();
            if (null != fileReporter)
                fileReporter.sendDurationUpdate(String.valueOf(trackData), realDurationMillis);
            else if (ProcessMessageActivity.debugMode)
                Log.w(TAG, "sendDurationUpdate: no file reporter");
        }
    }

    /**
     * Pausing and then resuming the seek bar at the same value makes it jump to
     * realDurationMillis, which seekTo has just set to the target. Without a seek controller
     * nothing happens.
     */
    public void sendSeek() {
        if (youTubeSeeking == null)
            return;
        youTubeSeeking.pauseSeekBar(realDurationMillis);
        youTubeSeeking.resumeSeekBar(realDurationMillis);
    }

    /**
     * The value is zeroed, and the method returns early without a player or a seek controller. A
     * non-null seekTo is used in place of the duration, and negative values are clamped, so
     * C.TIME_UNSET becomes 0. Buffering sends the isBuffering flag rather than a time.
     */
    private void sendYouTubeState(YouTubeState youTubeState, Long seekTo) {
        realDurationMillis = 0;
        if (simpleExoPlayer == null)
            return;
        if (youTubeSeeking == null)
            return;
        if (seekTo != null) {
            realDurationMillis = seekTo;
            Log.d(TAG, "sendYouTubeState() called11 with: youTubeState = [" + youTubeState + "] " + realDurationMillis);
        } else {
            Log.d(TAG, "sendYouTubeState() called22 with: youTubeState = [" + youTubeState + "] " + realDurationMillis);
            realDurationMillis = simpleExoPlayer.getDuration();
        }
        realDurationMillis = realDurationMillis >= 0 ? realDurationMillis : 0;
        switch (youTubeState) {
            case Play:
                youTubeSeeking.sendDurationUpdate(realDurationMillis);
                break;
            case Pause:
                youTubeSeeking.pauseSeekBar(realDurationMillis);
                break;
            case Resume:
                youTubeSeeking.resumeSeekBar(realDurationMillis);
                break;
            case Buffering:
                youTubeSeeking.bufferSeekBar(isBuffering);
                break;
        }
    }

}
