/*
 * Drives the guess game through the GameHost rule, which starts the activity and sends it command
 * paths. Each send returns a text report of the reply code, the sounds played, the pictures shown
 * and the HUD text, and the assertions search that report. All commands run in one session, so the
 * counts build up: a right select and a match each add a hit, a wrong select and a wrong match
 * each add a miss, and ResetCounters sets both back to zero. Finally the host is closed and the
 * sprite view's picture must be gone.
 */
package com.valrotra.sensorybox.concepts.guess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;
import android.view.View;

import com.valrotra.examples.concepts.GuessGameActivity;
import com.valrotra.host.GameHost;
import com.valrotra.sensorybox.concepts.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The guess engine as a game app hosts it: its commands, sounds, pictures and HUD counts. */
@RunWith(RobolectricTestRunner.class)
public class GuessGameTest {
    @Rule
    public final GameHost host = new GameHost();

    @Test
    public void answersItsCommandsAndCountsHitsAndMisses() throws Exception {
        host.start(GuessGameActivity.class.getName(), "");
        String start = host.send("/GuessFruitsAPK/StartGame");
        // The report is passed as the assertion message, so a failure shows what actually came
        // back.
        assertTrue(start, start.contains("reply 200") && start.contains("sounds played: taa_word"));
        assertTrue(start, start.contains("MainBackgroundLayout: picture background_dark"));
        // The correct item is sent with a file suffix, and the sprite view must show the matching
        // letter picture.
        String item = host.send("/GuessFruitsAPK/CorrectItem/daa.png");
        assertTrue(item, item.contains("animationSpriteSheetView: picture daa_letter"));
        String right = host.send("/GuessFruitsAPK/UserSelect/daa");
        assertTrue(right, right.contains("sounds played: daa_letter kha_word") && right.contains("hitCounterTextView: text \"1\""));
        String wrong = host.send("/GuessFruitsAPK/UserSelect/faa");
        assertTrue(wrong, wrong.contains("sounds played: qaf_word") && wrong.contains("missCounterTextView: text \"1\""));
        String match = host.send("/GuessFruitsAPK/MatchItem/jem");
        assertTrue(match, match.contains("animationSpriteSheetView: picture jem_letter") && match.contains("hitCounterTextView: text \"2\""));
        // WrongMatch with an argument counts a second miss; without an argument it answers 573
        // instead.
        assertTrue(host.send("/GuessFruitsAPK/WrongMatch/x").contains("missCounterTextView: text \"2\""));
        assertTrue(host.send("/GuessFruitsAPK/WrongMatch").contains("reply 573"));
        String reset = host.send("/GuessFruitsAPK/ResetCounters");
        assertTrue(reset, reset.contains("hitCounterTextView: text \"0\"") && reset.contains("missCounterTextView: text \"0\""));

        assertTrue(host.send("/GuessFruitsAPK/AudioVolume/0.5").contains("reply 200"));
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        // A volume of 0.5 sets the music stream to half its maximum, using integer division; for
        // example, a maximum of 15 gives 7.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(host.send("/GuessFruitsAPK/ChangeLanguage/fr").contains("toast: language fr"));
        // A command the game does not know answers 571.
        assertTrue(host.send("/GuessFruitsAPK/Blink").contains("reply 571"));

        // The view is fetched while the activity is still hosted. Closing the host must then clear
        // its background to null.
        View picture = host.activity().findViewById(R.id.animationSpriteSheetView);
        host.close();
        assertNull(picture.getBackground());
    }
}
