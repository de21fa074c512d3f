/*
 * Contract for an ExoPlayer-backed player. It has lifecycle hooks for the host to forward from its
 * activity (creation before and after a PlayerView is attached, new intent, pause, resume, start,
 * stop), playback controls (volume, mute, seek, pause, resume, loop mode) and several ways to
 * change track. The String-returning changeTrack and changeMusicTrack give back response codes,
 * which SFXExoPlayer checks against the success and file-error codes. The file reporter is handed
 * back as a WeakReference.
 */
package com.valrotra.players;

import android.widget.ImageView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.valrotra.libs.aws.v2.IUriSample;
import com.valrotra.players.youtube.youtube_with_exoplayer.IHandleYouTubeLayout;
import com.valrotra.players.youtube.youtube_with_exoplayer.IYouTubeSeeking;
import com.valrotra.sensoryboxservers.IFileReporter;

import java.lang.ref.WeakReference;

public interface IExoPlayerWrapper {

    public void onCreateMiniExoBeforeSetContext(TrackData trackData);
    public void onCreateMiniExoAfterSetContext(PlayerView playerView);
    public void onCreateMiniExoAfterSetContext(PlayerView playerView, ImageView imgLogoInVideo, ImageView imgLogo);

    public void setVolume(float volume);
    public void setMuteMiniExo(boolean toMute);
    public void stopTrack();

    public void onNewIntentMiniExo();
    public void onPauseMiniExo();
    public void onResumeMiniExo();
    public void onStartMiniExo();
    public void onStopMiniExoPlayer();

    public String getPlayerId();

    public void initOnPlay();
    public void changeTrack(Long seekTo, boolean isPlay);
    public void setMediaLoopBack(MediaLoopBackState loop);
    public String changeTrack(String category, String trackId, boolean repeatMode, IUriSample iUriSample);

    public void resume();
    public void seekTo(long ms);
    public void pause();
    public void setiFileReporter(IFileReporter iFileReporter);
    public WeakReference<IFileReporter> getiFileReporter();
    public void setHandleYouTubeLayout(IHandleYouTubeLayout handleYouTubeLayout);
    public void setYouTubeSeeking(IYouTubeSeeking youTubeSeeking);
    public void changeTrack(String... urls);
    public void restartMedia();
    public void releaseSFXPlayer();
    public String changeMusicTrack(String trackId);
    void setVisibility(int visibilityOption);
}
