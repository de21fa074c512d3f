/*
 * Plays rounds of the choices game with 2, 3 and 4 choices through GameHost and checks which
 * choice view gets which shape picture. round() sets up each round: it sets the choice count,
 * names the correct item, then sends the items one at a time. After the four-choice round, a right
 * pick must add a hit and dim the other choices, and a wrong pick must add a miss.
 */
package com.valrotra.sensorybox.concepts.guess_game_with_choices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valrotra.examples.concepts.ChoicesGameActivity;
import com.valrotra.host.GameHost;
import com.valrotra.sensorybox.concepts.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The choices engine built with a HUD: 2, 3 and 4 choices, and a right pick dims the others. */
@RunWith(RobolectricTestRunner.class)
public class ChoicesGameTest {
    @Rule
    public final GameHost host = new GameHost();

    @Test
    public void showsTwoToFourChoicesAndDimsTheWrongOnes() throws Exception {
        host.start(ChoicesGameActivity.class.getName(), "");
        host.send("/FruitsAPK/StartGame");
        String two = round("kaf", 2, "kaf", "jem");
        // With two choices the Second and Third views are filled, not First and Last.
        assertTrue(two, two.contains("ChoiceSecond: picture kaf_shape") && two.contains("ChoiceThird: picture jem_shape"));
        String three = round("daa", 3, "faa", "daa", "jem");
        assertTrue(three, three.contains("ChoiceFirst: picture faa_shape") && three.contains("ChoiceCenter: picture daa_shape")
                && three.contains("ChoiceLast: picture jem_shape"));
        // Three choices use First, Center and Last, so Second must not appear in this report.
        assertFalse(three, three.contains("ChoiceSecond"));
        String four = round("faa", 4, "daa", "faa", "jem", "kaf");
        assertTrue(four, four.contains("ChoiceFirst: picture daa_shape") && four.contains("ChoiceLast: picture kaf_shape"));
        assertTrue(four, four.contains("animationSpriteSheetView: picture faa_letter"));
        // A count of 5 answers 573.
        assertTrue(host.send("/FruitsAPK/NumberOfSelectedItem/5").contains("reply 573"));

        String right = host.send("/FruitsAPK/UserSelect/faa");
        assertTrue(right, right.contains("sounds played: kha_word") && right.contains("hitCounterTextView: text \"1\""));
        // faa was sent second in the four-choice round. After the right pick, ChoiceFirst (daa) is
        // dimmed to 0.2 while ChoiceSecond keeps full alpha.
        assertEquals(0.2f, host.activity().findViewById(R.id.ChoiceFirst).getAlpha(), 0.001);
        assertEquals(1f, host.activity().findViewById(R.id.ChoiceSecond).getAlpha(), 0.001);
        assertTrue(host.send("/FruitsAPK/UserSelect/jem").contains("missCounterTextView: text \"1\""));
    }

    /**
     * Returns the report of the last Items send, taken after every picture of the round is placed;
     * an earlier report would miss the later choices.
     */
    private String round(String correctItem, int choices, String... items) throws Exception {
        // The count must be accepted before the correct item and the items are sent.
        assertTrue(host.send("/FruitsAPK/NumberOfSelectedItem/" + choices).contains("reply 200"));
        host.send("/FruitsAPK/CorrectItem/" + correctItem);
        String shown = "";
        for (String item : items) shown = host.send("/FruitsAPK/Items/" + item);
        return shown;
    }
}
