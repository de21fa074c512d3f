package com.valrotra.sensorybox.concepts.numbers;

/**
 * all View Numbers enums extend this. used to group all view number enums together.
 */

public interface IViewNumberEnum {

    /**
     * Each view number enum extends this and implements the function to return a {@link NumberImageViewData} object
     * for the specified enum.
     *
     * @return returns the {@link NumberImageViewData}
     */
    NumberImageViewData getNumberImageViewItem();
}
