/*
 * Names one resource: its id, type tag, name and animation id.
 */
package com.valrotra.sensorybox.concepts.learn;

public interface ILearnResourcesEnumNames {
    int getResourceID();

    ILearnResourceTypes getEmotionsResourcesType();

    String getResourceName();

    int getAnimationResId();
}
