/*
 * Empty marker type, returned by getEmotionsResourcesType in ILearnResourcesEnumNames.
 */
package com.valrotra.sensorybox.concepts.learn;

public interface ILearnResourceTypes {
}
