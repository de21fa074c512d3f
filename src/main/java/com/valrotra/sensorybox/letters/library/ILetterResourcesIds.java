/*
 * A marker type with no members, so reading the ids requires the ArabicLetterResourcesIds class
 * that implements it.
 */
package com.valrotra.sensorybox.letters.library;

public interface ILetterResourcesIds 
{
}
