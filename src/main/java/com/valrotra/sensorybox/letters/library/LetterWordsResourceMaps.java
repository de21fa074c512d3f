/*
 * Maps letter ids to LetterResourcesIds, keyed by each entry's getId(). Adding a second entry with
 * the same id replaces the first, and lookups of unknown letters return null.
 */
package com.valrotra.sensorybox.letters.library;

import java.util.HashMap;

public class LetterWordsResourceMaps implements ILetterResourceMaps {
    private HashMap<String, LetterResourcesIds> letterResourcesIdsHashMap = new HashMap<>(26);

    public LetterWordsResourceMaps addLetter(LetterResourcesIds letterResourcesIds) {
        String id = letterResourcesIds.getId();
        letterResourcesIdsHashMap.put(id, letterResourcesIds);

        return this;
    }

    @Override
    public ILetterResourcesIds getLetterResourcesIds(String letter) {
        if (letterResourcesIdsHashMap.containsKey(letter)) {
            return letterResourcesIdsHashMap.get(letter);
        }

        return null;
    }
}
