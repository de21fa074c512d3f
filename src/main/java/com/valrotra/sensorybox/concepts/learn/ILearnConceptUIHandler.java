/*
 * Holds the item to show and draws it into a given image and text view pair;
 * setResourceDisplayItemEnum reports with a boolean whether the item was accepted, and release
 * takes all four views.
 */
package com.valrotra.sensorybox.concepts.learn;

import android.widget.ImageView;
import android.widget.TextView;

public interface ILearnConceptUIHandler {
    boolean setResourceDisplayItemEnum(ILearnResourceDisplayItem resourceDisplayItem);

    void clearDisplayedItem(ImageView itemDrawableView, TextView itemTextView);

    void showItem(ImageView itemDrawableView, TextView itemTextView);

    void release(ImageView itemDrawableView, TextView itemTextView, ImageView categoryDrawableView, TextView categoryTextView);

}
