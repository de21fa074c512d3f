/*
 * Runs the number-shapes engine. Four enums describe its sounds, counted shapes, count views and
 * digit drawables, and createGame joins them with view and drawable ids into a
 * GuessNumberShapeConceptLookup. The controller takes that lookup and a SensoryBoxMethods holding
 * the HUD, answers the routed requests and is released with the activity. Tone and digit resource
 * ids are found by name through reflection, so a missing name yields 0 instead of an exception.
 */
package com.valrotra.examples.concepts;

import com.valrotra.sensorybox.concepts.R;
import com.valrotra.sensorybox.concepts.guess.GuessResourceDisplayItem;
import com.valrotra.sensorybox.concepts.guess.IGuessResourceDisplayItem;
import com.valrotra.sensorybox.concepts.guess.IGuessResourceDisplayItemEnum;
import com.valrotra.sensorybox.concepts.numbers.GuessNumberShapeConceptLookup;
import com.valrotra.sensorybox.concepts.numbers.INumberDrawableEnum;
import com.valrotra.sensorybox.concepts.numbers.IShapeNumberEnum;
import com.valrotra.sensorybox.concepts.numbers.IViewNumberEnum;
import com.valrotra.sensorybox.concepts.numbers.NumberDrawableData;
import com.valrotra.sensorybox.concepts.numbers.NumberImageViewData;
import com.valrotra.sensorybox.concepts.numbers.NumberShapeConceptController;
import com.valrotra.sensorybox.concepts.numbers.ShapeNumber;
import com.valrotra.sensoryboxservers.SensoryBoxMethods;

/**
 * The number-shapes engine (APK name EnglishNumbersAPK). The placeholder letters stand for the
 * digits (daa is 0, faa 1, ...), their shapes are the counted shapes and their sounds the tones.
 */
public class NumberGameActivity extends ConceptHostActivity {
    /**
     * Indexed by digit, from daa for 0 to tha for 9. It sits outside the enums because an enum's
     * constants are built before the enum's own static fields are set. Declared inside CountView
     * or Digit, this array would still be null when their constructors read it.
     */
    private static final String[] LETTERS = {"daa", "faa", "ghn", "haa", "jem", "kaf", "kha", "qaf", "taa", "tha"};

    /**
     * Sound-only items: the drawable slot is always 0, and UNKNOWN has -1 as its sound.
     */
    enum NumberItem implements IGuessResourceDisplayItemEnum {
        WIN("win", R.raw.kha_word), LOSE("lose", R.raw.qaf_word), BTN("btn", R.raw.taa_word),
        NUMBER3("number3", R.raw.haa_word), NUMBER7("number7", R.raw.tha_word),
        NUMBER12("number12", R.raw.ghn_word), UNKNOWN("unknown", -1);

        private final GuessResourceDisplayItem item;

        NumberItem(String key, int soundResId) {
            item = new GuessResourceDisplayItem(key, 0, soundResId);
        }

        @Override
        public IGuessResourceDisplayItem getGuessResourceDisplayItem() {
            return item;
        }
    }

    enum Shape implements IShapeNumberEnum {
        DAA(R.drawable.daa_shape), KAF(R.drawable.kaf_shape), TAA(R.drawable.taa_shape);

        private final ShapeNumber shapeNumber;

        Shape(int drawableResId) {
            // The key is the lowercase constant name, so DAA is keyed "daa".
            shapeNumber = new ShapeNumber(name().toLowerCase(), drawableResId);
        }

        @Override
        public ShapeNumber getShapeNumberItem() {
            return shapeNumber;
        }
    }

    enum CountView implements IViewNumberEnum {
        TENS1(R.id.tensItem1, 10), TENS2(R.id.tensItem2, 10), TENS3(R.id.tensItem3, 10),
        TENS4(R.id.tensItem4, 10), TENS5(R.id.tensItem5, 10), TENS6(R.id.tensItem6, 10),
        TENS7(R.id.tensItem7, 10), TENS8(R.id.tensItem8, 10), TENS9(R.id.tensItem9, 10),
        ONES1(R.id.onesItem1, 1), ONES2(R.id.onesItem2, 1), ONES3(R.id.onesItem3, 1),
        ONES4(R.id.onesItem4, 1), ONES5(R.id.onesItem5, 1), ONES6(R.id.onesItem6, 1),
        ONES7(R.id.onesItem7, 1), ONES8(R.id.onesItem8, 1), ONES9(R.id.onesItem9, 1),
        LINE(R.id.separateLineImageView, 0);

        private final NumberImageViewData data;

        /**
         * type is 10 for TENS views, 1 for ONES views and 0 for LINE, which gets tone -1. The
         * letter index wraps every nine constants. TENS1 (ordinal 0) and ONES1 (ordinal 9) both
         * take LETTERS[1], faa_letter, and TENS9 (ordinal 8) takes LETTERS[9], tha_letter, so
         * LETTERS[0] is never used here. A name missing from R.raw gives tone 0.
         */
        CountView(int viewId, int type) {
            // The n-th shape of a row sounds the n-th letter.
            int tone = type == 0 ? -1 : raw(LETTERS[ordinal() % 9 + 1] + "_letter");
            data = new NumberImageViewData(name().toLowerCase(), viewId, tone, type);
        }

        @Override
        public NumberImageViewData getNumberImageViewItem() {
            return data;
        }
    }

    enum Digit implements INumberDrawableEnum {
        D0, D1, D2, D3, D4, D5, D6, D7, D8, D9;

        private final NumberDrawableData data;

        Digit() {
            // Dn takes the drawable named LETTERS[n] + "_letter" and the value n, e.g. D3 gets
            // haa_letter and 3. The id is 0 if R.drawable has no such field.
            data = new NumberDrawableData(name(), drawable(LETTERS[ordinal()] + "_letter"), ordinal());
        }

        @Override
        public NumberDrawableData getNumberDrawableData() {
            return data;
        }
    }

    private NumberShapeConceptController controller;

    public NumberGameActivity() {
        super(ENGLISH_NUMBERS_APK, R.layout.concepts_number_shapes);
    }

    @Override
    protected void createGame() {
        GuessNumberShapeConceptLookup lookup = new GuessNumberShapeConceptLookup(NumberItem.values(),
                NumberItem.UNKNOWN, Shape.values(), CountView.values(), Digit.values(),
                R.drawable.daa_word_highlighted, R.drawable.background_dark,
                R.id.onesDigitImageView, R.id.tensDigitImageView, R.id.onesWordImageView, R.id.tensWordImageView,
                R.drawable.kaf_word, R.drawable.jem_word);
        // Unlike the guess engine, this controller gets the HUD through the SensoryBoxMethods it
        // is given, so the HUD is set on that object before the controller is built.
        SensoryBoxMethods methods = new SensoryBoxMethods();
        methods.setGameHUD(gameHUD);
        controller = new NumberShapeConceptController(this, methods, lookup);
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

    /**
     * Both helpers return 0 for a missing field, since resource catches the reflective failure.
     */
    private static int raw(String name) {
        return resource(R.raw.class, name);
    }

    private static int drawable(String name) {
        return resource(R.drawable.class, name);
    }
}
