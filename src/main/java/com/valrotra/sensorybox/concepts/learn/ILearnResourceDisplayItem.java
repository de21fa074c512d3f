/*
 * Describes one display item: its text, drawable, name-sound and animation resource ids, font
 * size, key and foreign key strings, and resource type, with setters for the display values. It
 * also lists voice sound ids, offers random picks through getRandomVoice and getRandomWord, takes
 * further items through addWord, and carries a play-random-word flag that the controller's
 * PlayWord and PlayLetter commands set to false.
 */
package com.valrotra.sensorybox.concepts.learn;

import androidx.annotation.AnimRes;
import androidx.annotation.AnimatorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;

import java.util.ArrayList;

public interface ILearnResourceDisplayItem {
    void setDisplayTextResId(int displayTextResId);

    void setDrawableResId(int drawableResId);

    void setAnimationResId(@AnimRes @AnimatorRes int animationResId);

    void setTextSize(float textSize);

    void setFontSizesEnum(FontSizesEnum fontSizesEnum);

    void setPlayRandomWord(boolean playRandomWord);

    boolean isValid();

    @StringRes
    int getDisplayTextResId();

    @DrawableRes
    int getDrawableResId();

    String getKeyIdString();

    String getForeignKeyIdString();

    LearnResourceType getLearnResourceType();

    float getTextSize();

    FontSizesEnum getFontSizesEnum();

    boolean isPlayRandomWord();

    @RawRes
    int getNameSoundRawId();

    ArrayList<Integer> getVoicesRawIds();

    boolean isValidVoiceSounds();

    public int getRandomVoice();

    ILearnResourceDisplayItem getRandomWord();

    void addWord(ILearnResourceDisplayItem learnResourceDisplayItem);

    int getAnimationResId();


}
