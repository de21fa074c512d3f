/*
 * Runs a ShapeGameActivity built on GuessShapeGameMethods through GameHost and checks each
 * command's report. Start gives a sound and a background, and the correct item gives its shape
 * picture. A negative UserSelect answers without a sound, a wrong select counts a miss, and a
 * right select shows the letter picture and then plays its sound. The test ends with the error
 * replies for a missing volume and an unknown command.
 */
package com.valrotra.sensoryboxservers;

import static org.junit.Assert.assertTrue;

import com.valrotra.examples.concepts.ShapeGameActivity;
import com.valrotra.host.GameHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A game written on GuessShapeGameMethods runs its commands through its ui_ steps. */
@RunWith(RobolectricTestRunner.class)
public class GuessShapeGameMethodsTest {
    @Rule
    public final GameHost host = new GameHost();

    @Test
    public void runsTheCommandsOfASubclass() throws Exception {
        host.start(ShapeGameActivity.class.getName(), "");
        String start = host.send("/ShapesAPK/StartGame");
        assertTrue(start, start.contains("sounds played: taa_word") && start.contains("MainBackgroundLayout: picture background_dark"));
        assertTrue(host.send("/ShapesAPK/CorrectItem/daa.png").contains("animationSpriteSheetView: picture daa_shape"));
        // A select of -10 answers 200 but plays no sound, so it is not counted as a pick.
        String preview = host.send("/ShapesAPK/UserSelect/-10");
        assertTrue(preview, preview.contains("reply 200") && !preview.contains("sounds played"));
        assertTrue(host.send("/ShapesAPK/UserSelect/faa").contains("missCounterTextView: text \"1\""));
        String right = host.send("/ShapesAPK/UserSelect/daa");
        assertTrue(right, right.contains("animationSpriteSheetView: picture daa_letter") && right.contains("hitCounterTextView: text \"1\""));
        // The letter's sound follows the right pick later and shows up in the report of a 2000 ms
        // wait.
        assertTrue(host.send("wait 2000").contains("sounds played: daa_letter"));
        // AudioVolume without a value answers 573, and an unknown command answers 571.
        assertTrue(host.send("/ShapesAPK/AudioVolume").contains("reply 573"));
        assertTrue(host.send("/ShapesAPK/ChangeLanguage/ar").contains("toast: language ar"));
        assertTrue(host.send("/ShapesAPK/Nothing").contains("reply 571"));
    }
}
