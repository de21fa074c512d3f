/*
 * Checks the sound-effect manager's limit on clips playing at once. It sets up a media folder
 * holding one clip, creates eight player views and starts the manager. It then plays the same clip
 * until the manager refuses, and checks that stopping the clip frees it again. Setup runs in a
 * fixed order: the before-context hook with a reporter, then the after-context hook with the
 * views, then start.
 */
package com.valrotra.players;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class SFXPlayersManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void eightSfxPlayAtOnceTheNinthAnswers522UntilOneStops() throws Exception {
        PlayersTestSupport.mediaFolder(TrackData.SFX, folder.getRoot());
        PlayersTestSupport.media(new File(folder.getRoot(), "bell.ogg"), 300);
        Activity activity = PlayersTestSupport.activity();
        SFXPlayersManager sfx = new SFXPlayersManager(new WeakReference<>(activity));
        sfx.onCreateMiniExoBeforeSetContext(new PlayersTestSupport().reporter);
        PlayerView[] views = new PlayerView[8];
        for (int i = 0; i < views.length; i++) views[i] = new PlayerView(activity);
        sfx.onCreateMiniExoAfterSetContext(views);
        sfx.onStartMiniExo();

        // An unknown name is answered "590" before anything plays, so this request takes up none
        // of the eight views.
        assertEquals("590", sfx.playSFX("unknown", 1f));
        for (int i = 0; i < 8; i++) assertEquals("200", sfx.playSFX("bell", 0.5f));
        // The eight views allow eight plays at once; with all of them busy, the ninth request for
        // "bell" gets "522".
        assertEquals("522", sfx.playSFX("bell", 0.5f));
        // Stopping by name frees room for a new play, so the same request answers "200" again.
        sfx.stopSFX("bell");
        assertEquals("200", sfx.playSFX("bell", 0.5f));
    }
}
