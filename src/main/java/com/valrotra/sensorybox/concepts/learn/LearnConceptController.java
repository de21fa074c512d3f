/*
 * Wires a learning screen together: the constructor finds the views, builds the LearnConceptLogic
 * that owns them and starts the sound-loading task with itself as its handler. invoke then creates
 * the UI handler, passes it to the logic and to an optional setter, and registers named commands
 * in the SensoryBoxMethods map; each command checks its parameter count and turns parameters into
 * items or categories through the lookup. runMethod forwards text lines to that map, and release
 * stops loading, frees the sound pool, then releases the logic and the lookup.
 */
package com.valrotra.sensorybox.concepts.learn;

import android.app.Activity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrotra.expansion.Expansion;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;
import com.valrotra.sensoryboxservers.R;
import com.valrotra.sensoryboxservers.SensoryBoxMethodSafeRunnable;
import com.valrotra.sensoryboxservers.SensoryBoxMethods;
import com.valrotra.soundpool.IOnLoadSuccessfulHandler;
import com.valrotra.soundpool.InitSoundsAsyncTask;
import com.valrotra.soundpool.SoundPoolManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LearnConceptController implements IOnLoadSuccessfulHandler, ILearnConceptController {

    private static final String TAG = "LearnConceptController";
    /**
     * Command registry; commands enter it in invoke and through addToSensoryBoxMethods, and
     * runMethod dispatches to it.
     */
    private final SensoryBoxMethods sensoryBoxMethods;
    /**
     * Assigned in the constructor, so it is never null afterwards; every registered command
     * delegates to it.
     */
    private final LearnConceptLogic learnConceptLogic;
    private final ILearnConceptLookup learnConceptLookup;
    /**
     * Started at the end of the constructor and cancelled first thing in release.
     */
    private final InitSoundsAsyncTask initSoundsAsyncTask;
    /**
     * Optional; it receives the UI handler only if set before invoke runs.
     */
    private ILearnConceptUIHandlerSetter learnConceptUIHandlerSetter;

    /**
     * The activity must hold the five required views, or LearnConceptLogic throws
     * ExceptionInInitializerError; the fit-screen view is optional. Building the logic sets the
     * splash drawable and shows the splash before loading starts.
     */
    public LearnConceptController(final ProcessMessageActivity activity, SensoryBoxMethods sensoryBoxMethods, ILearnConceptLookup learnConceptLookup, IOnLanguageChanged iOnLanguageChanged) {

        this.sensoryBoxMethods = sensoryBoxMethods;
        this.learnConceptLookup = learnConceptLookup;

        ImageView splashScreen = activity.findViewById(R.id.splashScreen);
        ImageView itemDrawableView = activity.findViewById(R.id.itemDrawableView);
        ImageView categoryDrawableView = activity.findViewById(R.id.categoryDrawableView);
        TextView categoryTextView = activity.findViewById(R.id.categoryTextView);
        TextView itemTextView = activity.findViewById(R.id.itemTextView);
        // Stays null when the id field can't be resolved at run time; NoSuchFieldError is caught
        // so construction goes on, and the logic treats null as having no fit-screen view.
        ImageView itemDrawableViewFitScreen = null;
        try {
            itemDrawableViewFitScreen = activity.findViewById(R.id.itemDrawableViewFitScreen);
        } catch (NoSuchFieldError noSuchFieldError) {
            Log.d(TAG, "main screen not found");
        }

        learnConceptLogic = new LearnConceptLogic(splashScreen, itemDrawableView, categoryDrawableView, itemDrawableViewFitScreen, categoryTextView, itemTextView, learnConceptLookup.getSplashScreenDrawableResId(), activity.getActivityContext());
        // Only a non-null listener is stored, so without one changeLanguage just replies success.
        if (iOnLanguageChanged != null)
            learnConceptLogic.setiOnLanguageChanged(iOnLanguageChanged);
        // The task gets this object as its load handler, the activity through a weak reference
        // that doesn't keep it from being collected, and the progress bar id; it starts only after
        // the logic exists.
        initSoundsAsyncTask = new InitSoundsAsyncTask(this, new WeakReference<>(activity), R.id.loadingProgressBar);
        initSoundsAsyncTask.execute();
    }

    /**
     * Only stored in the logic; it reaches a UI handler when setLearnConceptUIHandler runs in
     * invoke, so a call made after invoke doesn't reach the current handler.
     */
    @Override
    public void setExpansionFile(Expansion expansionFile) {
        learnConceptLogic.setExpansionFile(expansionFile);
    }

    /**
     * Answers the handler interface with the lookup's sound ids, unchanged.
     */
    @Override
    public List<Integer> getSounds() {
        return learnConceptLookup.getSounds();
    }


    /**
     * Handler-interface callback. The UI handler is built from SoundPoolManager.getInstance(), the
     * same accessor release uses, and is set on the logic before any command is registered,
     * because the logic's display methods call into it without a null check.
     */
    @Override
    public void invoke() {
        LearnConceptUIHandler learnConceptUIHandler = new LearnConceptUIHandler(SoundPoolManager.getInstance());
        learnConceptLogic.setLearnConceptUIHandler(learnConceptUIHandler);
        if (learnConceptUIHandlerSetter != null)
            learnConceptUIHandlerSetter.setLearnConceptUIHandler(learnConceptUIHandler);

        // With no methods map the UI handler is still set, but none of the commands below is
        // registered.
        if (sensoryBoxMethods.isMethodsMapNull()) {
            Log.e(TAG, "onCreate: sensoryBoxMethods.isMethodsMapNul");
            return;
        }

        {
            // SelectedCategory takes exactly one parameter, which the lookup turns into a
            // category; any other count returns the incorrect-parameter-count reply without
            // touching the UI.
            sensoryBoxMethods.addMethod("SelectedCategory", new SensoryBoxMethodSafeRunnable() {
                @Override
                protected String run(ArrayList<String> params) throws Exception {
                    if (params.size() == 1) {
                        Log.d(TAG, "run() called with: params = [" + params + "]");
                        ILearnResourceDisplayCategory learnResourceDisplayCategory = learnConceptLookup.getCategoryResource(params);
                        return learnConceptLogic.SelectedCategory(learnResourceDisplayCategory);
                    }

                    return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
                }
            });
        }

        {
            // PlayWord takes two parameters but passes only the second on: for params [a, b] the
            // lookup receives the one-element list [b].
            sensoryBoxMethods.addMethod("PlayWord", new SensoryBoxMethodSafeRunnable() {
                @Override
                protected String run(ArrayList<String> params) throws Exception {
                    if (params.size() == 2) {
                        Log.d(TAG, "Play Word: run() called with: params = [" + params + "]");
                        ArrayList<String> someWord = new ArrayList<>(1);
                        someWord.add(params.get(1));
                        ILearnResourceDisplayItem learnResourceDisplayItem = learnConceptLookup.getItemResource(someWord);
                        // Cleared before the item reaches SelectedItem; the SelectedItem and
                        // SelectedNumber commands leave the flag as the lookup returned it.
                        learnResourceDisplayItem.setPlayRandomWord(false);
                        return learnConceptLogic.SelectedItem(learnResourceDisplayItem);
                    }

                    return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
                }
            });
        }
        {
            // PlayLetter hands its single-element parameter list to the lookup unchanged, unlike
            // PlayWord's rebuilt list.
            sensoryBoxMethods.addMethod("PlayLetter", new SensoryBoxMethodSafeRunnable() {
                @Override
                protected String run(ArrayList<String> params) throws Exception {
                    if (params.size() == 1) {
                        Log.d(TAG, "Play Letter: run() called with: params = [" + params + "]");
                        ILearnResourceDisplayItem learnResourceDisplayItem = learnConceptLookup.getItemResource(params);
                        learnResourceDisplayItem.setPlayRandomWord(false);
                        return learnConceptLogic.SelectedItem(learnResourceDisplayItem);
                    }

                    return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
                }
            });
        }

        {
            // Same steps as PlayLetter, except that the play-random-word flag is not cleared.
            sensoryBoxMethods.addMethod("SelectedItem", new SensoryBoxMethodSafeRunnable() {
                @Override
                protected String run(ArrayList<String> params) throws Exception {
                    if (params.size() == 1) {
                        Log.d(TAG, "run() called with: params = [" + params + "]");
                        return learnConceptLogic.SelectedItem(learnConceptLookup.getItemResource(params));
                    }

                    return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
                }
            });
        }

        {
            // SelectedNumber runs the same steps as the SelectedItem command; only the command
            // name differs.
            sensoryBoxMethods.addMethod("SelectedNumber", new SensoryBoxMethodSafeRunnable() {
                @Override
                protected String run(ArrayList<String> params) throws Exception {
                    if (params.size() == 1) {
                        Log.d(TAG, "run() called with: params = [" + params + "]");
                        ILearnResourceDisplayItem learnResourceDisplayItem = learnConceptLookup.getItemResource(params);
                        return learnConceptLogic.SelectedItem(learnResourceDisplayItem);
                    }

                    return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
                }
            });
        }

        {
            // Clear and StartGame accept any parameter count, including none.
            sensoryBoxMethods.addMethod("Clear", new SensoryBoxMethodSafeRunnable() {
                @Override
                protected String run(ArrayList<String> params) throws Exception {
                    Log.d(TAG, "run() called with: params = [" + params + "]");
                    return learnConceptLogic.Clear();
                }
            });
        }
        {
            // Clears both displays and hides the splash, all in one posted block.
            sensoryBoxMethods.addMethod("StartGame", new SensoryBoxMethodSafeRunnable() {
                @Override
                protected String run(ArrayList<String> params) throws Exception {
                    Log.d(TAG, "run() called with: params = [" + params + "]");
                    return learnConceptLogic.StartGame();
                }
            });
        }
        {
            // The count is checked before parsing; a non-numeric value still succeeds, at the
            // default level.
            sensoryBoxMethods.addMethod("AudioVolume", new SensoryBoxMethodSafeRunnable() {
                @Override
                protected String run(ArrayList<String> params) throws Exception {
                    Log.d(TAG, "run() called with: params = [" + params + "]");

                    if (params.size() != 1) return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
                    return learnConceptLogic.audioVolume(params.get(0));
                }
            });
        }

        {
            // Replies success whether or not a language listener was given.
            sensoryBoxMethods.addMethod("ChangeLanguage", new SensoryBoxMethodSafeRunnable() {
                @Override
                protected String run(ArrayList<String> params) throws Exception {
                    Log.d(TAG, "run() called with: params = [" + params + "]");
                    if (params.size() != 1) return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
                    return learnConceptLogic.changeLanguage(params.get(0));
                }
            });
        }
        {
            // Needs exactly one parameter and restores the home layout: item and category cleared,
            // fit-screen view shown, category views hidden.
            sensoryBoxMethods.addMethod("ShowHomeCategory", new SensoryBoxMethodSafeRunnable() {
                @Override
                protected String run(ArrayList<String> params) throws Exception {
                    Log.d(TAG, "run() called with: params = [" + params + "]");
                    if (params.size() != 1) return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
                    return learnConceptLogic.ShowHomeCategory(params.get(0));
                }
            });
        }


    }

    /**
     * Returns the not-ready reply if the methods object was passed in as null; otherwise it
     * returns the map's own result.
     */
    @Override
    public String runMethod(String[] lines) {
        if (sensoryBoxMethods != null)
            return sensoryBoxMethods.runMethod(lines);
        else
            return ProcessMessageActivity.REQ_ERR_LOADING_NOT_READY;
    }


    /**
     * The loading task is cancelled (interruption allowed) and the pool is marked cancelled before
     * the pool is released, so loading is told to stop before the pool is freed; the logic then
     * clears its views, and the lookup is released last.
     */
    @Override
    public void release(final Activity baseActivity) {
        initSoundsAsyncTask.cancel(true);


        SoundPoolManager soundPoolManager = SoundPoolManager.getInstance();
        // getInstance may yield null, in which case no pool work is done.
        if (soundPoolManager != null) {
            if (ProcessMessageActivity.debugMode)
                Log.d(TAG, "release: soundPoolManager cancelling loading");
            soundPoolManager.setCancelled(true);
            soundPoolManager.release(baseActivity);
        }

        if (learnConceptLogic != null) {
            learnConceptLogic.release();
        }

        if (learnConceptLookup != null)
            learnConceptLookup.release();


    }

    /**
     * Registers an extra command in the same map that runMethod dispatches to.
     */
    public void addToSensoryBoxMethods(String methodName, SensoryBoxMethodSafeRunnable sensoryBoxMethodSafeRunnable) {
        sensoryBoxMethods.addMethod(methodName, sensoryBoxMethodSafeRunnable);
    }

    /**
     * Returns the logic typed as its interface, so callers see only Clear and the two select
     * methods.
     */
    public ILearnConceptLogic getLearnConceptLogic() {
        return learnConceptLogic;
    }

    /**
     * Takes effect only if set before invoke, which is the one place the setter is used.
     */
    public void setLearnConceptUIHandlerSetter(ILearnConceptUIHandlerSetter learnConceptUIHandlerSetter) {
        this.learnConceptUIHandlerSetter = learnConceptUIHandlerSetter;
    }
}
