/*
 * Holds the resources for one display item (key, animation, drawable, name sound, text and font
 * size) plus a list of related words, and hands out random picks from that list and from the voice
 * sound ids of the wrapped guess item. Voice queries are passed to that guess item rather than
 * stored here. Setters let callers swap the visual resources and the text size after construction,
 * while the key, type, category and foreign key stay fixed.
 */
package com.valrotra.sensorybox.concepts.learn;

import android.util.Log;

import com.valrotra.sensorybox.concepts.guess.GuessResourceDisplayItem;

import java.util.ArrayList;

public class LearnResourceDisplayItem implements ILearnResourceDisplayItem {

    private static final String TAG = "LearnResource";

    /**
     * Source of the voice sound ids; getRandomVoice, getVoicesRawIds and isValidVoiceSounds all
     * read through it, so it must be non-null whenever any of them is called.
     */
    private final GuessResourceDisplayItem guessResourceDisplayItem;

    protected final String keyIdString;
    private int animationResId;
    protected int drawableResId;
    protected int nameSoundRawId;
    protected int displayTextResId;
    /**
     * Not set by the constructor, so it reads 0 until setTextSize is called.
     */
    private float textSize;
    private FontSizesEnum fontSizesEnum;
    private final LearnResourceType learnResourceType;

    private final String foreignKeyIdString;
    private final ILearnResourceDisplayCategory learnResourceDisplayCategory;

    /**
     * Related words added through addWord; duplicates are rejected, and getRandomWord draws from
     * this list.
     */
    private final ArrayList<ILearnResourceDisplayItem> words;

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean playRandomWord;

    @Override
    public void setAnimationResId(int animationResId) {
        this.animationResId = animationResId;
    }

    @Override
    public void setDrawableResId(int drawableResId) {
        this.drawableResId = drawableResId;
    }

    @Override
    public void setDisplayTextResId(int displayTextResId) {
        this.displayTextResId = displayTextResId;
    }

    @Override
    public void setFontSizesEnum(FontSizesEnum fontSizesEnum) {
        this.fontSizesEnum = fontSizesEnum;
    }

    /**
     * Only the initial capacity of the word list; the list still grows if more words are added.
     */
    private static final int EXPECTED_WORDS_PER_LETTER_MAX = 5;

    public LearnResourceDisplayItem(GuessResourceDisplayItem guessResourceDisplayItem,
                                    LearnResourceType learnResourceType,
                                    String keyIdString,
                                    int animationResId,
                                    int nameSoundRawId,
                                    int drawableResId,
                                    int displayTextResId,
                                    FontSizesEnum fontSizesEnum,
                                    ILearnResourceDisplayCategory learnResourceDisplayCategory,
                                    String foreignKeyIdString) {
        this.guessResourceDisplayItem = guessResourceDisplayItem;
        this.learnResourceType = learnResourceType;
        this.keyIdString = keyIdString;
        this.animationResId = animationResId;
        this.nameSoundRawId = nameSoundRawId;
        this.drawableResId = drawableResId;
        this.displayTextResId = displayTextResId;
        this.fontSizesEnum = fontSizesEnum;
        this.learnResourceDisplayCategory = learnResourceDisplayCategory;
        this.foreignKeyIdString = foreignKeyIdString;
        words = new ArrayList<>(EXPECTED_WORDS_PER_LETTER_MAX);
    }

    @Override
    public String getKeyIdString() { return keyIdString; }

    @Override
    public int getAnimationResId() {
        return animationResId;
    }

    @Override
    public int getNameSoundRawId() { return nameSoundRawId; }

    @Override
    public int getDrawableResId() { return drawableResId; }

    @Override
    public int getDisplayTextResId() { return displayTextResId; }

    @Override
    public FontSizesEnum getFontSizesEnum() { return fontSizesEnum; }

    @Override
    public boolean isValid() {
        // A sound id of -1 fails the check, as does a null or empty key; the drawable, animation
        // and text ids are not checked.
        return (keyIdString != null && !keyIdString.isEmpty() && nameSoundRawId >= 0);
    }

    @Override
    public float getTextSize() {
        return textSize;
    }

    @Override
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    @Override
    public LearnResourceType getLearnResourceType() {
        return learnResourceType;
    }

    @Override
    public int getRandomVoice() {
        ArrayList<Integer> voiceSoundIds = guessResourceDisplayItem.getVoiceSoundIds();
        // Draws an integer from 0 to 9 and reduces it modulo the list size, e.g. with three voices
        // a draw of 7 gives index 1; the voice list must be non-empty, since a size of zero makes
        // the modulo throw ArithmeticException.
        return voiceSoundIds.get(((int) (Math.random() * 10)) % voiceSoundIds.size());
    }

    @Override
    public ArrayList<Integer> getVoicesRawIds() {
        return guessResourceDisplayItem.getVoiceSoundIds();
    }

    @Override
    public boolean isValidVoiceSounds() {
        return guessResourceDisplayItem.isValidVoiceSounds();
    }

    @Override
    public String getForeignKeyIdString() {
        return foreignKeyIdString;
    }

    @Override
    public void addWord(ILearnResourceDisplayItem word) {
        // The duplicate test uses the word's equals; a repeat is logged as an error and not added.
        if (!words.contains(word))
            words.add(word);
        else
            Log.e(TAG, "addWord: word already added");
    }

    @Override
    public ILearnResourceDisplayItem getRandomWord() {
        // With no words added there is nothing to pick, so callers get null and must handle it.
        if (words.size() == 0) {
            return null;
        }
        // Same 0 to 9 draw as getRandomVoice, e.g. four words and a draw of 9 give index 1.
        int index = ((int)(Math.random() * 10) % words.size());
        return words.get(index);
    }

    @Override
    public void setPlayRandomWord(boolean playRandomWord) {
        this.playRandomWord = playRandomWord;
    }

    @Override
    public boolean isPlayRandomWord() {
        return playRandomWord;
    }
}
