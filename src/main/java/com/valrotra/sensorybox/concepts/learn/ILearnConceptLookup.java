/*
 * Resolves string parameter lists to display items and categories, and supplies sound ids, a
 * splash drawable id, letter setup and release.
 */
package com.valrotra.sensorybox.concepts.learn;

import androidx.annotation.DrawableRes;

import java.util.ArrayList;
import java.util.List;

public interface ILearnConceptLookup {
    ILearnResourceDisplayItem getItemResource(ArrayList<String> data);

    ILearnResourceDisplayCategory getCategoryResource(ArrayList<String> data);

    List<Integer> getSounds();

    @DrawableRes
    int getSplashScreenDrawableResId();

    void release();

    void initLetters();
}
