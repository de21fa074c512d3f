/*
 * Contract for a YouTube-backed player that a host places in a RelativeLayout, with or without
 * track data. It covers lifecycle forwarding, showing, cancelling or dismissing its loading
 * layout, playback and loop control, and track changes by video id or URL. isPlaying and
 * isIdleState let callers poll its state, and changeTrackMusicStream returns a String.
 */
package com.valrotra.players;

import android.widget.RelativeLayout;

import com.valrotra.sensoryboxservers.IFileReporter;

public interface IYouTubePlayerWrapper {

    void onResumeYouTubePlayer();

    void onNewIntentYouTubePlayer();
    void showLoadingYouTubeLayout();
    void onPauseYoutubePlayer();
    void onStopYouTubePlayer();
    void setVolume(float volume);
    void setMuteMiniYouTube(boolean toMute);
    void stop();

    void cancel();
    void dismiss();

    void setMediaLoopBack(MediaLoopBackState loop);

    boolean isPlaying();
    void changeTrackStream(String youTubeURL);
    String changeTrackMusicStream(String youTubeURL);
    void changeTrack(String videoId, String id, boolean loop, Long position, boolean isPlay);
    void initializeYouTubePlayer(RelativeLayout mainLayout, TrackData trackData);
    void initializeYouTubePlayer(RelativeLayout mainLayout);
    void seekTo(long position);
    void setiFileReporter(IFileReporter iFileReporter);
    void pause();
    void repeatYouTubeVideo();
    void resume();
    boolean isIdleState();
}
