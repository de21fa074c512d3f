/*
 * Pairs a sound resource id with a drawable resource id; the package-private constructor takes the
 * sound first.
 */
package com.valrotra.sensorybox.letters.library;

public class SoundImageViewModel {
    private int drawableId;
    private int soundId;

    SoundImageViewModel(int soundId, int drawableId) {
        this.soundId = soundId;
        this.drawableId = drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setSoundId(int soundId) {
        this.soundId = soundId;
    }

    public int getSoundId() {
        return soundId;
    }
}
