/*
 * Contract for the game's resource lookup. It resolves a key list to a display item and provides
 * the sounds to load, the splash and background drawables, and the win, lose and button sounds. It
 * also exposes key-indexed maps, and release() clears them.
 */
package com.valrotra.sensorybox.concepts.guess;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface IGuessConceptLookup {

    IGuessResourceDisplayItem getItemResource(@NonNull ArrayList<String> keyIdString);

    List<Integer> getSounds();

    int getSplashScreenDrawableResId();

    int getBackgroundDrawableResId();

    void release();

    int getLoseSound();

    int getWinSound();

    int getBtnSound();

    HashMap<String, IGuessResourceDisplayItem> getGuessResourceDisplayItems();

    HashMap<String, Integer> getResourceNamesWinSoundsIds();

    HashMap<String, Integer> getResourceNamesImageIds();

    String resourceNameLookUp(String fileName);
}
