/*
 * Hosts the guess-with-choices concept game. An enum lists each item's key, picture, sound and
 * choice picture. createGame wraps these in a GuessConceptLookup and builds a
 * GuessConceptController with the host's gameHUD, and runMethod and releaseGame pass through to
 * that controller. createGame must run before the other two, because controller stays null until
 * then.
 */
package com.valrotra.examples.concepts;

import com.valrotra.sensorybox.concepts.R;
import com.valrotra.sensorybox.concepts.guess_game_with_choices.GuessConceptController;
import com.valrotra.sensorybox.concepts.guess_game_with_choices.GuessConceptLookup;
import com.valrotra.sensorybox.concepts.guess_game_with_choices.GuessResourceDisplayItem;
import com.valrotra.sensorybox.concepts.guess_game_with_choices.IGuessResourceDisplayItem;
import com.valrotra.sensorybox.concepts.guess_game_with_choices.IGuessResourceDisplayItemEnum;

/**
 * The guess-with-choices engine (APK name FruitsAPK): the item shows its letter, the choices show
 * the letters' shapes.
 */
public class ChoicesGameActivity extends ConceptHostActivity {
    /**
     * WIN, LOSE and BTN have a sound but no picture (-1) and no choice picture (0); UNKNOWN has
     * neither picture nor sound.
     */
    enum ChoiceItem implements IGuessResourceDisplayItemEnum {
        WIN("win", -1, R.raw.kha_word, 0),
        LOSE("lose", -1, R.raw.qaf_word, 0),
        BTN("btn", -1, R.raw.taa_word, 0),
        DAA("daa", R.drawable.daa_letter, R.raw.daa_letter, R.drawable.daa_shape),
        FAA("faa", R.drawable.faa_letter, R.raw.faa_letter, R.drawable.faa_shape),
        JEM("jem", R.drawable.jem_letter, R.raw.jem_letter, R.drawable.jem_shape),
        KAF("kaf", R.drawable.kaf_letter, R.raw.kaf_letter, R.drawable.kaf_shape),
        UNKNOWN("unknown", -1, -1, 0);

        private final GuessResourceDisplayItem item;

        ChoiceItem(String key, int drawableResId, int soundResId, int choiceDrawableResId) {
            // Each constant builds its display item once, with the fifth argument always 0.
            item = new GuessResourceDisplayItem(key, drawableResId, soundResId, choiceDrawableResId, 0);
        }

        @Override
        public IGuessResourceDisplayItem getGuessResourceDisplayItem() {
            return item;
        }
    }

    private GuessConceptController controller;

    public ChoicesGameActivity() {
        // Passes the APK name and this game's layout to the host activity.
        super(FRUITS_APK, R.layout.concepts_guess_with_choices);
    }

    @Override
    protected void createGame() {
        // UNKNOWN is passed separately as the lookup's second argument, along with the highlighted
        // and background drawables.
        GuessConceptLookup lookup = new GuessConceptLookup(ChoiceItem.values(), ChoiceItem.UNKNOWN,
                R.drawable.daa_word_highlighted, R.drawable.background_dark);
        controller = new GuessConceptController(this, lookup, gameHUD);
        // The activity registers itself as the controller's listener for guess language changes.
        controller.setiOnGuessLanguageChanged(this);
    }

    @Override
    protected String runMethod(String[] request) {
        // Each request array is handed to the controller unchanged, and its answer is returned as
        // is.
        return controller.runMethod(request);
    }

    @Override
    protected void releaseGame() {
        controller.release();
    }
}
