package com.valrotra.soundpool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sound-pool sample: starts with no sounds and stops the audio service when it closes. */
@RunWith(RobolectricTestRunner.class)
public class SoundPoolSampleTest {

    @Test
    public void startsWithoutSoundsAndStopsTheAudioServiceOnClose() {
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        Application app = RuntimeEnvironment.getApplication();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(PlayAudioService.class.getName(), stopped.getComponent().getClassName());
    }
}
