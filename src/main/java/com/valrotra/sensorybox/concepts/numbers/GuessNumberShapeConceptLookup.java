/*
 * Builds, once in the constructor, the lookup tables read from the given enum arrays: a list of
 * sound ids, the special win, lose and button sounds, per-key items and name sounds, view ids and
 * raw sound ids grouped by view type, shape drawables in enum order, and a number to drawable map.
 * After that the getters hand out the internal collections directly, so changes a caller makes to
 * them change this lookup's state. release clears only the sound list and the two key-based maps;
 * view ids, raw ids and drawables survive it.
 */
package com.valrotra.sensorybox.concepts.numbers;

import android.util.Log;

import com.valrotra.sensorybox.concepts.guess.IGuessResourceDisplayItem;
import com.valrotra.sensorybox.concepts.guess.IGuessResourceDisplayItemEnum;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GuessNumberShapeConceptLookup implements IGuessNumberShapeConceptLookup {

    private final static String TAG = GuessNumberShapeConceptLookup.class.getName();

    /**
     * Key string to name sound id, filled only for items that pass isValid; a later item with the
     * same key replaces the earlier one.
     */
    private HashMap<String, Integer> resourceNamesWinSoundsIds = new HashMap<>();
    /**
     * One drawable per shape enum, in the same order as the shape array.
     */
    private ArrayList<Integer> resourceNamesImageIdsArray = new ArrayList<>();
    private ArrayList<Integer> onesImageViewsIDs = new ArrayList<>();
    private ArrayList<Integer> tensImageViewsIDs = new ArrayList<>();
    private ArrayList<Integer> onesRawIDs = new ArrayList<>();
    private ArrayList<Integer> tensRawIDs = new ArrayList<>();
    /**
     * Keyed by number; if two drawable entries share a number, the later one wins.
     */
    private final HashMap<Integer, Integer> numberDrawableResIds = new HashMap<>();
    private final int onesImageViewID, tensImageViewID;
    private final int onesWordImageViewId, tensWordImageViewId;
    private final int onesWordDrawableResId, tensWordDrawableResId;
    /**
     * Not final because it is set inside the view loop; it stays 0 when no type-0 view is given,
     * and the last type-0 view wins if there are several.
     */
    private int separateLineImageViewId;
    private final int splashScreenDrawableResId;
    private final int backgroundDrawableResId;
    /**
     * Every sound id gathered from the items and views, returned as-is by getSounds and emptied by
     * release.
     */
    private final List<Integer> sounds;
    private HashMap<String, IGuessResourceDisplayItem> guessResourceDisplayItems;
    private final IGuessResourceDisplayItem unknownResourceDisplayItem;
    private final int loseSoundResId, winSoundResId, btnSoundResID;

    public GuessNumberShapeConceptLookup(IGuessResourceDisplayItemEnum[] guessResourceDisplayItemEnums,
                                         IGuessResourceDisplayItemEnum unknownResourceDisplayItemEnum,
                                  IShapeNumberEnum[] shapeNumberEnums,
                                  IViewNumberEnum[] viewNumberEnums,
                                  INumberDrawableEnum[] numberDrawableEnums,
                                  final int splashScreenDrawableResId,
                                  final int backgroundDrawableResId,
                                  final int onesImageViewID,
                                  final int tensImageViewID,
                                  final int onesWordImageViewId,
                                  final int tensWordImageViewId,
                                  final int onesWordDrawableResId,
                                  final int tensWordDrawableResId) {
        this.onesImageViewID = onesImageViewID;
        this.tensImageViewID = tensImageViewID;
        this.splashScreenDrawableResId = splashScreenDrawableResId;
        this.backgroundDrawableResId = backgroundDrawableResId;
        this.onesWordDrawableResId = onesWordDrawableResId;
        this.tensWordDrawableResId = tensWordDrawableResId;
        this.onesWordImageViewId = onesWordImageViewId;
        this.tensWordImageViewId = tensWordImageViewId;
        sounds = new ArrayList<>();
        // Taken from the separate unknown enum and kept apart; it is not put into the item map.
        this.unknownResourceDisplayItem = unknownResourceDisplayItemEnum.getGuessResourceDisplayItem();

        // Sized to the enum count, though only items that pass isValid are put in it.
        guessResourceDisplayItems = new HashMap<>(guessResourceDisplayItemEnums.length);

        // Locals default to -1 so the final fields can be assigned once after the loop; a missing
        // win, lose or button item leaves its field at -1.
        int loseSound = -1, winSound = -1, btnSoundResID = -1;

        for (IGuessResourceDisplayItemEnum guessResourceDisplayItemEnum : guessResourceDisplayItemEnums)
        {
            IGuessResourceDisplayItem guessResourceDisplayItem = guessResourceDisplayItemEnum.getGuessResourceDisplayItem();
            // An item with a usable sound adds it to the sound list; the keys win, lose and btn
            // are matched ignoring case, and a later match overwrites an earlier one.
            if (guessResourceDisplayItem.isSoundValid()) {

                sounds.add(guessResourceDisplayItem.getNameSoundRawId());
                if (guessResourceDisplayItem.getKeyIdString().equalsIgnoreCase("win")) {
                    winSound = guessResourceDisplayItem.getNameSoundRawId();
                } else if (guessResourceDisplayItem.getKeyIdString().equalsIgnoreCase("lose")) {
                    loseSound = guessResourceDisplayItem.getNameSoundRawId();
                } else if (guessResourceDisplayItem.getKeyIdString().equalsIgnoreCase("btn")) {
                    btnSoundResID = guessResourceDisplayItem.getNameSoundRawId();
                }

            } else {
                Log.d(TAG, "GuessConceptLookup: There is no soundID for " + guessResourceDisplayItem.getKeyIdString());
            }

            // This check is separate from the sound check above, so an item can be in the sound
            // list yet left out of the two key maps.
            if (guessResourceDisplayItem.isValid()) {

                sounds.add(guessResourceDisplayItem.getNameSoundRawId());
                resourceNamesWinSoundsIds.put(guessResourceDisplayItem.getKeyIdString(),
                        guessResourceDisplayItem.getNameSoundRawId());
                Log.d(TAG, "ArabicNumberSensoryBoxMethods: " + guessResourceDisplayItem.getNameSoundRawId());

                guessResourceDisplayItems.put(guessResourceDisplayItem.getKeyIdString(), guessResourceDisplayItem);
            } else if (ProcessMessageActivity.debugMode) {
                Log.i(TAG, "GuessConceptLookup: invalid resources, " + guessResourceDisplayItem.getKeyIdString());
            }
        }

        // view type: 1 = ones, 10 = tens, 0 = separate line
        for (IViewNumberEnum viewNumberEnum : viewNumberEnums)
        {
            NumberImageViewData numberImageViewData = viewNumberEnum.getNumberImageViewItem();

            // Views of any type other than 1, 10 or 0 are ignored.
            if (numberImageViewData.getType() == 1)
            {
                onesImageViewsIDs.add(numberImageViewData.getViewId());
                // A raw id of -1 means no sound: the view id is still registered, but nothing is
                // added to the raw or sound lists, so the view and raw lists can differ in length.
                if (numberImageViewData.getRawId() != -1)
                {
                    onesRawIDs.add(numberImageViewData.getRawId());
                    sounds.add(numberImageViewData.getRawId());
                }


            } else if (numberImageViewData.getType() == 10) {
                tensImageViewsIDs.add(numberImageViewData.getViewId());
                if(numberImageViewData.getRawId() != -1)
                {
                    tensRawIDs.add(numberImageViewData.getRawId());
                    sounds.add(numberImageViewData.getRawId());
                }

            }
            else if (numberImageViewData.getType() == 0){

                separateLineImageViewId = numberImageViewData.getViewId();
            }
        }

        // Enum order is kept, so list index i matches shapeNumberEnums[i].
        for (int index = 0, resourceNamesLength = shapeNumberEnums.length; index < resourceNamesLength; index++) {
            resourceNamesImageIdsArray.add(shapeNumberEnums[index].getShapeNumberItem().getDrawable());
        }

        // Builds the number to drawable map that getNumberDrawableDataArrayList returns.
        for (INumberDrawableEnum numberDrawableEnum : numberDrawableEnums) {
            numberDrawableResIds.put(numberDrawableEnum.getNumberDrawableData().getNumber(),
                                            numberDrawableEnum.getNumberDrawableData().getDrawableID());

        }
        this.loseSoundResId = loseSound;
        this.winSoundResId = winSound;
        this.btnSoundResID = btnSoundResID;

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

    /**
     * Clears the same objects the getters return, so callers holding them see them empty; the
     * view, raw id and drawable collections stay intact.
     */
    @Override
    public void release() {
        sounds.clear();
        guessResourceDisplayItems.clear();
        resourceNamesWinSoundsIds.clear();
    }

    @Override
    public int getLoseSound() {
        int sound = loseSoundResId;
        // A stored value of 0 or below is reported as -1, e.g. a lose item whose sound id is 0
        // yields -1, so callers only need to test for -1.
        if (sound <= 0) {
            Log.d(TAG, "getLoseSound: loseSound not found");
            sound = -1;
        }
        return sound;
    }

    @Override
    public int getWinSound() {
        int sound = winSoundResId;
        // Same rule as getLoseSound: any id of 0 or below comes back as -1.
        if (sound <= 0) {
            Log.d(TAG, "getWinSound: winSoundResId not found");
            sound = -1;
        }
        return sound;
    }

    @Override
    public int getBtnSound() {
        int sound = btnSoundResID;
        // Same rule again for the button sound, which stays -1 when no btn item was found.
        if (sound <= 0) {
            Log.d(TAG, "getBtnSound: btnSoundResID not found");
            sound = -1;
        }
        return sound;
    }

    @Override
    public HashMap<String, Integer> getResourceNamesWinSoundsIds() {
        // The live map, not a copy, and it is empty after release.
        return resourceNamesWinSoundsIds;
    }

    @Override
    public ArrayList<Integer> getResourceNamesImageIds() {
        return resourceNamesImageIdsArray;
    }

    @Override
    public ArrayList<Integer> getOnesImageViewsIDs() {
        return onesImageViewsIDs;
    }

    @Override
    public ArrayList<Integer> getTensImageViewsIDs() {
        return tensImageViewsIDs;
    }

    @Override
    public ArrayList<Integer> getOnesRawIDs() {
        return onesRawIDs;
    }

    @Override
    public ArrayList<Integer> getTensRawIDs() {
        return tensRawIDs;
    }

    @Override
    public int getOnesImageViewID() {
        return onesImageViewID;
    }

    @Override
    public int getTensImageViewID() {
        return tensImageViewID;
    }

    @Override
    public HashMap<Integer, Integer> getNumberDrawableDataArrayList() {
        return numberDrawableResIds;
    }

    @Override
    public int getOnesWordDrawableResId() {
        return onesWordDrawableResId;
    }

    @Override
    public int getTensWordDrawableResId() {
        return tensWordDrawableResId;
    }

    @Override
    public int getOnesWordImageViewId() {
        return onesWordImageViewId;
    }

    @Override
    public int getTensWordImageViewId() {
        return tensWordImageViewId;
    }

    @Override
    public int getSeparateLineImageViewId() {
        return separateLineImageViewId;
    }

    @Override
    public String removePngExt(String word) {
        // Removes every occurrence of the extension, not only a trailing one, e.g. "seven.png"
        // gives "seven" and "a.png.png" gives "a".
        return word.replace(".png" , "");
    }

}
