package com.valrotra.sensorybox.concepts.numbers;

/**
 * all drawable enums extend this. used to group all drawable enums together.
 */



public interface INumberDrawableEnum {
    /**
     * Each drawable enum extends this and implements the function to return a {@link NumberDrawableData} object
     * for the specified enum.
     *
     * @return returns the {@link NumberDrawableData}
     */
    NumberDrawableData getNumberDrawableData();
}
