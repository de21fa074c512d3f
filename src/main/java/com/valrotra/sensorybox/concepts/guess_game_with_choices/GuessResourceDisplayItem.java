package com.valrotra.sensorybox.concepts.guess_game_with_choices;

import androidx.annotation.NonNull;

import java.util.ArrayList;

//the guess resource item that has drawable, drawable choice, sound, name
public class GuessResourceDisplayItem implements IGuessResourceDisplayItem{
    private final static String TAG = "GuessResourceItem";
    private String keyIdString;
    private int drawableResId;
    /**
     * This is boxed, but every getter and check unboxes it to an int.
     */
    private Integer nameSoundRawId;
    private  ArrayList<Integer> voiceSoundIds;
    private  boolean validVoiceSounds=false;
    private  int displayChoiceResId;
    private int hintId;

    @Override
    public int getDisplayChoiceResId() {
        return displayChoiceResId;
    }

    public GuessResourceDisplayItem(Integer nameSoundRawId,@NonNull String keyIdString,@NonNull ArrayList<Integer> voiceSoundIds, int drawableResId) {
        this.nameSoundRawId = nameSoundRawId;
        this.keyIdString = keyIdString;
        this.drawableResId = drawableResId;
        this.voiceSoundIds=voiceSoundIds;
        // This is true only when no id equals -1. An empty list counts as valid.
        this.validVoiceSounds= true;
        for (Integer i: voiceSoundIds){
            if(i==-1)
                this.validVoiceSounds=false;
        }
    }

    public GuessResourceDisplayItem(Integer nameSoundRawId,@NonNull String keyIdString,@NonNull ArrayList<Integer> voiceSoundIds, int drawableResId, int displayChoiceResId) {
        this.nameSoundRawId = nameSoundRawId;
        this.keyIdString = keyIdString;
        this.drawableResId = drawableResId;
        this.displayChoiceResId = displayChoiceResId;
        this.voiceSoundIds=voiceSoundIds;
        this.validVoiceSounds= true;
        for (Integer i: voiceSoundIds){
            if(i==-1)
                this.validVoiceSounds=false;
        }
    }

    /**
     * voiceSoundIds stays null here and validVoiceSounds stays false. displayChoiceResId and
     * hintId stay 0.
     */
    public GuessResourceDisplayItem(@NonNull String keyIdString, int drawableResId, int nameSoundRawId) {
        this.nameSoundRawId = nameSoundRawId;
        this.drawableResId = drawableResId;
        this.keyIdString = keyIdString;
    }

    /**
     * voiceSoundIds stays null and validVoiceSounds stays false.
     */
    public GuessResourceDisplayItem(@NonNull String keyIdString, int drawableResId, int nameSoundRawId, int displayChoiceResId,int hintId) {
        this.nameSoundRawId = nameSoundRawId;
        this.drawableResId = drawableResId;
        this.hintId = hintId;
        this.keyIdString = keyIdString;
        this.displayChoiceResId = displayChoiceResId;
    }


    @Override
    public boolean isValid() {
        // Choice and hint ids are not checked. An item can be valid with those left at 0.
        return keyIdString != null && !keyIdString.isEmpty() && nameSoundRawId >= 0 && drawableResId >= 0;
    }

    @Override
    public boolean isSoundValid() {
        return nameSoundRawId >= 0;
    }

    @Override
    public int getNameSoundRawId() {
        return nameSoundRawId;
    }

    @Override
    public int getDrawableResId() {
        return drawableResId;
    }

    /**
     * toLowerCase() without arguments uses the default locale.
     */
    public String getLowerCaseKeyIdString(){return keyIdString.toLowerCase();}

    /**
     * Changing the drawable id also changes the result of isValid().
     */
    @Override
    public void setDrawableResId(int resId) {
        this.drawableResId = resId;
    }

    @Override
    public String getKeyIdString() {
        return keyIdString;
    }


    /**
     * Returns the resource id for the Hint name.
     * */
    @Override
    public int getHintIdString(){
        return hintId;
    }


    /**
     * Returns the vocal sound resource id associated with the item.
     *
     * @return An ArrayList of Integers representing the resource ids
     * for the voice sounds associated with the item.
     */
    public ArrayList<Integer> getVoiceSoundIds(){
        return voiceSoundIds;
    }

    /**
     * Returns true if all of the voice sound ids within
     * voice sounds array are valid.
     */
    public boolean isValidVoiceSounds(){
        return validVoiceSounds;
    }
}
