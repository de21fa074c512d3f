/*
 * Runs the guess engine over GuessItem. Each constant pairs a key with a drawable and a sound.
 * createGame hands every constant, UNKNOWN and two background drawables to a GuessConceptLookup.
 * The controller built on that lookup and the HUD answers each routed request until releaseGame
 * releases it.
 */
package com.valrotra.examples.concepts;

import com.valrotra.sensorybox.concepts.R;
import com.valrotra.sensorybox.concepts.guess.GuessConceptController;
import com.valrotra.sensorybox.concepts.guess.GuessConceptLookup;
import com.valrotra.sensorybox.concepts.guess.GuessResourceDisplayItem;
import com.valrotra.sensorybox.concepts.guess.IGuessResourceDisplayItem;
import com.valrotra.sensorybox.concepts.guess.IGuessResourceDisplayItemEnum;

/** The guess engine (APK name GuessFruitsAPK) over the project's placeholder letters. */
public class GuessGameActivity extends ConceptHostActivity {
    /**
     * Each constant builds its display item once, when the enum is loaded, and returns that same
     * instance on every call. -1 fills the drawable slot of WIN, LOSE and BTN and both slots of
     * UNKNOWN.
     */
    enum GuessItem implements IGuessResourceDisplayItemEnum {
        WIN("win", -1, R.raw.kha_word),
        LOSE("lose", -1, R.raw.qaf_word),
        BTN("btn", -1, R.raw.taa_word),
        DAA("daa", R.drawable.daa_letter, R.raw.daa_letter),
        FAA("faa", R.drawable.faa_letter, R.raw.faa_letter),
        JEM("jem", R.drawable.jem_letter, R.raw.jem_letter),
        UNKNOWN("unknown", -1, -1);

        private final GuessResourceDisplayItem item;

        GuessItem(String key, int drawableResId, int soundResId) {
            item = new GuessResourceDisplayItem(key, drawableResId, soundResId);
        }

        @Override
        public IGuessResourceDisplayItem getGuessResourceDisplayItem() {
            return item;
        }
    }

    private GuessConceptController controller;

    public GuessGameActivity() {
        super(GUESS_FRUITS_APK, R.layout.concepts_guess);
    }

    @Override
    protected void createGame() {
        GuessConceptLookup lookup = new GuessConceptLookup(GuessItem.values(), GuessItem.UNKNOWN,
                R.drawable.daa_word_highlighted, R.drawable.background_dark);
        controller = new GuessConceptController(this, lookup, gameHUD);
        // Language changes reported by the controller come back to the host's
        // onGuessLanguageChanged, which sets the locale and shows a toast.
        controller.setiOnGuessLanguageChanged(this);
    }

    @Override
    protected String runMethod(String[] request) {
        return controller.runMethod(request);
    }

    @Override
    protected void releaseGame() {
        controller.release();
    }
}
