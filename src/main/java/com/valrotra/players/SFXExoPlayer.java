/*
 * Wraps one ExoPlayerWrapper as a single sound-effect slot, tracking which SFX id it holds and
 * whether the slot is free. playSFX marks the slot Playing before it stops the old track and loads
 * the new one. The success code then applies the volume, the file-error code frees the slot, and
 * any other code leaves it marked Playing. stopSFX frees the slot and stops playback; the
 * remaining methods only forward to the wrapper.
 */
package com.valrotra.players;

import android.app.Activity;
import android.util.Log;

import com.google.android.exoplayer2.ui.PlayerView;
import com.valrotra.sensoryboxservers.IFileReporter;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;

import java.lang.ref.WeakReference;

/**
 * This object is responsible for doing all the SFX operations for exoplayer
 */
public class SFXExoPlayer {

    private static final String TAG = SFXExoPlayer.class.getName();
    private SFXExoPlayerState sfxExoPlayerState;

    private String sfxID;
    private final ExoPlayerWrapper exoPlayerWrapper;

    public SFXExoPlayer(WeakReference<Activity> activityWeakReference) {
        exoPlayerWrapper = new ExoPlayerWrapper(activityWeakReference);
        // Starts free, so isAvailablePlayer picks a new instance.
        this.sfxExoPlayerState = SFXExoPlayerState.NotUsed;
    }

    private void setSfxID(String sfxID) {
        this.sfxID = sfxID;
        this.sfxExoPlayerState = SFXExoPlayerState.Playing;
    }

    private void clearSFXID() {
        this.sfxID = null;
        this.sfxExoPlayerState = SFXExoPlayerState.NotUsed;
    }

    public String getSfxID() {
        return sfxID;
    }

    public String playSFX(String sfxID, float volume) {
        setSfxID(sfxID);
        Log.d(TAG, "playSFX: " + sfxID + ": " + this.sfxExoPlayerState.name());

        exoPlayerWrapper.stopTrack();
        // Loads the id with an empty category, repeat on and no URI sample. The response must be
        // non-null, since equals is called on it.
        String response = exoPlayerWrapper.changeTrack("", sfxID, true, null);

        // "200": OK, "590": unknown SFX
        if (response.equals(ProcessMessageActivity.REQ_SUC))
            changeVolume(volume);
        else if (response.equals(ProcessMessageActivity.REQ_ERR_FILE_ERROR))
            clearSFXID();

        return response;
    }

    public void stopSFX() {
        Log.d(TAG, "stopSFX for: " + sfxID);
        // The slot is freed before playback stops, so it is already free while stopTrack runs.
        clearSFXID();
        exoPlayerWrapper.stopTrack();
    }

    public boolean isAvailablePlayer() {
        // Only NotUsed counts as free; a Playing slot frees up again only through stopSFX or a
        // file-error response.
        return sfxExoPlayerState == SFXExoPlayerState.NotUsed;
    }

    public void changeVolume(float volume) {
        Log.d(TAG, "changeVolume: " + volume + " for SFX:" + sfxID);
        exoPlayerWrapper.setVolume(volume);
    }

    public void onCreateMiniExoBeforeSetContext(TrackData trackData) {
        exoPlayerWrapper.onCreateMiniExoBeforeSetContext(trackData);
    }

    public void setFileReporter(IFileReporter fileReporter) {
        exoPlayerWrapper.setiFileReporter(fileReporter);
    }

    public void onCreateMiniExoAfterSetContext(PlayerView playerView) {
        this.exoPlayerWrapper.onCreateMiniExoAfterSetContext(playerView);
    }

    public void onNewIntentMiniExo() {
        this.exoPlayerWrapper.onNewIntentMiniExo();
    }

    public void onPauseMiniExo() {
        this.exoPlayerWrapper.onPauseMiniExo();
    }

    public void onResumeMiniExo() {
        this.exoPlayerWrapper.onResumeMiniExo();
    }

    public void onStartMiniExo() {
        this.exoPlayerWrapper.onStartMiniExo();
    }

    public void onStopMiniExoPlayer() {
        this.exoPlayerWrapper.onStopMiniExoPlayer();
    }

    public void stopTrack() {
        this.exoPlayerWrapper.stopTrack();
    }
}
