/*
 * Builds, once at construction, the lookup tables for a guessing game from an array of item enums.
 * Each enum yields a display item whose sound can join a play list and fill the win, lose or
 * button slot, and whose key indexes three maps. After that the class only answers queries from
 * those tables and the splash and background ids it was given, until release() empties them. The
 * getters return the list and maps themselves, so callers share these instances.
 */
package com.valrotra.sensorybox.concepts.guess;

import android.util.Log;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.valrotra.sensoryboxservers.ProcessMessageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GuessConceptLookup implements IGuessConceptLookup {

    private static final String TAG = "GuessConceptLookup";

    private final int splashScreenDrawableResId;
    private final int backgroundDrawableResId;
    private final List<Integer> sounds;
    private final IGuessResourceDisplayItem unknownResourceDisplayItem;

    /**
     * Keyed by the exact key string of each valid item; a later item with the same key replaces
     * the earlier one.
     */
    private HashMap<String, IGuessResourceDisplayItem> guessResourceDisplayItems;
    /**
     * Filled only for valid items, so every value here is 0 or more.
     */
    private HashMap<String, Integer> resourceNamesWinSoundsIds = new HashMap<>();
    private HashMap<String, Integer> resourceNamesImageIds = new HashMap<>();

    private final int winSoundResId;
    private final int loseSoundResId;
    private final int btnSoundResID;


    public GuessConceptLookup(@NonNull IGuessResourceDisplayItemEnum[] guessResourceItemEnums,
                              @NonNull IGuessResourceDisplayItemEnum unknownResourceDisplayItemEnum,
                              int splashScreenDrawableResId,
                              int backgroundDrawableResId) {
        this.splashScreenDrawableResId = splashScreenDrawableResId;
        this.backgroundDrawableResId = backgroundDrawableResId;
        this.sounds = new ArrayList<>();
        this.unknownResourceDisplayItem = unknownResourceDisplayItemEnum.getGuessResourceDisplayItem();
        this.guessResourceDisplayItems = new HashMap<>(guessResourceItemEnums.length);

        // -1 stays in a slot when no item keyed win, lose or btn has a valid sound.
        int loseSound = -1, winSound = -1, btnSoundResID = -1; //default values

        for (IGuessResourceDisplayItemEnum guessResourceDisplayItemEnum : guessResourceItemEnums) {
            IGuessResourceDisplayItem item = guessResourceDisplayItemEnum.getGuessResourceDisplayItem();

            // Only the sound id is checked here, so an item with a sound but a negative drawable
            // id still joins getSounds() and can fill a win, lose or btn slot.
            if (item.isSoundValid()) {
                sounds.add(item.getNameSoundRawId());
                // Matching ignores case, so "WIN" also fills the slot; if several items match, the
                // last one in the array wins.
                if (item.getKeyIdString().equalsIgnoreCase("win")) {
                    winSound = item.getNameSoundRawId();
                } else if (item.getKeyIdString().equalsIgnoreCase("lose")) {
                    loseSound = item.getNameSoundRawId();
                } else if (item.getKeyIdString().equalsIgnoreCase("btn")) {
                    btnSoundResID = item.getNameSoundRawId();
                }
            } else {
                Log.d(TAG, "GuessConceptLookup: There is no soundID for " + item.getKeyIdString());
            }

            // isValid also needs a non-empty key and a drawable id of 0 or more; items failing it
            // are left out of all three maps, so getItemResource returns the fallback item for
            // them.
            if (item.isValid()) {
                resourceNamesImageIds.put(item.getKeyIdString(), item.getDrawableResId());
                resourceNamesWinSoundsIds.put(item.getKeyIdString(), item.getNameSoundRawId());
                Log.d(TAG, "ArabicNumberSensoryBoxMethods: " +  item.getNameSoundRawId());
                guessResourceDisplayItems.put(item.getKeyIdString(), item);
            } else {
                if (ProcessMessageActivity.debugMode) {
                    Log.i(TAG, "GuessConceptLookup: invalid resources, " + item.getKeyIdString());
                }
            }
        }
        this.winSoundResId = winSound;
        this.loseSoundResId = loseSound;
        this.btnSoundResID = btnSoundResID;
    }

    @NonNull
    @Override
    public IGuessResourceDisplayItem getItemResource(ArrayList<String> resourceName) {
        // Only the first list element is used; an empty list makes get(0) throw
        // IndexOutOfBoundsException. A key that differs only in case counts as unknown and returns
        // the fallback item, never null.
        return (guessResourceDisplayItems.containsKey(resourceName.get(0)) ?
                guessResourceDisplayItems.get(resourceName.get(0)) : unknownResourceDisplayItem);
    }

    @Override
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
    @CallSuper
    public void release() {
        // Empties the shared list and maps in place, so holders of them see them empty; the stored
        // sound and drawable ids are kept.
        sounds.clear();
        guessResourceDisplayItems.clear();
        resourceNamesWinSoundsIds.clear();
        resourceNamesImageIds.clear();
    }

    @Override
    public int getLoseSound() {
        // Any id of 0 or below is reported as -1; for example a stored 0 returns -1.
        int loseSound = loseSoundResId;
        if (loseSound <= 0) {
            loseSound = -1;
            Log.d(TAG, "getLoseSound: loseSound not found");
        }
        return loseSound;
    }

    @Override
    public int getWinSound() {
        int winSound = winSoundResId;
        if (winSound <= 0) {
            winSound = -1;
            Log.d(TAG, "getWinSound: winSoundResId not found");
        }
        return winSound;
    }

    @Override
    public int getBtnSound() {
        int btnSound = btnSoundResID;
        if (btnSoundResID <= 0) {
            btnSound = -1;
            Log.d(TAG, "getBtnSound: btnSoundResID not found");
        }
        return btnSound;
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
    public String resourceNameLookUp(String fileName) {
        // Removes every occurrence of ".png" and is case-sensitive: "cat.png" gives "cat", but
        // "cat.PNG" is returned unchanged.
        return fileName.replace(".png", "");
    }
}
