/*
 * Holds one letter's resource ids as nullable Integer fields plus a string id. A field that is
 * never set stays null, which is how a letter missing from one of the resource maps shows up.
 */
package com.valrotra.sensorybox.letters.library;

public class ArabicLetterResourcesIds implements ILetterResourcesIds 
{
    private Integer drawing;
    private Integer shape;
    private Integer word;
    private Integer letterSound;
    private Integer wordSound;
    /**
     * This holds the highlighted form of the word drawable, kept apart from the plain word
     * drawable.
     */
    private Integer wordHighlights;
    /**
     * The string id is not filled in by EducationLetterResourceMaps.getLetterResourcesIds, so it
     * stays null unless a caller sets it.
     */
    private String id;
	
	public void setDrawing(Integer drawing){ this.drawing = drawing; }
    public Integer getDrawing(){ return this.drawing; }
	
	public void setShape(Integer shape){ this.shape = shape; }
    public Integer getShape(){ return this.shape; }


    public void setWord(Integer word){ this.word = word; }
    public Integer getWord(){ return this.word; }
	
	public void setLetterSound(Integer letterSound){ this.letterSound = letterSound; }
    public Integer getLetterSound(){ return this.letterSound; }
	
	public void setWordSound(Integer wordSound){ this.wordSound = wordSound; }
    public Integer getWordSound(){ return this.wordSound; }

    public void setWordHighlights(Integer wordHighlights){ this.wordHighlights = wordHighlights; }
    public Integer getWordHighlights(){ return this.wordHighlights; }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
