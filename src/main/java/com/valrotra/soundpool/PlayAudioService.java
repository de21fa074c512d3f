package com.valrotra.soundpool;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;

/**
 * Runs while the sound pool is loaded: it holds the music stream's audio focus, so the game's
 * sounds are heard, and gives it back when SoundPoolManager stops it.
 */
public class PlayAudioService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        getAudioManager().requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        getAudioManager().abandonAudioFocus(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private AudioManager getAudioManager() {
        return (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }
}
