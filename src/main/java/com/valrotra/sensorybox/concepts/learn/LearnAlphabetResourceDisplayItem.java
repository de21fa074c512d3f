/*
 * Display item that adds a word-use setting to the base item and makes it part of the validity
 * check. The constructor passes every other argument straight to the base class.
 */
package com.valrotra.sensorybox.concepts.learn;

import androidx.annotation.AnimRes;
import androidx.annotation.AnimatorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;

import com.valrotra.sensorybox.concepts.guess.GuessResourceDisplayItem;

public class LearnAlphabetResourceDisplayItem extends LearnResourceDisplayItem {


    /**
     * Checked in both branches of isValid, so any value other than WordUse.Use makes the item
     * invalid.
     */
    private final WordUse wordUse;


    public LearnAlphabetResourceDisplayItem(GuessResourceDisplayItem guessResourceDisplayItem, LearnResourceType learnResourceType, String keyIdString, @AnimatorRes @AnimRes int animationResId, @RawRes int nameSoundRawId, @DrawableRes int drawableResId, @StringRes int displayTextResId, FontSizesEnum fontSizesEnum, ILearnResourceDisplayCategory learnResourceDisplayCategory, String foreignKeyIdString, WordUse wordUse) {
        super(guessResourceDisplayItem, learnResourceType, keyIdString, animationResId, nameSoundRawId, drawableResId, displayTextResId, fontSizesEnum, learnResourceDisplayCategory, foreignKeyIdString);
        this.wordUse = wordUse;
    }

    @Override
    public boolean isValid() {
        // Letter_Sound items need only the word-use setting; other types also need a non-empty key
        // and non-negative drawable and text ids, so an id of zero passes while -1 fails.
        if (this.getLearnResourceType() == LearnResourceType.Letter_Sound) {
            return wordUse == WordUse.Use;
        } else {
            return wordUse == WordUse.Use && this.keyIdString != null && !this.keyIdString.isEmpty()
                    && this.drawableResId >= 0 && this.displayTextResId >= 0;
        }
    }
}
