/*
 * Value object for one guessable item: a key string, a drawable id, a name-sound raw id and,
 * optionally, a display text id and a list of voice sound ids. isValid and isSoundValid are
 * computed on each call from the key and ids. The voice-sound flag is fixed in the constructor.
 */
package com.valrotra.sensorybox.concepts.guess;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import java.util.ArrayList;

public class GuessResourceDisplayItem implements IGuessResourceDisplayItem {

    private static final String TAG = "GuessResourceItem";

    /**
     * Null for items built by the two constructors without a voice list.
     */
    private ArrayList<Integer> voiceSoundIds;
    private int drawableResId;
    /**
     * Boxed, but isValid, isSoundValid and getNameSoundRawId unbox it, so it must be non-null for
     * them.
     */
    private Integer nameSoundRawId;
    private String keyIdString;
    /**
     * False when any list entry is -1, true for an empty list, and left false by the constructors
     * without a list.
     */
    private boolean validVoiceSounds;
    /**
     * 0 unless a constructor taking a display text id is used.
     */
    private int displayTextResId;


    @Override
    public int getDisplayTextResId() {
        return displayTextResId;
    }

    public GuessResourceDisplayItem(Integer nameSoundRawId,
                                    String keyIdString, ArrayList<Integer> voiceSoundIds,
                                    @DrawableRes int drawableResId) {
        this.nameSoundRawId = nameSoundRawId;
        this.keyIdString = keyIdString;
        this.drawableResId = drawableResId;
        this.voiceSoundIds = voiceSoundIds;

        validVoiceSounds = true;
        // Example: [3, -1, 5] gives false and [3, 5] gives true; a null list or null entry throws
        // NullPointerException.
        for (Integer voiceId : voiceSoundIds) {
            if (voiceId == -1) validVoiceSounds = false;
        }
    }

    public GuessResourceDisplayItem(Integer nameSoundRawId,
                                    String keyIdString, ArrayList<Integer> voiceSoundIds,
                                    @DrawableRes int drawableResId, @StringRes int displayTextResId) {
        this.nameSoundRawId = nameSoundRawId;
        this.keyIdString = keyIdString;
        this.drawableResId = drawableResId;
        this.displayTextResId = displayTextResId;
        this.voiceSoundIds = voiceSoundIds;

        validVoiceSounds = true;
        for (Integer voiceId : voiceSoundIds) {
            if (voiceId == -1) validVoiceSounds = false;
        }
    }

    public GuessResourceDisplayItem(String keyIdString, @DrawableRes int drawableResId,
                                    int nameSoundRawId) {
        this.nameSoundRawId = nameSoundRawId;
        this.drawableResId = drawableResId;
        this.keyIdString = keyIdString;
    }

    public GuessResourceDisplayItem(String keyIdString, @DrawableRes int drawableResId,
                                    int nameSoundRawId, @StringRes int displayTextResId) {
        this.nameSoundRawId = nameSoundRawId;
        this.drawableResId = drawableResId;
        this.keyIdString = keyIdString;
        this.displayTextResId = displayTextResId;
    }

    @Override
    public boolean isValid() {
        // Both ids may be 0, so only negative ids fail; a null or empty key also fails.
        return ((keyIdString != null) && !keyIdString.isEmpty() &&
                (nameSoundRawId >= 0) && (drawableResId >= 0));
    }

    @Override
    public boolean isSoundValid() {
        return (nameSoundRawId >= 0);
    }

    @Override
    public int getNameSoundRawId() {
        return nameSoundRawId;
    }

    @Override
    public int getDrawableResId() {
        return drawableResId;
    }

    public String getLowerCaseKeyIdString() {
        // Uses the default locale's case rules.
        return keyIdString.toLowerCase();
    }

    @Override
    public void setDrawableResId(@DrawableRes int drawableResId) {
        this.drawableResId = drawableResId;
    }

    @Override
    public String getKeyIdString() {
        return keyIdString;
    }


    public ArrayList<Integer> getVoiceSoundIds() {
        return voiceSoundIds;
    }

    public boolean isValidVoiceSounds() {
        return validVoiceSounds;
    }

}
