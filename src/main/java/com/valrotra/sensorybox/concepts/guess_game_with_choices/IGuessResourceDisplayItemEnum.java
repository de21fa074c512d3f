package com.valrotra.sensorybox.concepts.guess_game_with_choices;

//all enums that use guess resource implement this interface
public interface IGuessResourceDisplayItemEnum {
    /**
     * Each enum constant supplies one display item through this method.
     */
    IGuessResourceDisplayItem getGuessResourceDisplayItem();
}
