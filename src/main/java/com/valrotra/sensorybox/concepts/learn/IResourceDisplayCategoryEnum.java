/*
 * Supplies one display category through a single getter, for implementing types.
 */
package com.valrotra.sensorybox.concepts.learn;

public interface IResourceDisplayCategoryEnum {
    ILearnResourceDisplayCategory getLearnResourceDisplayCategory();
}
