/*
 * Callback given the new language string when ChangeLanguage runs.
 */
package com.valrotra.sensorybox.concepts.learn;

public interface IOnLanguageChanged {
    void onLanguageChanged(String language);
}
