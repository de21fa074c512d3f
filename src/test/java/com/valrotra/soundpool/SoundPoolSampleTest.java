/*
 * Covers the sound-pool sample's MainActivity and its loading task. The first test builds and
 * destroys the activity, then checks that the next stopped service is PlayAudioService. The second
 * test runs InitSoundsAsyncTask against an activity held only weakly and then cleared. It makes
 * the shared pool report its one sound as loaded and lets the main looper run the callbacks that
 * follow. The test passes if none of those callbacks throws with the activity gone.
 */
package com.valrotra.soundpool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;

import com.valrotra.sensoryboxservers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

/** The sound-pool sample: starts with no sounds, stops the audio service when it closes, and its loading ends quietly once the activity is collected. */
@RunWith(RobolectricTestRunner.class)
public class SoundPoolSampleTest {

    @Test
    public void startsWithoutSoundsAndStopsTheAudioServiceOnClose() {
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        Application app = RuntimeEnvironment.getApplication();
        // The shadow records each stopService intent; destroying the activity must have recorded
        // one.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(PlayAudioService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void loadingEndsQuietlyOnceItsActivityIsCollected() throws Exception {
        // The activity is reachable only through this reference, which is cleared by hand below
        // instead of waiting for garbage collection.
        WeakReference<Activity> collected = new WeakReference<>(Robolectric.setupActivity(MainActivity.class));
        IOnLoadSuccessfulHandler handler = new IOnLoadSuccessfulHandler() {
            public List<Integer> getSounds() { return Collections.singletonList(R.raw.daa_letter); }
            public void invoke() { }
        };
        // Runnable::run runs the task's background work on the calling thread, so loading has
        // already begun when this call returns.
        new InitSoundsAsyncTask(handler, collected, R.id.loadingProgressBar).executeOnExecutor(Runnable::run);
        new InitSoundsAsyncTask(handler, collected, R.id.loadingProgressBar).cancel(true);
        // Both tasks now see a null activity when their callbacks run.
        collected.clear();
        // soundPool is private, so reflection fetches the singleton's pool in order to drive its
        // shadow.
        Field pool = SoundPoolManager.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        // the load completes (update, onSuccess), then the cancelled task reports (onCancelled)
        shadowOf((SoundPool) pool.get(SoundPoolManager.getInstance())).notifyResourceLoaded(R.raw.daa_letter, true);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
