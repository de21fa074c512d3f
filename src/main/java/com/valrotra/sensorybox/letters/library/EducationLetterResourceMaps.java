/*
 * Keeps six maps from a letter key to drawable or raw resource ids, and setArabicMaps fills them
 * with ten keys. getLetterResourcesIds uses _letters to decide whether a key is known. It then
 * copies into a fresh record whatever the other five maps hold for that key. getSounds joins the
 * two sound maps into one list for loading. setArabicMaps must run before any lookups, and calling
 * it again puts the same values back under the same keys.
 */
package com.valrotra.sensorybox.letters.library;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EducationLetterResourceMaps implements ILetterResourceMaps 
{
    private HashMap<String, Integer> _letters;
    private HashMap<String, Integer> _shapes;
    private HashMap<String, Integer> _words;
    private HashMap<String, Integer> _wordsHighlights;
    private HashMap<String, Integer> _lettersSounds;
    private HashMap<String, Integer> _wordsSounds;
	
    private HashMap<String, ArabicLetterResourcesIds> _letterResourcesIds;
	
	/**
	 * The maps start empty, so until setArabicMaps() runs every lookup returns null.
	 */
	EducationLetterResourceMaps()
	{
        this._letters           =   new HashMap<String, Integer>();
        this._shapes            =   new HashMap<String, Integer>();
        this._words             =   new HashMap<String, Integer>();
        this._wordsHighlights   =   new HashMap<String, Integer>();
        this._lettersSounds     =   new HashMap<String, Integer>();
        this._wordsSounds       =   new HashMap<String, Integer>();
        this._letterResourcesIds=   new HashMap<String, ArabicLetterResourcesIds>(28);
	}


    /**
     * Builds a new object on each call, and the id is never set here. An unknown or null letter
     * matches no key and yields null.
     */
    public ILetterResourcesIds getLetterResourcesIds(String letter)
    {
        // Only _letters decides whether a key is known, so a key found only in the other maps
        // still yields null.
        if (!this._letters.containsKey(letter))
            return null;

        ArabicLetterResourcesIds letterResourcesIds = new ArabicLetterResourcesIds();

        if (this._letters.containsKey(letter))
            letterResourcesIds.setDrawing(this._letters.get(letter));

        // Each map that lacks the key leaves its field null. For example, "daa" is in all six maps
        // after setArabicMaps, so its record gets all six ids.
        if (this._shapes.containsKey(letter))
            letterResourcesIds.setShape(this._shapes.get(letter));

        if (this._words.containsKey(letter))
            letterResourcesIds.setWord(this._words.get(letter));

        if (this._wordsHighlights.containsKey(letter))
            letterResourcesIds.setWordHighlights(this._wordsHighlights.get(letter));

        if (this._lettersSounds.containsKey(letter))
            letterResourcesIds.setLetterSound(this._lettersSounds.get(letter));

        if (this._wordsSounds.containsKey(letter))
            letterResourcesIds.setWordSound(this._wordsSounds.get(letter));

        return letterResourcesIds;
    }

	
	/**
	 * The letter and word sounds, for loading into the sound pool.
	 */
	public List<Integer> getSounds()
	{
		// Letter sounds come first and word sounds follow, each in HashMap iteration order, which
		// is unspecified. After setArabicMaps the ten keys give 20 ids, and any duplicate ids are
		// kept.
		List<Integer> sounds = new ArrayList<>(_lettersSounds.values());
		sounds.addAll(_wordsSounds.values());
		return sounds;
	}

	/**
	 * Each of the ten keys gets one entry in every map, so lookups for these keys return records
	 * with all six ids set.
	 */
	public void setArabicMaps()
	{
		_letters.put("daa", R.drawable.daa_letter);
		_shapes.put("daa", R.drawable.daa_shape);
		_words.put("daa", R.drawable.daa_word);
		_wordsHighlights.put("daa", R.drawable.daa_word_highlighted);
		_lettersSounds.put("daa", R.raw.daa_letter);
		_wordsSounds.put("daa", R.raw.daa_word);
		
		_letters.put("faa", R.drawable.faa_letter);
		_shapes.put("faa", R.drawable.faa_shape);
		_words.put("faa", R.drawable.faa_word);
		_wordsHighlights.put("faa", R.drawable.faa_word_highlighted);
		_lettersSounds.put("faa", R.raw.faa_letter);
		_wordsSounds.put("faa", R.raw.faa_word);
		
		_letters.put("ghn", R.drawable.ghn_letter);
		_shapes.put("ghn", R.drawable.ghn_shape);
		_words.put("ghn", R.drawable.ghn_word);
		_wordsHighlights.put("ghn", R.drawable.ghn_word_highlighted);
		_lettersSounds.put("ghn", R.raw.ghn_letter);
		_wordsSounds.put("ghn", R.raw.ghn_word);
		
		_letters.put("haa", R.drawable.haa_letter);
		_shapes.put("haa", R.drawable.haa_shape);
		_words.put("haa", R.drawable.haa_word);
		_wordsHighlights.put("haa", R.drawable.haa_word_highlighted);
		_lettersSounds.put("haa", R.raw.haa_letter);
		_wordsSounds.put("haa", R.raw.haa_word);
		
		_letters.put("jem", R.drawable.jem_letter);
		_shapes.put("jem", R.drawable.jem_shape);
		_words.put("jem", R.drawable.jem_word);
		_wordsHighlights.put("jem", R.drawable.jem_word_highlighted);
		_lettersSounds.put("jem", R.raw.jem_letter);
		_wordsSounds.put("jem", R.raw.jem_word);
		
		_letters.put("kaf", R.drawable.kaf_letter);
		_shapes.put("kaf", R.drawable.kaf_shape);
		_words.put("kaf", R.drawable.kaf_word);
		_wordsHighlights.put("kaf", R.drawable.kaf_word_highlighted);
		_lettersSounds.put("kaf", R.raw.kaf_letter);
		_wordsSounds.put("kaf", R.raw.kaf_word);
		
		_letters.put("kha", R.drawable.kha_letter);
		_shapes.put("kha", R.drawable.kha_shape);
		_words.put("kha", R.drawable.kha_word);
		_wordsHighlights.put("kha", R.drawable.kha_word_highlighted);
		_lettersSounds.put("kha", R.raw.kha_letter);
		_wordsSounds.put("kha", R.raw.kha_word);
		
		_letters.put("qaf", R.drawable.qaf_letter);
		_shapes.put("qaf", R.drawable.qaf_shape);
		_words.put("qaf", R.drawable.qaf_word);
		_wordsHighlights.put("qaf", R.drawable.qaf_word_highlighted);
		_lettersSounds.put("qaf", R.raw.qaf_letter);
		_wordsSounds.put("qaf", R.raw.qaf_word);
		
		_letters.put("taa", R.drawable.taa_letter);
		_shapes.put("taa", R.drawable.taa_shape);
		_words.put("taa", R.drawable.taa_word);
		_wordsHighlights.put("taa", R.drawable.taa_word_highlighted);
		_lettersSounds.put("taa", R.raw.taa_letter);
		_wordsSounds.put("taa", R.raw.taa_word);
		
		_letters.put("tha", R.drawable.tha_letter);
		_shapes.put("tha", R.drawable.tha_shape);
		_words.put("tha", R.drawable.tha_word);
		_wordsHighlights.put("tha", R.drawable.tha_word_highlighted);
		_lettersSounds.put("tha", R.raw.tha_letter);
		_wordsSounds.put("tha", R.raw.tha_word);
	}

}
