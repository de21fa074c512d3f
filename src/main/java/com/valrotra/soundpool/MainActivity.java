/*
 * Sets up the shared SoundPoolManager when the activity is created and releases it when the
 * activity is destroyed. The list passed in is empty, so InitializeSoundPool throws "Sounds not
 * set", which is caught and logged. Playback is then switched on anyway.
 */
package com.valrotra.soundpool;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
    private static final String TAG = MainActivity.class.getCanonicalName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoundPoolManager.CreateInstance();

        List<Integer> sounds = new ArrayList<>();

        SoundPoolManager.getInstance().setSounds(sounds);

        try {
            // The callback ignores both progress and completion.
            SoundPoolManager.getInstance().InitializeSoundPool(this, new ISoundPoolLoaded() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void update(int p) {
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "onCreate: ", e);
        }

        SoundPoolManager.getInstance().setPlaySound(true);

    }

    @Override
    protected void onDestroy() {
        // release checks for a pool but always stops PlayAudioService.
        SoundPoolManager.getInstance().release(this);
        super.onDestroy();
    }
}
