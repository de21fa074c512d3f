/*
 * Holds one learning category's key name, key id string and resource ids (text, animation, sound
 * and image) as final fields set in the constructor. LearnConceptLookup keys categories by the key
 * name, and LearnConceptUIHandler reads the resource ids to display the category.
 */
package com.valrotra.sensorybox.concepts.learn;

public class LearnResourceDisplayCategory implements ILearnResourceDisplayCategory {

    private final String keyName, keyIdString;
    private final int stringResId;
    private final int animationResId;
    private final int soundResId;
    private final int drawableResId;

    public LearnResourceDisplayCategory(String keyName, String keyIdString, int stringResId, int animationResId, int soundResId, int drawableResId) {

        this.keyName = keyName;
        this.keyIdString = keyIdString;
        this.stringResId = stringResId;
        this.animationResId = animationResId;
        this.soundResId = soundResId;
        this.drawableResId = drawableResId;
    }

    @Override
    public String getKeyName() {
        return keyName;
    }

    @Override
    public String getKeyIdString() {
        return keyIdString;
    }

    @Override
    public int getStringResId() {
        return stringResId;
    }

    @Override
    public int getAnimationResId() {
        return animationResId;
    }

    @Override
    public int getSoundResId() {
        return soundResId;
    }

    @Override
    public int getDrawableResId() {
        return drawableResId;
    }

    @Override
    public boolean isValid() {

        // Only the key name and sound id are checked: an empty or null key name, or a sound id of
        // -1, makes a category invalid, while the text, animation and image ids are never checked.
        return keyName != null && !keyName.isEmpty() && soundResId >= 0;
    }

}
