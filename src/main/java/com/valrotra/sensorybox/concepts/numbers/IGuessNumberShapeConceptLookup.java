/*
 * Supplies the drawable, sound and view resource ids for the guess-number screen. The UI handler's
 * constructor copies the two maps and keeps the image-id list by reference. initBackground queries
 * it again for the splash screen and the digit-0 drawable.
 */
package com.valrotra.sensorybox.concepts.numbers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

interface IGuessNumberShapeConceptLookup {
    HashMap<String, Integer> getResourceNamesWinSoundsIds();

    /**
     * Returns a map, not a list; the handler looks it up by digit value.
     */
    HashMap<Integer, Integer> getNumberDrawableDataArrayList();

    ArrayList<Integer> getResourceNamesImageIds();

    int getBackgroundDrawableResId();

    int getSplashScreenDrawableResId();

    int getOnesWordDrawableResId();

    int getTensWordDrawableResId();

    int getOnesWordImageViewId();

    int getTensWordImageViewId();

    int getSeparateLineImageViewId();

    int getTensImageViewID();

    int getOnesImageViewID();

    String removePngExt(String pngImageNameStr);

    int getWinSound();

    int getLoseSound();

    int getBtnSound();

    ArrayList<Integer> getTensRawIDs();

    ArrayList<Integer> getOnesRawIDs();

    ArrayList<Integer> getOnesImageViewsIDs();

    ArrayList<Integer> getTensImageViewsIDs();

    List<Integer> getSounds();

    void release();

}
