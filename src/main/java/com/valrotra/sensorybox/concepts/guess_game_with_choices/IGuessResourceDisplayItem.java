/*
 * Describes one guessable item: its key, image, choice image, hint and name-sound ids, plus
 * validity checks; its image id can be replaced.
 */
package com.valrotra.sensorybox.concepts.guess_game_with_choices;

public interface IGuessResourceDisplayItem {
    boolean isValid();
    boolean isSoundValid();
    int getNameSoundRawId();
    int getDrawableResId();
    void setDrawableResId(int resId);
    String getKeyIdString();
    int getHintIdString();
    int getDisplayChoiceResId();
}
