/*
 * Registers the guess-concept game's remote commands, mapping each command name to a runnable that
 * checks the parameter count and forwards to GuessConceptLogic, which does the UI, sound and
 * counter work. Each constructor builds the logic object against the activity's views and
 * immediately starts an InitSoundsAsyncTask, with this controller as its load handler and the
 * loading progress bar as its indicator. invoke attaches the SoundPoolManager singleton to the
 * logic and builds methodsMap, and getSounds supplies the list of sounds to load from the lookup.
 * release cancels sound loading, releases the logic, then releases the base class.
 */
package com.valrotra.sensorybox.concepts.guess;

import android.util.Log;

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

public class GuessConceptController extends SensoryBoxMethods implements
                                                              IOnLoadSuccessfulHandler {
    /**
     * Shared with the logic object; the controller itself uses it only to report which sounds to
     * load.
     */
    private final IGuessConceptLookup guessConceptLookup;
    /**
     * An optional listener; while it is null, ChangeLanguage still reports success without
     * notifying anyone.
     */
    private IOnGuessLanguageChanged iOnGuessLanguageChanged;

    private final InitSoundsAsyncTask initSoundsAsyncTask;
    private final GuessConceptLogic guessConceptLogic;

    private final String TAG = GuessConceptController.class.getName();


    /**
     * Builds the logic without a HUD, so hits, misses and ResetCounters never touch any counters.
     */
    public GuessConceptController(ProcessMessageActivity processMessageActivity, IGuessConceptLookup guessConceptLookup) {
        this.guessConceptLookup = guessConceptLookup;
        guessConceptLogic = new GuessConceptLogic(processMessageActivity,
                                                  guessConceptLookup,processMessageActivity.getActivityContext());

        initSoundsAsyncTask = new InitSoundsAsyncTask(this,
                                                      new WeakReference<>(processMessageActivity),
                                                      R.id.loadingProgressBar);
        // Sound loading starts during construction, and the task holds the activity only through a
        // WeakReference.
        initSoundsAsyncTask.execute();

    }

    /**
     * Same as the other constructor but passes a GameHUD, which enables hit and miss counting
     * while the HUD's mode is Counters.
     */
    public GuessConceptController(ProcessMessageActivity processMessageActivity, IGuessConceptLookup guessConceptLookup, GameHUD gameHUD) {
        this.guessConceptLookup = guessConceptLookup;
        guessConceptLogic = new GuessConceptLogic(processMessageActivity,guessConceptLookup,
                                                  processMessageActivity.getActivityContext(),gameHUD);
        initSoundsAsyncTask = new InitSoundsAsyncTask(this,
                                                      new WeakReference<>(processMessageActivity),
                                                      R.id.loadingProgressBar);
        initSoundsAsyncTask.execute();

    }

    @Override
    public void invoke() {
        // The sound manager is attached here, before the commands are registered, so the UI
        // handler has it whenever a command plays a sound.
        guessConceptLogic.setSoundPoolManager(SoundPoolManager.getInstance());
        // A fresh map replaces any earlier one, so calling invoke again registers every command
        // anew.
        methodsMap = new HashMap<String, SensoryBoxMethodSafeRunnable>();
        methodsMap.put("CorrectItem", new SensoryBoxMethodSafeRunnable() {
            @Override
            protected String run(ArrayList<String> params) throws Exception {
                // Accepts one or more parameters and uses only the first; extra ones are not
                // rejected, so ["dog","cat"] sets "dog".
                if(params.isEmpty()){
                    return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
                }
               return guessConceptLogic.correctItem(params.get(0));
            }
        });


        methodsMap.put("UserSelect", new SensoryBoxMethodSafeRunnable() {
            @Override
            protected String run(ArrayList<String> params)
            throws Exception {
                // Exactly one parameter is required: the resource name the user picked, which is
                // compared with the current correct item.
                if(params.size()!=1){
                    return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
                }
                return guessConceptLogic.userSelect(params.get(0));

            }
        });


        methodsMap.put("MatchItem", new SensoryBoxMethodSafeRunnable() {
            @Override
            protected String run(ArrayList<String> params)
            throws Exception {
                if(params.size()!=1){
                    return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
                }
                // Sets the item as the correct one and then selects it, so this path counts as a
                // hit.
                return guessConceptLogic.matchItem(params.get(0));
            }
        });


        methodsMap.put("WrongMatch", new SensoryBoxMethodSafeRunnable() {
            @Override
            protected String run(ArrayList<String> params)
            throws Exception {
                // One parameter is required, but the logic call takes none and always plays the
                // lose sound and counts a miss.
                if(params.size()!=1){
                    return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
                }
                return guessConceptLogic.userSelectWrongMatch();

            }
        });

        methodsMap.put("ResetCounters", new SensoryBoxMethodSafeRunnable() {
            @Override
            protected String run(ArrayList<String> params)
            throws Exception {
                // There is no parameter check here, so any params are ignored.
                return guessConceptLogic.resetCounters();
            }
        });

        methodsMap.put("StartGame", new SensoryBoxMethodSafeRunnable() {
            @Override
            protected String run(ArrayList<String> params)
            throws Exception {
                return guessConceptLogic.startGame();
            }
        });



        methodsMap.put("AudioVolume", new SensoryBoxMethodSafeRunnable() {
            @Override
            protected String run(ArrayList<String> params)
            throws Exception {
                Log.d(TAG, "run() called with: params = [" + params + "]");
                if(params.size()!=1){
                    return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
                }
                // The value is parsed as a float percentage. An unparseable value falls back to
                // the default level instead of returning an error.
                return guessConceptLogic.audioVolume(params.get(0));
            }
        });

        methodsMap.put("ChangeLanguage", new SensoryBoxMethodSafeRunnable() {
            @Override
            protected String run(ArrayList<String> params)
            throws Exception {
                Log.d(TAG, "run() called with: params = [" + params + "]");
                if(params.size()!=1){
                    return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
                }else{
                    if (iOnGuessLanguageChanged != null) {
                        // The language value is passed on as given, with no checks here.
                        iOnGuessLanguageChanged.onGuessLanguageChanged(params.get(0));
                    }
                    return ProcessMessageActivity.REQ_SUC;
                }


            }
        });


    }



    @Override
    public List<Integer> getSounds() {
        return guessConceptLookup.getSounds();
    }


    @Override
    public void release() {
        // Cancels sound loading first so the task stops before the logic and its views are torn
        // down.
        initSoundsAsyncTask.cancel(true);
        guessConceptLogic.release();
        super.release();
    }


    public void setiOnGuessLanguageChanged(IOnGuessLanguageChanged iOnGuessLanguageChanged) {
        this.iOnGuessLanguageChanged = iOnGuessLanguageChanged;
    }
}
