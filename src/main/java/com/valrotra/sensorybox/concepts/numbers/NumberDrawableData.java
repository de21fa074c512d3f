package com.valrotra.sensorybox.concepts.numbers;

/**
 * this holds basic information for an shape drawable
 *
 */

public class NumberDrawableData {

    /**
     * getDrawableID is package-private, so only this package reads the resource ID.
     */
    private final String id;//name of drawable
    private final int drawableID;//resource id of drawable
    private final int number;

    public NumberDrawableData(String id, int drawableID, int number) {
        this.id = id;
        this.drawableID = drawableID;
        this.number = number;

    }

    public String getId() {
        return id;
    }

    int getDrawableID() {
        return drawableID;
    }

    public int getNumber() {
        return number;
    }
}
