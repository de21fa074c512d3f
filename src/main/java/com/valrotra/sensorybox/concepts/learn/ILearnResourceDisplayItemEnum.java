/*
 * Supplies one display item through a single getter, for implementing types.
 */
package com.valrotra.sensorybox.concepts.learn;

public interface ILearnResourceDisplayItemEnum {
    ILearnResourceDisplayItem getLearnResourceDisplayItem();
}
