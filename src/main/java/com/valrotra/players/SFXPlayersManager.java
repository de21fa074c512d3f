package com.valrotra.players;

import android.app.Activity;
import android.util.Log;

import com.google.android.exoplayer2.ui.PlayerView;
import com.valrotra.sensoryboxservers.IFileReporter;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;

import java.lang.ref.WeakReference;

/**
 * This class manages a fixed pool of SFX exo players.
 */
public class SFXPlayersManager {

    private static final String TAG = "ContentValues";

    /**
     * A fixed pool of eight players, so at most eight SFX play at once and a ninth request gets
     * "522". onCreateMiniExoAfterSetContext needs at least this many views.
     */
    private final SFXExoPlayer[] sfxExoPlayers;

    public SFXPlayersManager(WeakReference<Activity> baseActivity) {
        this.sfxExoPlayers = new SFXExoPlayer[]{
                new SFXExoPlayer(baseActivity),
                new SFXExoPlayer(baseActivity),
                new SFXExoPlayer(baseActivity),
                new SFXExoPlayer(baseActivity),
                new SFXExoPlayer(baseActivity),
                new SFXExoPlayer(baseActivity),
                new SFXExoPlayer(baseActivity),
                new SFXExoPlayer(baseActivity)
        };
    }

    /**
     * @param sfxID the requested sfx id
     * @return the response code of the playback request
     */
    public String playSFX(String sfxID, float volume) {
        //1 - find an available player or return default
        SFXExoPlayer sfxExoPlayer = findAvailablePlayer();

        // The first free player in array order is used. Duplicate ids are not rejected: the same
        // id played twice takes two players, and stopSFX and changeVolume then act only on the
        // first match.
        if (sfxExoPlayer != null) {
            return sfxExoPlayer.playSFX(sfxID, volume);
        } else {
            // all players are busy
            return ProcessMessageActivity.REQ_MAX_SFX_NUMBER_REACHED;
        }
    }

    public void stopSFX(String sfxID) {
        //1 - find the player for sfxID
        SFXExoPlayer sfxExoPlayer = findPlayerForSFXID(sfxID);
        Log.d(TAG, "stopSFX: " + sfxID);

        if (sfxExoPlayer != null) {
            sfxExoPlayer.stopSFX();
        }
    }

    /**
     * volumeString is parsed as the volume, so a non-numeric value throws
     * NumberFormatException before any lookup. If no player holds the id, the SFX is started at
     * that volume and the play response is returned instead of "200".
     */
    public String changeVolume(String sfxID, String volumeString) {
        float volume = Float.parseFloat(volumeString);
        SFXExoPlayer sfxExoPlayer = findPlayerForSFXID(sfxID);

        if (sfxExoPlayer != null) {
            Log.d(TAG, "changeVolume: " + sfxID);
            sfxExoPlayer.changeVolume(volume);
            return ProcessMessageActivity.REQ_SUC;
        } else {
            //If sfx id is not for a current playing sfx
            //Then do play command with volume
            Log.d(TAG, "changeVolume: Not initialize yet");
            return playSFX(sfxID, volume);
        }
    }

    private SFXExoPlayer findAvailablePlayer() {
        for (int i = 0; i < sfxExoPlayers.length; i++) {
            SFXExoPlayer sfxExoPlayer = sfxExoPlayers[i];
            if (sfxExoPlayer.isAvailablePlayer()) {
                Log.d(TAG, "findAvailablePlayer: Current player ID: " + i);
                return sfxExoPlayers[i];
            }
        }
        Log.e(TAG, "findAvailablePlayer: All Players are busy");
        return null;
    }

    private SFXExoPlayer findPlayerForSFXID(String sfxID) {
        //Find the player that is related to the current id.
        for (SFXExoPlayer sfxExoPlayer : sfxExoPlayers) {
            // A null sfxID never matches, because a held id is compared with equals.
            if (sfxExoPlayer.getSfxID() != null && sfxExoPlayer.getSfxID().equals(sfxID)) {
                return sfxExoPlayer;
            }
        }
        Log.d(TAG, "findPlayerForSFXID: No associated player with: " + sfxID);
        return null;
    }

    //***************** MiniExo operations applied to every player ***************
    public void onCreateMiniExoBeforeSetContext(IFileReporter iFileReporter) {
        // Every player gets TrackData.SFX, and all players share one file reporter.
        for (SFXExoPlayer sfxExoPlayer : sfxExoPlayers) {
            sfxExoPlayer.onCreateMiniExoBeforeSetContext(TrackData.SFX);
            sfxExoPlayer.setFileReporter(iFileReporter);
        }
    }

    public void onCreateMiniExoAfterSetContext(PlayerView[] playerViews) {
        // Views are paired with players by index. An array shorter than eight throws
        // ArrayIndexOutOfBoundsException, and extra views are ignored.
        for (int i = 0; i < sfxExoPlayers.length; i++) {
            sfxExoPlayers[i].onCreateMiniExoAfterSetContext(playerViews[i]);
        }
    }

    public void onNewIntentMiniExo() {
        for (SFXExoPlayer sfxExoPlayer : sfxExoPlayers) {
            sfxExoPlayer.onNewIntentMiniExo();
        }
    }

    public void onPauseMiniExo() {
        for (SFXExoPlayer sfxExoPlayer : sfxExoPlayers) {
            sfxExoPlayer.onPauseMiniExo();
        }
    }

    public void onResumeMiniExo() {
        for (SFXExoPlayer sfxExoPlayer : sfxExoPlayers) {
            sfxExoPlayer.onResumeMiniExo();
        }
    }

    public void onStartMiniExo() {
        for (SFXExoPlayer sfxExoPlayer : sfxExoPlayers) {
            sfxExoPlayer.onStartMiniExo();
        }
    }

    public void onStopMiniExoPlayer() {
        for (SFXExoPlayer sfxExoPlayer : sfxExoPlayers) {
            sfxExoPlayer.onStopMiniExoPlayer();
        }
    }

    /**
     * Stops playback on all players but leaves their ids and states as they are. They stay busy
     * for findAvailablePlayer() until stopSFX().
     */
    public void stopTracks() {
        for (SFXExoPlayer sfxExoPlayer : sfxExoPlayers) {
            sfxExoPlayer.stopTrack();
        }
    }
}
