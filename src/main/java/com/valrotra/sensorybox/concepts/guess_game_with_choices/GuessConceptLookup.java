/*
 * Builds the game's item tables from an array of display-item enums in one pass. Any item with a
 * valid sound adds its raw id to the sound list, and it becomes the special win, lose or button
 * sound when its key matches win, lose or btn in any case. Any item with valid resources is
 * registered by key in the display-item map and in the image, choice image, win sound and hint id
 * maps. Getters hand out these maps themselves, and resourceNameLookUp turns an incoming file name
 * into the key they use.
 */
package com.valrotra.sensorybox.concepts.guess_game_with_choices;

import android.util.Log;

import com.valrotra.sensoryboxservers.ProcessMessageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuessConceptLookup implements IGuessConceptLookup {

    private static final String TAG               = "GuessConceptLookup";
    private final int                                           winSoundResId;
    private final int                                           loseSoundResId;
    private final int                                           btnSoundResID;
    private final List<Integer>                                 sounds;
    private HashMap<String, IGuessResourceDisplayItem>  guessResourceDisplayItems;
    private HashMap<String, Integer> resourceNamesWinSoundsIds = new HashMap<>();
    private HashMap<String, Integer> resourceNamesImageIds = new HashMap<>();
    private HashMap<String, Integer> resourceChoiceImageIds = new HashMap<>();
    private HashMap<String, Integer> resourceHintTextIds = new HashMap<>();

    /**
     * Returned by getItemResource for keys not in the map. The constructor reads it from the enum
     * argument, which must therefore be non-null.
     */
    private final IGuessResourceDisplayItem             unknownResourceDisplayItem;
    private final int                                           splashScreenDrawableResId;
    private final int                                           backgroundDrawableResId;

    public GuessConceptLookup(
            IGuessResourceDisplayItemEnum[] guessResourceDisplayItemEnums,
            IGuessResourceDisplayItemEnum unknownResourceDisplayItemEnum,
            int splashScreenDrawableResId,
            int backgroundDrawableResId) {

        this.splashScreenDrawableResId = splashScreenDrawableResId;
        this.backgroundDrawableResId = backgroundDrawableResId;
        sounds = new ArrayList<>();

        this.unknownResourceDisplayItem = unknownResourceDisplayItemEnum.getGuessResourceDisplayItem();
        // -1 marks a special sound that no item supplied; the sound getters log and return -1 for
        // it.
        int tempWinSound = -1;
        int tempLoseSound = -1;
        int tempBtnSound = -1;
        this.guessResourceDisplayItems = new HashMap<>(guessResourceDisplayItemEnums.length);
        // A key seen twice overwrites its earlier entry in every map, while its sound id is added
        // to the list again.
        for (IGuessResourceDisplayItemEnum guessResourceDisplayItemEnum : guessResourceDisplayItemEnums) {
            IGuessResourceDisplayItem guessResourceDisplayItem = guessResourceDisplayItemEnum.getGuessResourceDisplayItem();
            // The sound check is separate from isValid. An item with a valid sound but invalid
            // resources still adds to sounds and may set win, lose or btn.
            if (guessResourceDisplayItem.isSoundValid()) {
                sounds.add(guessResourceDisplayItem.getNameSoundRawId());
                // If several items are keyed win, the last one in the array sets the win sound.
                if(guessResourceDisplayItem.getKeyIdString().equalsIgnoreCase("win")) {
                    tempWinSound = guessResourceDisplayItem.getNameSoundRawId();
                }
                else if(guessResourceDisplayItem.getKeyIdString().equalsIgnoreCase("lose")) {
                    tempLoseSound = guessResourceDisplayItem.getNameSoundRawId();
                }
                else if(guessResourceDisplayItem.getKeyIdString().equalsIgnoreCase("btn")) {
                    tempBtnSound = guessResourceDisplayItem.getNameSoundRawId();
                }
            } else {
                Log.d(TAG, "GuessConceptLookup: There is no soundID for "+guessResourceDisplayItem.getKeyIdString());
            }
            if (guessResourceDisplayItem.isValid()) {
                resourceNamesImageIds.put(guessResourceDisplayItem.getKeyIdString(), guessResourceDisplayItem.getDrawableResId());
                resourceChoiceImageIds.put(guessResourceDisplayItem.getKeyIdString(), guessResourceDisplayItem.getDisplayChoiceResId());
                resourceNamesWinSoundsIds.put(guessResourceDisplayItem.getKeyIdString(), guessResourceDisplayItem.getNameSoundRawId());
                resourceHintTextIds.put(guessResourceDisplayItem.getKeyIdString(), guessResourceDisplayItem.getHintIdString());
                Log.d(TAG, "ArabicNumberSensoryBoxMethods: " + guessResourceDisplayItem.getNameSoundRawId());
                this.guessResourceDisplayItems.put(guessResourceDisplayItem.getKeyIdString(), guessResourceDisplayItem);
            }
            else if ( ProcessMessageActivity.debugMode){
                Log.i(TAG, "GuessConceptLookup: invalid resources, " + guessResourceDisplayItem.getKeyIdString());
            }
        }
        winSoundResId = tempWinSound;
        loseSoundResId = tempLoseSound;
        btnSoundResID = tempBtnSound;
    }

    @Override
    public IGuessResourceDisplayItem getItemResource(ArrayList<String> params) {
        if(guessResourceDisplayItems.containsKey(params.get(0)))
            return guessResourceDisplayItems.get(params.get(0));
        else
            return unknownResourceDisplayItem;
    }

    /**
     * Returns the lookup's own list, so a caller's change alters its sounds.
     */
    public List<Integer> getSounds() {
        return sounds;
    }

    @Override
    public int getSplashScreenDrawableResId() {
        return splashScreenDrawableResId;
    }

    @Override
    public int getBackgroundDrawableResId() {
        return backgroundDrawableResId;
    }

    @Override
    public void release() {
        sounds.clear();
        guessResourceDisplayItems.clear();
        resourceNamesWinSoundsIds.clear();
        resourceNamesImageIds.clear();
    }

    public int getLoseSound() {
        // Any id of 0 or below, including the -1 default, is reported as -1.
        if(loseSoundResId<=0) {
            Log.d(TAG, "getLoseSound: loseSound not found");
            return -1;
        }
        return loseSoundResId;
    }

    @Override
    public int getWinSound() {
        if(winSoundResId<=0) {
            Log.d(TAG, "getWinSound: winSoundResId not found");
            return -1;
        }
        return winSoundResId;
    }

    @Override
    public int getBtnSound() {
        if(btnSoundResID<=0) {
            Log.d(TAG, "getBtnSound: btnSoundResID not found");
            return -1;
        }
        return btnSoundResID;
    }

    @Override
    public HashMap<String, IGuessResourceDisplayItem> getGuessResourceDisplayItems() {
        return guessResourceDisplayItems;
    }

    @Override
    public HashMap<String, Integer> getResourceNamesWinSoundsIds() {
        return resourceNamesWinSoundsIds;
    }

    @Override
    public HashMap<String, Integer> getResourceNamesImageIds() {
        return resourceNamesImageIds;
    }

    @Override
    public String resourceNameLookUp(String item) {
        // Removes every .png occurrence, so cat.png becomes cat. A name without .png is returned
        // unchanged, and a null item throws NullPointerException.
        return item.replace(".png","");
    }

    @Override
    public Map<? extends String, ? extends Integer> getDisplayChoiceResId() {
        return resourceChoiceImageIds;
    }

    @Override
    public Map<? extends String, ? extends Integer> getDisplayHintResId() {
        return resourceHintTextIds;
    }
}
