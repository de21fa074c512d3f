/*
 * Supplies one display item; the lookup calls this once per array entry.
 */
package com.valrotra.sensorybox.concepts.guess;

public interface IGuessResourceDisplayItemEnum {

    IGuessResourceDisplayItem getGuessResourceDisplayItem();
}
