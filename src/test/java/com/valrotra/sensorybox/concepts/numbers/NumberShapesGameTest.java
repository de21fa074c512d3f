/*
 * Exercises the number-shapes game through GameHost. Starting lays out the word pictures. A
 * correct number lays out tens and ones shape items and plays a sound for each. A right pick adds
 * a hit and later shows the digit pictures. SelectedNumber lays out and sounds a single number.
 * "wait N" sends let time pass so that delayed steps appear in the report. The second test pauses
 * the choreographer and moves the main looper in 50 ms steps, so it can leave in the middle of a
 * count and check that queued steps and tones are dropped.
 */
package com.valrotra.sensorybox.concepts.numbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valrotra.examples.concepts.NumberGameActivity;
import com.valrotra.host.GameHost;
import com.valrotra.sensorybox.concepts.R;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** The number-shapes engine: shapes for a number, digits after a right pick, counting, HUD. */
@RunWith(RobolectricTestRunner.class)
public class NumberShapesGameTest {
    @Rule
    public final GameHost host = new GameHost();

    @Test
    public void laysOutTheShapesShowsTheDigitsAndCounts() throws Exception {
        host.start(NumberGameActivity.class.getName(), "");
        // StartGame here takes an argument; the last line shows that without one it answers 573.
        String start = host.send("/EnglishNumbersAPK/StartGame/go");
        assertTrue(start, start.contains("tensWordImageView: picture jem_word") && start.contains("onesWordImageView: picture kaf_word"));
        assertTrue(host.send("/EnglishNumbersAPK/CorrectItem/number12").contains("reply 200"));
        // The shape items appear only after a delay, so the report of a 1500 ms wait is checked.
        String twelve = host.send("wait 1500");
        assertTrue(twelve, twelve.contains("tensItem1: picture") && twelve.contains("onesItem2: picture"));
        // For 12 there is exactly one tens item and two ones items.
        assertFalse(twelve, twelve.contains("tensItem2") || twelve.contains("onesItem3"));
        assertTrue(twelve, twelve.contains("sounds played: faa_letter ghn_letter"));

        String right = host.send("/EnglishNumbersAPK/UserSelect/number12");
        assertTrue(right, right.contains("sounds played: kha_word") && right.contains("hitCounterTextView: text \"1\""));
        // The digit pictures and the ghn_word sound follow a right pick within 2500 ms.
        String digits = host.send("wait 2500");
        assertTrue(digits, digits.contains("sounds played: ghn_word") && digits.contains("tensDigitImageView: picture faa_letter")
                && digits.contains("onesDigitImageView: picture ghn_letter"));
        // The resource id each background was created from confirms the drawables themselves, not
        // just the names in the report.
        assertEquals(R.drawable.faa_letter, shadowOf(host.activity().findViewById(R.id.tensDigitImageView).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ghn_letter, shadowOf(host.activity().findViewById(R.id.onesDigitImageView).getBackground()).getCreatedFromResId());
        assertTrue(host.send("/EnglishNumbersAPK/UserSelect/number3").contains("missCounterTextView: text \"1\""));

        // Seven gives seven ones items and no tens items, with one sound played for each.
        String seven = host.send("/EnglishNumbersAPK/SelectedNumber/number7");
        assertTrue(seven, seven.contains("onesItem7: picture") && !seven.contains("onesItem8") && !seven.contains("tensItem1"));
        assertTrue(seven, seven.contains("sounds played: faa_letter ghn_letter haa_letter jem_letter kaf_letter kha_letter qaf_letter"));
        // An unknown number name answers 577.
        assertTrue(host.send("/EnglishNumbersAPK/CorrectItem/numberx").contains("reply 577"));
        assertTrue(host.send("/EnglishNumbersAPK/StartGame").contains("reply 573"));
    }

    @Test
    public void leavingMidCountDropsTheQueuedStepsAndTones() throws Exception {
        host.start(NumberGameActivity.class.getName(), "");
        // the clock moves only as the test moves it, not with the running animations
        ShadowChoreographer.setPaused(true);
        ProcessMessageActivity game = (ProcessMessageActivity) host.activity();
        game.processRequest("/EnglishNumbersAPK/SelectedNumber/number7".split("/"));
        // 700 ms in, the count of 7 has played only its first tone.
        idle(700);
        game.processRequest("/EnglishNumbersAPK/CorrectItem/number12".split("/"));
        // 50 ms after the correct item is sent, the step that lays out its number has not run yet.
        idle(50);
        // left while 7 is counted out (six tones queued) and the next round's number step waits
        host.controller().pause().stop().destroy();
        // 3000 ms is long enough for every queued tone and step to have run, had it not been
        // dropped.
        idle(3000);
        // only the first tone, at 610 ms, played before the game was left
        String after = host.send("wait 1");
        // The newline right after faa_letter shows that no later tone joined the list.
        assertTrue(after, after.contains("sounds played: faa_letter\n"));
    }

    /**
     * Moves the clock in 50 ms slices; any remainder rounds up, so idle(30) runs one slice and
     * idle(700) runs fourteen.
     */
    private static void idle(int ms) {
        for (int i = 0; i < ms; i += 50) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
