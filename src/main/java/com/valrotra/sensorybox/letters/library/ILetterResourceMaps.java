/*
 * Turns a letter key into its resource-id record. EducationLetterResourceMaps returns null for an
 * unknown key.
 */
package com.valrotra.sensorybox.letters.library;

public interface ILetterResourceMaps  
{

    ILetterResourcesIds getLetterResourcesIds(String letter);
}
