/*
 * Gives arrays of video and image resource names, a name-sound id, a small drawable id and a
 * voice-sounds entry.
 */
package com.valrotra.sensorybox.concepts.learn;

public interface ILearnResourceWithDifferentTypes {

    ILearnResourcesEnumNames[] getEmotionVideosNames();

    ILearnResourcesEnumNames[] getEmotionImagesNames();

    int getNameSoundRawID();

    int getSmallDrawable();

    ILearnResourcesEnumNames getVoiceSoundsID();
}
