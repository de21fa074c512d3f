package com.valrotra.esnsorybox.games.french_letters;

import android.os.Bundle;

import com.valrotra.expansion.Expansion;
import com.valrotra.sensorybox.concepts.learn.IOnLanguageChanged;
import com.valrotra.sensorybox.concepts.learn.LearnConceptController;
import com.valrotra.sensorybox.concepts.learn.LearnConceptLookup;
import com.valrotra.sensorybox.concepts.learn.LetterCategoryEnum;
import com.valrotra.sensoryboxservers.LanguageFileUtils;
import com.valrotra.sensoryboxservers.LocaleUtils;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;
import com.valrotra.sensoryboxservers.SensoryBoxMethods;

/**
 * French letters learn game: shows the words and letters of FrenchLetterWordEnum through the learn
 * engine, with the pictures of the app's expansion file.
 */
public class MainActivity extends ProcessMessageActivity implements IOnLanguageChanged {
    private LearnConceptController learnConceptController;
    private Expansion expansion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learn_concept);
        expansion = new Expansion(this);
        expansion.checkExpansionFile();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Built on every resume and released on every pause, so the sounds reload each time.
        LearnConceptLookup learnConceptLookup = new LearnConceptLookup(FrenchLetterWordEnum.values(), FrenchLetterWordEnum.unknown,
                LetterCategoryEnum.values(), LetterCategoryEnum.Unknown, getResources(), R.drawable.french_letters_splash);
        learnConceptLookup.initLetters();
        learnConceptController = new LearnConceptController(this, new SensoryBoxMethods(), learnConceptLookup, this);
        learnConceptController.setExpansionFile(expansion);
    }

    @Override
    protected void onPause() {
        learnConceptController.release(this);
        learnConceptController = null;
        super.onPause();
    }

    @Override
    public String processRequest(String[] message) {
        switch (message[1]) {
            case FRENCH_LETTERS_APK:
                if (learnConceptController != null) {
                    return learnConceptController.runMethod(message);
                } else {
                    return REQ_ERR_LOADING_NOT_READY;
                }

            default:
                return REQ_ERR_CONTROLLER_NOT_FOUND;
        }
    }

    /**
     * Stores a supported language in the language file and applies it, as the start of every game
     * does.
     */
    @Override
    public void onLanguageChanged(String language) {
        if (LocaleUtils.isSupported(language)) {
            LanguageFileUtils.writeToSDFile(language);
            updateLanguageFromFile();
        }
    }
}
