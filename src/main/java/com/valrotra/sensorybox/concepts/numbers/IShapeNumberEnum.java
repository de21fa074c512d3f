package com.valrotra.sensorybox.concepts.numbers;

/**
 * all ShapeNumber enums extend this. used to group all ShapeNumber enums together.
 */

public interface  IShapeNumberEnum {
    /**
     * Each shape enum extends this and implements the function to return a {@link ShapeNumber} object
     * for the specified enum.
     *
     * @return returns the {@link ShapeNumber}
     */
    ShapeNumber getShapeNumberItem();
}
