/*
 * Builds, once in the constructor, lookup maps of learning categories and items from arrays of
 * enum-like providers, and collects the sound ids those entries need into one list that getSounds
 * exposes. Any entry whose isValid check fails is left out. Categories are keyed by key name and
 * items by key id string. Lookups use the first keyword and fall back to the supplied unknown
 * category or item. initLetters must run after construction to link words and letter sounds to
 * their letters, and release empties the sound list and both maps, after which every lookup
 * returns the fallback.
 */
package com.valrotra.sensorybox.concepts.learn;

import android.content.res.Resources;
import android.util.Log;

import com.valrotra.sensoryboxservers.ProcessMessageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LearnConceptLookup implements ILearnConceptLookup {

    private static final String TAG = "LearnConceptLookup";

    private final ILearnResourceDisplayCategory unknownResourceDisplayCategory;
    private final ILearnResourceDisplayItem unknownResourceDisplayItem;
    /**
     * Filled in build order: category sound ids, then item name sound ids, then voice ids for the
     * five voiced types. Duplicates are kept. getSounds returns this same list, so release and
     * addSounds change what earlier callers hold.
     */
    private final List<Integer> sounds;
    private final int splashScreenDrawableResId;
    /**
     * Keyed by getKeyName; a later category with an equal key replaces the earlier one in put.
     */
    private HashMap<String, ILearnResourceDisplayCategory> learnResourceDisplayCategories;
    /**
     * Keyed by getKeyIdString, and also searched by foreign key in initLetters; an equal key
     * replaces the earlier item.
     */
    private HashMap<String, ILearnResourceDisplayItem> learnResourceDisplayItems;


    public LearnConceptLookup(ILearnResourceDisplayItemEnum[] learnResourceDisplayItemEnums
            , ILearnResourceDisplayItemEnum unknownResourceDisplayItemEnum
            , IResourceDisplayCategoryEnum[] resourceDisplayCategoryEnums
            , IResourceDisplayCategoryEnum unknownResourceDisplayCategoryEnum
            , Resources resources, int splashScreenDrawableResId) {
        this.splashScreenDrawableResId = splashScreenDrawableResId;
        sounds = new ArrayList<>();


        // The unknown fallbacks are taken without an isValid check, and they are never put in
        // either map or in sounds.
        this.unknownResourceDisplayCategory = unknownResourceDisplayCategoryEnum.getLearnResourceDisplayCategory();
        learnResourceDisplayCategories = new HashMap<>(resourceDisplayCategoryEnums.length);
        for (IResourceDisplayCategoryEnum categoryEnum : resourceDisplayCategoryEnums) {
            ILearnResourceDisplayCategory learnResourceDisplayCategory = categoryEnum.getLearnResourceDisplayCategory();
            // Invalid categories are skipped, and they are logged only when debugMode is on.
            if (learnResourceDisplayCategory.isValid()) {
                sounds.add(learnResourceDisplayCategory.getSoundResId());
                learnResourceDisplayCategories.put(learnResourceDisplayCategory.getKeyName(), learnResourceDisplayCategory);

            } else if (ProcessMessageActivity.debugMode) {
                Log.i(TAG, "LearnConceptLookup: invalid resources category, " + learnResourceDisplayCategory.getKeyIdString());
            }
        }

        this.unknownResourceDisplayItem = unknownResourceDisplayItemEnum.getLearnResourceDisplayItem();
        learnResourceDisplayItems = new HashMap<>(learnResourceDisplayItemEnums.length);
        for (ILearnResourceDisplayItemEnum itemEnum : learnResourceDisplayItemEnums) {

            ILearnResourceDisplayItem learnResourceDisplayItem = itemEnum.getLearnResourceDisplayItem();
            if (learnResourceDisplayItem.isValid()) {
                sounds.add(learnResourceDisplayItem.getNameSoundRawId());

                // Only these five types add voice ids, and only when isValidVoiceSounds holds; a
                // Fruit item, for example, adds just its name sound.
                if (   learnResourceDisplayItem.getLearnResourceType()==LearnResourceType.Zoo
                    || learnResourceDisplayItem.getLearnResourceType()==LearnResourceType.Instrument
                    || learnResourceDisplayItem.getLearnResourceType()==LearnResourceType.SourndAroundUS
                    || learnResourceDisplayItem.getLearnResourceType()==LearnResourceType.Emotions
                    || learnResourceDisplayItem.getLearnResourceType()==LearnResourceType.Countries)
                {
                 if (learnResourceDisplayItem.isValidVoiceSounds())
                 {
                     sounds.addAll(learnResourceDisplayItem.getVoicesRawIds());
                 }
                }
                // Resources.getDimension returns pixels, which is why showItem applies this size
                // with COMPLEX_UNIT_PX.
                learnResourceDisplayItem.setTextSize(resources.getDimension(learnResourceDisplayItem.getFontSizesEnum().getDimenResId()));
                learnResourceDisplayItems.put(learnResourceDisplayItem.getKeyIdString(), learnResourceDisplayItem);

            } else if (ProcessMessageActivity.debugMode) {
                Log.i(TAG, "LearnConceptLookup: invalid resources, " + learnResourceDisplayItem.getKeyIdString());
            }
        }
    }

    @Override
    public ILearnResourceDisplayCategory getCategoryResource(ArrayList<String> keywords) {
        // keywords must hold at least one element, because get(0) on an empty list throws
        // IndexOutOfBoundsException. Later elements are ignored. A first keyword with no matching
        // category key name returns the unknown category.
        if (learnResourceDisplayCategories.containsKey(keywords.get(0))) {
            return learnResourceDisplayCategories.get(keywords.get(0));
        }
        return unknownResourceDisplayCategory;
    }

    @Override
    public ILearnResourceDisplayItem getItemResource(ArrayList<String> keywords) {
        // Matched against item key id strings, not key names; an unmatched or absent key returns
        // the unknown item.
        if (learnResourceDisplayItems.containsKey(keywords.get(0))) {
            return learnResourceDisplayItems.get(keywords.get(0));
        }
        return unknownResourceDisplayItem;
    }

    @Override
    public List<Integer> getSounds() {
        return sounds;
    }

    @Override
    public int getSplashScreenDrawableResId() {
        return splashScreenDrawableResId;
    }

    /**
     * Clears in place: callers holding the sounds list or the item map see them emptied.
     */
    @Override
    public void release() {
        sounds.clear();
        learnResourceDisplayItems.clear();
        learnResourceDisplayCategories.clear();
    }

    @Override
    public void initLetters() {
        // A Word is added to the item its foreign key names. A Letter_Sound copies animation,
        // text, drawable, font size and text size from that item, which overrides the text size
        // set in the constructor. A missing target only logs an error, and the item stays as it
        // was. Letter and Number need nothing here. Fruit, Instrument and Zoo log a wrong-type
        // error, and any other type passes silently.
        for (ILearnResourceDisplayItem learnResourceDisplayItem : learnResourceDisplayItems.values()) {

            switch (learnResourceDisplayItem.getLearnResourceType()) {


                case Word:
                    String letterKeyIdString = learnResourceDisplayItem.getForeignKeyIdString();
                    if (learnResourceDisplayItems.containsKey(letterKeyIdString)) {
                        learnResourceDisplayItems.get(letterKeyIdString).addWord(learnResourceDisplayItem);
                    } else
                        Log.e(TAG, "initLetters: missing letter");
                    break;
                case Letter_Sound:
                    letterKeyIdString = learnResourceDisplayItem.getForeignKeyIdString();
                    if (learnResourceDisplayItems.containsKey(letterKeyIdString)) {
                        ILearnResourceDisplayItem learnResourceDisplayItemLetter = learnResourceDisplayItems.get(letterKeyIdString);
                        learnResourceDisplayItem.setAnimationResId(learnResourceDisplayItemLetter.getAnimationResId());
                        learnResourceDisplayItem.setDisplayTextResId(learnResourceDisplayItemLetter.getDisplayTextResId());
                        learnResourceDisplayItem.setDrawableResId(learnResourceDisplayItemLetter.getDrawableResId());
                        learnResourceDisplayItem.setFontSizesEnum(learnResourceDisplayItemLetter.getFontSizesEnum());
                        learnResourceDisplayItem.setTextSize(learnResourceDisplayItemLetter.getTextSize());

                    } else
                        Log.e(TAG, "initLetters: missing letter");
                    break;
                case Letter:
                    break;
                case Number:
                    break;
                case Fruit:
                    Log.e(TAG, "initLetters: wrong type");
                    break;
                case Instrument:
                    Log.e(TAG, "initLetters: wrong type");
                    break;
                case Zoo:
                    Log.e(TAG, "initLetters: wrong type");
                    break;
                default:
                    break;
            }


        }

    }

    /**
     * Returns the live map, so changes made by the caller alter later lookups.
     */
    public HashMap<String, ILearnResourceDisplayItem> getLearnResourceDisplayItems()
    {
        return learnResourceDisplayItems;
    }

    /**
     * Appends to the same list getSounds returns; release clears these ids too.
     */
    public void addSounds(int resId)
    {
        sounds.add(resId);
    }

}
