/*
 * Builds the number-shape grouping logic, starts an asynchronous sound-loading task, and then
 * registers named remote commands on the shared SensoryBoxMethods object inside invoke, which the
 * task is handed this object to call. Command arrays go through runMethod to those runnables. The
 * runnables check the parameter count and forward the work to the grouping logic, or they change
 * the hit and miss counters on the game HUD. The HUD is fetched from the methods object on every
 * use. The language listener can be set at any time and is only read when a ChangeLanguage command
 * runs. Release cancels the loading task and then releases the logic and the lookup.
 */
package com.valrotra.sensorybox.concepts.numbers;

import android.util.Log;

import com.valrotra.layouts.hud.GameHUD;
import com.valrotra.layouts.hud.HUDMode;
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
import java.util.List;

public class NumberShapeConceptController implements IOnLoadSuccessfulHandler
{
    private static final String TAG = NumberShapeConceptController.class.getCanonicalName();
    private IGuessNumberShapeConceptLookup guessNumberShapeConceptLookup;
    private GuessNumberShapesGroupingLogic guessNumberShapesGroupingLogic;
    private IOnGuessLanguageChanged iOnGuessLanguageChanged;
    private final SensoryBoxMethods sensoryBoxMethods;
    private final InitSoundsAsyncTask initSoundsAsyncTask;

    /**
     * The lookup field is assigned before the sound task starts, so getSounds has a lookup to read
     * from once loading runs. The background is initialised only after the task has been started.
     */
    public NumberShapeConceptController(ProcessMessageActivity activity,
                                        SensoryBoxMethods sensoryBoxMethods,
                                        IGuessNumberShapeConceptLookup guessNumberShapeConceptLookup)
    {
        guessNumberShapesGroupingLogic = new GuessNumberShapesGroupingLogic(activity,
                guessNumberShapeConceptLookup);

        this.guessNumberShapeConceptLookup = guessNumberShapeConceptLookup;

        this.sensoryBoxMethods = sensoryBoxMethods;

        // The activity is passed through a WeakReference, so the running task does not keep the
        // activity reachable on its own. The progress bar id is handed over for the task to use
        // while it loads.
        initSoundsAsyncTask = new InitSoundsAsyncTask(this, new WeakReference<>(activity), R.id.loadingProgressBar);

        initSoundsAsyncTask.execute();


        guessNumberShapesGroupingLogic.initBackground();
    }

    @Override
    public void invoke()
    {
        // The sound pool manager is set before the map check, so the logic has its sound pool even
        // when command registration is skipped below.
        guessNumberShapesGroupingLogic.setSoundPoolManager(SoundPoolManager.getInstance());
        // With no methods map, none of the commands below are registered, and runMethod then
        // reaches a methods object that holds none of them.
        if(sensoryBoxMethods.isMethodsMapNull())
        {
            Log.e(TAG,"onCreate: sensoryBoxMethods.isMethodsMapNul");
            return;
        }

        // Like the other commands here, this one accepts exactly one parameter and otherwise
        // answers REQ_ERR_INCORRECT_NUMBER_OF_PARAM. The grouping logic's reply is passed back
        // unchanged.
        sensoryBoxMethods.addMethod("SelectedNumber", new SensoryBoxMethodSafeRunnable()
        {
            @Override
            protected String run(ArrayList<String> params) throws Exception
            {
                if(params.size() == 1)
                {
                    Log.d(TAG,"run() called with: params = [" + params + "]");

                    return guessNumberShapesGroupingLogic.selectedNumber(params.get(0));
                }
                else
                {
                    return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
                }
            }
        });

        sensoryBoxMethods.addMethod("CorrectItem", new SensoryBoxMethodSafeRunnable()
        {
            @Override
            protected String run(ArrayList<String> params) throws Exception
            {
                if(params.size() == 1)
                {
                    Log.d(TAG,"run() called with: params = [" + params + "]");

                    return guessNumberShapesGroupingLogic.correctItem(params.get(0));
                }
                else
                {
                    return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
                }
            }
        });

        sensoryBoxMethods.addMethod("UserSelect", new SensoryBoxMethodSafeRunnable()
        {
            @Override
            protected String run(ArrayList<String> params) throws Exception
            {
                if(params.size() == 1)
                {
                    Log.d (TAG, "run() called with: params = [" + params + "]");

                    // A correct item plays the win path and counts a hit, and any other item plays
                    // the lose sound and counts a miss. Either way the command answers REQ_SUC.
                    // The counters change only when a HUD is set and its mode is Counters.
                    if(guessNumberShapesGroupingLogic.isCorrectItem(params.get(0)))
                    {
                        guessNumberShapesGroupingLogic.onWinCorrectItem();

                        if (getHUDMode() == HUDMode.Counters && getGameHUD() != null)
                        {
                            getGameHUD().addHit();
                        }
                    }
                    else
                    {
                        guessNumberShapesGroupingLogic.playLoseSound();

                        if (getHUDMode() == HUDMode.Counters && getGameHUD() != null)
                        {
                            getGameHUD().addMiss();
                        }
                    }
                    return ProcessMessageActivity.REQ_SUC;
                }
                else
                {
                    return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
                }
            }
        });

        sensoryBoxMethods.addMethod("ResetCounters", new SensoryBoxMethodSafeRunnable()
        {
            @Override
            protected String run(ArrayList<String> params) throws Exception
            {
                // The single parameter is required but never read. A reset with no HUD set is only
                // logged, and the command still answers REQ_SUC.
                if(params.size() == 1)
                {
                    Log.d(TAG,"run() called with: params = [" + params + "]");

                    resetCounters();
                }
                else
                {
                    return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
                }
                return ProcessMessageActivity.REQ_SUC;
            }
        });

        sensoryBoxMethods.addMethod("StartGame", new SensoryBoxMethodSafeRunnable()
        {
            @Override
            protected String run(ArrayList<String> params) throws Exception
            {
                if (params.size() == 1)
                {
                    Log.d(TAG,"run() called with: params = [" + params + "]");
                    // The parameter is not passed on, so its value does not affect how the game
                    // loads.
                    guessNumberShapesGroupingLogic.onLoadGame();
                }
                else
                {
                    return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
                }
                return ProcessMessageActivity.REQ_SUC;
            }
        });


        sensoryBoxMethods.addMethod("AudioVolume", new SensoryBoxMethodSafeRunnable()
        {
            @Override
            protected String run(ArrayList<String> params) throws Exception
            {

                Log.d(TAG, "run() called with: params = [" + params + "]");

                if (params.size() != 1)
                {
                    return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
                }
                else
                {
                    return guessNumberShapesGroupingLogic.audioVolume(params.get(0));
                }
            }
        });

        sensoryBoxMethods.addMethod("ChangeLanguage", new SensoryBoxMethodSafeRunnable()
        {

            @Override
            protected String run(ArrayList<String> params) throws Exception
            {

                Log.d(TAG, "run() called with: params = [" + params + "]");

                if (params.size() != 1)
                {
                    return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
                }
                else if(iOnGuessLanguageChanged != null)
                {
                    iOnGuessLanguageChanged.onGuessLanguageChanged(params.get(0));
                }

                return ProcessMessageActivity.REQ_SUC;
            }
        });
    }

    @Override
    public List<Integer> getSounds()
    {
        return  guessNumberShapeConceptLookup.getSounds();
    }

    /**
     * Forwards the whole command array to the methods object, which resolves it against the
     * commands registered in invoke. REQ_ERR_LOADING_NOT_READY is returned only when the
     * constructor was given a null methods object.
     */
    public String runMethod(String[] command)
    {
        if (sensoryBoxMethods != null)
        {
            return sensoryBoxMethods.runMethod(command);
        }
        else
        {
            return ProcessMessageActivity.REQ_ERR_LOADING_NOT_READY;
        }
    }

    public void release()
    {
        // Passing true lets the task be interrupted if it is still running. The logic and lookup
        // are released after that cancel.
        initSoundsAsyncTask.cancel(true);
        guessNumberShapesGroupingLogic.release();
        guessNumberShapeConceptLookup.release();
    }

    //region HUD
    /**
     * The HUD set on the methods object (setGameHUD). Every HUD update below checks for null, so
     * until one is set, counter changes are skipped or only logged.
     */
    private GameHUD getGameHUD() {
        return sensoryBoxMethods.getGameHUD();
    }

    private HUDMode getHUDMode() {
        // Reports HUDMode.None when no HUD is set, which keeps the Counters checks in UserSelect
        // false.
        return getGameHUD() == null ? HUDMode.None : getGameHUD().getMode();
    }

    /***
     * Reset the hit and miss counters
     */
    private void resetCounters() {
        if (getGameHUD() != null) {
            getGameHUD().resetCounters();
        } else {
            Log.e(TAG, "resetCounters: reset called when no hud");
        }
    }

    public void setiOnGuessLanguageChanged(IOnGuessLanguageChanged iOnGuessLanguageChanged)
    {
        this.iOnGuessLanguageChanged = iOnGuessLanguageChanged;
    }
    //endregion
}
