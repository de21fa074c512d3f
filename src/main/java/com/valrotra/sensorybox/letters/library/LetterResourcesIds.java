/*
 * Holds one letter's resources: an id used as the map key, the letter's sound and drawable, and a
 * list of word entries. setRandomShape picks one entry and getRandomShape returns it; the setters
 * return this so setup calls can be chained.
 */
package com.valrotra.sensorybox.letters.library;

import com.valrotra.sensoryboxservers.AndroidResourcesHelper;

import java.util.ArrayList;

public class LetterResourcesIds implements ILetterResourcesIds {
    private String id;
    private SoundImageViewModel letter;
    private ArrayList<SoundImageViewModel> words = new ArrayList<>(4);
    private SoundImageViewModel randomShape;

    public LetterResourcesIds setId(String id) {
        this.id = id;
        return this;
    }

    public String getId() {
        return id;
    }

    public LetterResourcesIds setLetter(int sound, int drawing) {
        this.letter = new SoundImageViewModel(sound, drawing);
        return this;
    }

    public SoundImageViewModel getLetter() {
        return letter;
    }

    public LetterResourcesIds addWord(int sound, int shape) {
        words.add(new SoundImageViewModel(sound, shape));
        return this;
    }

    /**
     * Select a random shape for the letter
     */
    public void setRandomShape() {
        // randInt gets 0 and size-1 as bounds; words.get fails on an empty list, so addWord must
        // run before this.
        randomShape = words.get(AndroidResourcesHelper.randInt(0, words.size() - 1));
    }

    public SoundImageViewModel getRandomShape() {
        return randomShape;
    }
}
