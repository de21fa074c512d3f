/*
 * Read-only view of a category: string, drawable, sound and animation resource ids, two key
 * strings and a validity check. The animation id carries both annotations, so it may name either
 * kind of animation resource.
 */
package com.valrotra.sensorybox.concepts.learn;

import androidx.annotation.AnimRes;
import androidx.annotation.AnimatorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;

public interface ILearnResourceDisplayCategory {
    @StringRes
    int getStringResId();

    @DrawableRes
    int getDrawableResId();

    @RawRes
    int getSoundResId();

    boolean isValid();

    String getKeyIdString();

    String getKeyName();

    @AnimatorRes
    @AnimRes
    int getAnimationResId();
}
