/*
 * Declares what a guess-with-choices game asks of its resource source: name-to-id maps for images,
 * choice images, hint text and win sounds, display items, fixed splash, background and sound ids,
 * and name-based item lookups. GuessConceptUIHandler reads the maps once, in its constructor.
 */
package com.valrotra.sensorybox.concepts.guess_game_with_choices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IGuessConceptLookup {
    void release();
    Map<? extends String, ? extends Integer> getDisplayChoiceResId();
    Map<? extends String, ? extends Integer> getDisplayHintResId();
    HashMap<String, Integer> getResourceNamesImageIds();
    HashMap<String, Integer> getResourceNamesWinSoundsIds();
    HashMap<String, IGuessResourceDisplayItem> getGuessResourceDisplayItems();
    int getSplashScreenDrawableResId();
    int getBackgroundDrawableResId();
    int getWinSound();
    int getLoseSound();
    int getBtnSound();
    List<Integer> getSounds();
    String resourceNameLookUp(String resourceName);
    IGuessResourceDisplayItem getItemResource(ArrayList<String> item);
}
