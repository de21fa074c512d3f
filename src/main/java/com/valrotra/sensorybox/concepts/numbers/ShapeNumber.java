package com.valrotra.sensorybox.concepts.numbers;

/**
 * this holds basic information for a shape drawable that is counted on the number screen
 *
 */

public class ShapeNumber {

    private final String id;//name of shape
    private final int drawable;//resource id of drawable

    public ShapeNumber(String id, int drawable) {
        this.id = id;
        this.drawable = drawable;
    }

    public String getId() {
        return id;
    }

    public int getDrawable() {
        return drawable;
    }
}
