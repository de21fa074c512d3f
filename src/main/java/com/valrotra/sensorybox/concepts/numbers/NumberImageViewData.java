package com.valrotra.sensorybox.concepts.numbers;

/**
 * this holds basic information for a number image view
 *
 */

public class  NumberImageViewData {

    /**
     * id and type can change through setters; viewId and rawId are fixed once constructed.
     */
    private String id;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type;//type of view

    private int viewId;//resource id of view

    public void setId(String id) {
        this.id = id;
    }

    int getViewId() {
        return viewId;
    }

    int getRawId() {
        return rawId;
    }

    private int rawId;//raw id of sound

    /**
     * The order is id, viewId, rawId, type, with the two ints not adjacent.
     */
    public NumberImageViewData(String id, int viewId, int rawId,int type) {
        this.id = id;
        this.viewId = viewId;
        this.rawId = rawId;
        this.type = type;
    }

    public String getId() {
        return id;
    }
}
