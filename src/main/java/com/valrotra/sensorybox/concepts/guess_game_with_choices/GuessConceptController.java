/*
 * Exposes the guess-with-choices game to incoming commands. invoke fills the inherited methodsMap
 * with one runnable per command name, and each runnable checks its parameter count before passing
 * the single string on to a GuessConceptLogic. The lookup supplies the sound list and item data,
 * the logic owns the views and round state, and the controller only routes between them. Both
 * constructors build the logic and start an InitSoundsAsyncTask that is given this controller as
 * its load handler. release tears down in order: first the loading task, then the logic, then the
 * base class.
 */
package com.valrotra.sensorybox.concepts.guess_game_with_choices;

import android.util.Log;

import com.valrotra.expansion.Expansion;
import com.valrotra.layouts.hud.GameHUD;
import com.valrotra.sensorybox.concepts.R;
import com.valrotra.sensoryboxservers.IOnGuessLanguageChanged;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;
import com.valrotra.sensoryboxservers.SensoryBoxMethodSafeRunnable;
import com.valrotra.sensoryboxservers.SensoryBoxMethods;
import com.valrotra.soundpool.IOnLoadSuccessfulHandler;
import com.valrotra.soundpool.InitSoundsAsyncTask;
import com.valrotra.soundpool.SoundPoolManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GuessConceptController extends SensoryBoxMethods implements IOnLoadSuccessfulHandler {

    private final IGuessConceptLookup guessConceptLookup;
    private final GuessConceptLogic guessConceptLogic;
    private final InitSoundsAsyncTask initSoundsAsyncTask;
    /**
     * Optional listener. When it is null, ChangeLanguage still answers success without notifying
     * anyone.
     */
    private IOnGuessLanguageChanged iOnGuessLanguageChanged;
    private String TAG = GuessConceptController.class.getName();
    /**
     * In this expansion variant the logic gets an expansion and no HUD, so hit and miss counters
     * are never updated. The lookup is assigned before the task starts because getSounds reads it
     * and the task holds a reference to this controller.
     */
    public GuessConceptController(ProcessMessageActivity activity, IGuessConceptLookup passGuessConceptLookup,
                                  Expansion expansion) {
        guessConceptLookup = passGuessConceptLookup;
        guessConceptLogic = new GuessConceptLogic(activity, guessConceptLookup, activity.getActivityContext(), expansion);
        initSoundsAsyncTask = new InitSoundsAsyncTask(this,
                new WeakReference<>(activity),
                R.id.loadingProgressBar);
        initSoundsAsyncTask.execute();
    }

    /**
     * In this HUD variant the logic is built without an expansion. It counts hits and misses on
     * gameHUD when the HUD's mode is Counters.
     */
    public GuessConceptController(ProcessMessageActivity activity, IGuessConceptLookup passGuessConceptLookup,
                                  GameHUD gameHUD){
        guessConceptLookup = passGuessConceptLookup;
        guessConceptLogic = new GuessConceptLogic(activity, guessConceptLookup , activity.getActivityContext(), gameHUD);
        initSoundsAsyncTask = new InitSoundsAsyncTask(this,
                new WeakReference<>(activity),
                R.id.loadingProgressBar);
        initSoundsAsyncTask.execute();
    }

    @Override
    public void invoke() {
        guessConceptLogic.setSoundPoolManager(SoundPoolManager.getInstance());
        methodsMap  = new HashMap<>();
        // Each one-argument command answers REQ_ERR_INCORRECT_NUMBER_OF_PARAM for any other count,
        // for example two parameters, and in that case never reaches the logic.
        methodsMap.put("CorrectItem", new SensoryBoxMethodSafeRunnable() {

            @Override
            protected String run(ArrayList<String> params) throws Exception {
                if (params.size() != 1) {
                    return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
                }
                return guessConceptLogic.correctItem(params.get(0));
            }
        });
        methodsMap.put("UserSelect", new SensoryBoxMethodSafeRunnable() {
            @Override
            protected String run(ArrayList<String> list) throws Exception {
                if (list.size() != 1) {
                    return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
                }
                return guessConceptLogic.userSelect(list.get(0));
            }
        });
        // ResetCounters and StartGame have no parameter check, so any number of parameters is
        // accepted and ignored.
        methodsMap.put("ResetCounters",new SensoryBoxMethodSafeRunnable(){
            @Override
            protected String run(ArrayList<String> list) throws Exception {
                return guessConceptLogic.resetCounters();
            }
        });
        methodsMap.put("StartGame", new SensoryBoxMethodSafeRunnable() {

            @Override
            protected String run(ArrayList<String> params) throws Exception {
                return guessConceptLogic.startGame();
            }
        });
        methodsMap.put("AudioVolume", new SensoryBoxMethodSafeRunnable() {

            @Override
            protected String run(ArrayList<String> params) throws Exception {
                Log.d(TAG, "run() called with: params = [" + params + "]");
                if (params.size() != 1)
                    return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
                return guessConceptLogic.audioVolume(params.get(0));
            }
        });
        // Handled here rather than in the logic: the language string goes straight to the
        // listener.
        methodsMap.put("ChangeLanguage", new SensoryBoxMethodSafeRunnable() {

            @Override
            protected String run(ArrayList<String> params) throws Exception {
                Log.d(TAG, "run() called with: params = [" + params + "]");

                if (params.size() != 1)
                    return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
                if (iOnGuessLanguageChanged != null)
                    iOnGuessLanguageChanged.onGuessLanguageChanged(params.get(0));
                return ProcessMessageActivity.REQ_SUC;
            }
        });
        // The value must parse as an integer from 2 to 4. The logic rejects other numbers with the
        // same parameter error code.
        methodsMap.put("NumberOfSelectedItem", new SensoryBoxMethodSafeRunnable() {
            @Override
            protected String run(ArrayList<String> params) throws Exception {
                if (params.size() != 1) {
                    return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
                }
                return guessConceptLogic.NumberOfSelectedItem(params.get(0));
            }
        });
        // Sent once per choice after CorrectItem. The logic ignores calls beyond the current level
        // count.
        methodsMap.put("Items", new SensoryBoxMethodSafeRunnable() {
            @Override
            protected String run(ArrayList<String> params) throws Exception {
                if (params.size() != 1) {
                    return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
                }
                return guessConceptLogic.Items(params.get(0));
            }
        });
    }

    @Override
    public List<Integer> getSounds() {
        return guessConceptLookup.getSounds();
    }

    @Override
    public void release() {
        initSoundsAsyncTask.cancel(true);
        guessConceptLogic.release();
        super.release();
    }

    public void setiOnGuessLanguageChanged(IOnGuessLanguageChanged iOnGuessLanguageChanged) {
        this.iOnGuessLanguageChanged = iOnGuessLanguageChanged;
    }
}
