/*
 * Implements a guess-shape game directly on GuessShapeGameMethods. LetterShapesGame passes its
 * sounds to the base class, maps each of its three shape names to a win sound and overrides the
 * ui_ steps. Those steps share one ImageView and the background layout, and read the inherited
 * _previousCorrectItem to pick the shape or letter drawable by name. createGame builds the game
 * once the HUD exists, then hands it the HUD and the language listener.
 */
package com.valrotra.examples.concepts;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valrotra.sensorybox.concepts.R;
import com.valrotra.sensoryboxservers.GuessShapeGameMethods;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * A guess-shape game (APK name ShapesAPK) written on GuessShapeGameMethods, as a game app writes
 * its own: it supplies the four ui_ steps and the win sounds of each shape.
 */
public class ShapeGameActivity extends ConceptHostActivity {

    static class LetterShapesGame extends GuessShapeGameMethods {
        private static final String[] SHAPES = {"daa", "faa", "jem"};
        private final ImageView itemView;
        private final FrameLayout background;

        LetterShapesGame(ProcessMessageActivity activity) {
            // The list repeats the three sounds passed before it and adds the letter sound of each
            // shape.
            super(activity, R.raw.taa_word, R.raw.qaf_word, R.raw.kha_word, 0, new ArrayList<>(Arrays.asList(
                    R.raw.taa_word, R.raw.qaf_word, R.raw.kha_word, R.raw.daa_letter, R.raw.faa_letter, R.raw.jem_letter)));
            itemView = activity.findViewById(R.id.animationSpriteSheetView);
            background = activity.findViewById(R.id.MainBackgroundLayout);
            // The highlighted background stays until ui_onLoadGame switches it to background_dark.
            background.setBackgroundResource(R.drawable.daa_word_highlighted);
            // Replaces the inherited map. Each shape name gets a one-element list holding its
            // letter sound, e.g. "faa" maps to [faa_letter], or to [0] when R.raw has no such
            // name.
            resourceNamesWinSoundsIds = new HashMap<>();
            for (String shape : SHAPES) {
                resourceNamesWinSoundsIds.put(shape, new ArrayList<>(Arrays.asList(resource(R.raw.class, shape + "_letter"))));
            }
        }

        @Override
        protected void ui_onLoadGame() {
            background.setBackgroundResource(R.drawable.background_dark);
            itemView.setImageDrawable(null);
        }

        @Override
        protected void ui_prepareNextItemAnimations() {
            itemView.clearAnimation();
            // With _previousCorrectItem "jem" this shows jem_shape. Clearing the animation first
            // lets the fade-in start over.
            itemView.setImageResource(resource(R.drawable.class, _previousCorrectItem + "_shape"));
            itemView.setVisibility(View.VISIBLE);
            itemView.startAnimation(fadeInAlphaAnimation);
        }

        @Override
        protected void ui_onWinCorrectItem() {
            playWinSound();
            itemView.setImageResource(resource(R.drawable.class, _previousCorrectItem + "_letter"));
            // The letter shows at once along with the win sound; 1500 ms later the character sound
            // plays and the letter fades out.
            itemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playCharacterWinSound();
                    itemView.startAnimation(fadeOutAlphaAnimation);
                }
            }, 1500);
        }

        @Override
        protected void ui_previewItem() {
            itemView.clearAnimation();
            itemView.setVisibility(View.VISIBLE);
        }
    }

    private LetterShapesGame game;

    public ShapeGameActivity() {
        super(SHAPES_APK, R.layout.concepts_guess);
    }

    @Override
    protected void createGame() {
        game = new LetterShapesGame(this);
        game.setGameHUD(gameHUD);
        game.setiOnGuessLanguageChanged(this);
    }

    @Override
    protected String runMethod(String[] request) {
        return game.runMethod(request);
    }

    @Override
    protected void releaseGame() {
        game.release();
    }
}
