/*
 * Pairs each font size choice with an int id from R.dimen, which getDimenResId returns.
 */
package com.valrotra.sensorybox.concepts.learn;

import com.valrotra.sensorybox.concepts.R;

public enum FontSizesEnum {
    Default(R.dimen.fruits_default),
    Small(R.dimen.fruits_small);

    private final int dimenResId;


    FontSizesEnum(int dimenResId) {
        this.dimenResId = dimenResId;
    }

    public int getDimenResId() {
        return dimenResId;
    }
}
