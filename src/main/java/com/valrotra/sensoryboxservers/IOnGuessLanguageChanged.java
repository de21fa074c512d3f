/*
 * Listener that receives the language string sent in a ChangeLanguage request.
 */
package com.valrotra.sensoryboxservers;

public interface IOnGuessLanguageChanged {
	void onGuessLanguageChanged(String language);
}
