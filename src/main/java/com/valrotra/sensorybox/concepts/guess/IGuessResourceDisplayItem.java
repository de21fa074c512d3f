/*
 * Contract for one displayable item: its key, drawable and sound ids, display text id, and
 * validity checks.
 */
package com.valrotra.sensorybox.concepts.guess;

import androidx.annotation.DrawableRes;

public interface IGuessResourceDisplayItem {

    boolean isValid();

    boolean isSoundValid();

    int getNameSoundRawId();

    int getDrawableResId();

    void setDrawableResId(@DrawableRes int drawableResId);

    String getKeyIdString();

    int getDisplayTextResId();

}
