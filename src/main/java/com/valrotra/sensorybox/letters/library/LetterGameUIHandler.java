/*
 * Runs a letter game for an activity that answers remote requests. start() loads the given sounds
 * in the background, and once loading succeeds the handler finds the letter and word views and
 * starts EducationSensoryboxRunnable on its own thread. The request methods letter(), word() and
 * startGame() return status strings from ProcessMessageActivity. They post a runnable to the UI
 * thread that plays a sound and sets a drawable at once, then schedules a second drawable or sound
 * WORD_DELAY ms later on the views. The other methods read the activity reference that start()
 * stores, so start() has to come first.
 */
package com.valrotra.sensorybox.letters.library;

import android.util.Log;
import android.view.View;

import com.valrotra.sensoryboxservers.AndroidResourcesHelper;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;
import com.valrotra.soundpool.IOnLoadSuccessfulHandler;
import com.valrotra.soundpool.InitSoundsAsyncTask;
import com.valrotra.soundpool.SoundPoolManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class LetterGameUIHandler implements ILetterGameUIHandler {
    /**
     * For debugging
     */
    private final static String TAG = LetterGameUIHandler.class.getName();
    /**
     * For delayed play of sounds
     */
    private final static long WORD_DELAY = 3000;
    /**
     * Runs the request handling off the UI thread
     */
    private Thread networkThread;
    /**
     * Written by OnLoadSuccessfulHandler when loading succeeds and read by startGame on the
     * requesting thread, hence volatile; nothing in this class sets it back to false.
     */
    private volatile boolean soundsReady = false;
    /**
     * Kept so stop() can cancel a load that is still running.
     */
    private InitSoundsAsyncTask initSoundsAsyncTask;
    /**
     * The logic run on the UI thread for the letter / word mode
     */
    private EnglishLetterUILogicRunnable uiRunnableLogic;
    /**
     * Set by start() only when the referent is present; every request method and runnable below
     * dereferences it.
     */
    private WeakReference<ProcessMessageActivity> processMessageActivityWeakReference;
    /**
     * Looked up by letter() and word(); the host sets it through setResourceMaps before requests
     * arrive.
     */
    private ILetterResourceMaps resourceMaps;
    /**
     * rawId and drawableId hold the pair resolved by setSoundDrawableIds; Word playback reads them
     * later on the UI thread.
     */
    private int rawId;
    /**
     * rawClass and drawableClass are the classes that AndroidResourcesHelper.getResId searches
     * when word() resolves a sound name; set them before word() is used.
     */
    private Class<?> rawClass;
    private Class<?> drawableClass;

    private int drawableId;
    /**
     * Selects which letter logic is used
     */
    private UILogic uiLogic;
    /**
     * For responding to requests
     */
    private EducationSensoryboxRunnable educationSensoryboxRunnable;
    /**
     * Both views are found in OnLoadSuccessfulHandler and nulled in stop(); the runnables and
     * their delayed tasks draw on them.
     */
    private View letterImageView;
    private View wordView;

    //region Runnables
    /**
     * Stored for cleanup
     * Used by handlers
     */
    private Runnable playLetterRunnable;
    private Runnable playWordRunnable;
    //endregion Runnables

    public LetterGameUIHandler(UILogic uiLogic) {
        this.uiLogic = uiLogic;
    }

    /**
     * When the referent is gone this only logs, and the reference field keeps whatever it held
     * before.
     */
    public void start(WeakReference<ProcessMessageActivity> processMessageActivityWeakReference, final List<Integer> defaultSounds) {
        ProcessMessageActivity processMessageActivity = processMessageActivityWeakReference.get();
        if (processMessageActivity != null) {
            // The handler carries defaultSounds and hands them out through getSounds().
            IOnLoadSuccessfulHandler onLoadSuccessfulHandler = new OnLoadSuccessfulHandler(defaultSounds);
            initSoundsAsyncTask = new InitSoundsAsyncTask(onLoadSuccessfulHandler, new WeakReference<>(processMessageActivity), R.id.loadingProgressBar);

            initSoundsAsyncTask.execute();

            this.processMessageActivityWeakReference = processMessageActivityWeakReference;
        } else {
            Log.e(TAG, "start: no activity passed");
        }
    }

    /**
     * Pending delayed callbacks are removed before the view fields are cleared. Those callbacks
     * use letterImageView and wordView when they fire, so the order matters.
     */
    public void stop() {
        // cancel(true) asks the AsyncTask to stop and allows its worker thread to be interrupted.
        initSoundsAsyncTask.cancel(true);
        ProcessMessageActivity processMessageActivity = processMessageActivityWeakReference.get();
        if (processMessageActivity != null) {
            removeWordViewCallbacks(processMessageActivity);
            removeLetterViewCallbacks(processMessageActivity);
        }
        // release() runs before the thread is interrupted; both fields stay null until a load
        // callback has found both views.
        if (educationSensoryboxRunnable != null)
            educationSensoryboxRunnable.release();

        if (networkThread != null)
            networkThread.interrupt();
        letterImageView = null;
        wordView = null;
    }

    /**
     * Forwards the whole request array to the request runnable; until a successful load has
     * created it, callers get REQ_ERR_LOADING_NOT_READY.
     */
    public String runMethod(String[] message) {
        if (this.educationSensoryboxRunnable != null) {
            return educationSensoryboxRunnable.runMethod(message);
        }

        return ProcessMessageActivity.REQ_ERR_LOADING_NOT_READY;
    }

    /**
     * Remove all pending callbacks for letter view
     */
    private void removeLetterViewCallbacks(ProcessMessageActivity processMessageActivity) {
        // Looks the letter view up by id, the same view letterImageView holds, so it does not
        // depend on that field; removeCallbacks drops only pending posts of that exact Runnable
        // instance.
        if (processMessageActivity != null) {
            if (playLetterRunnable != null) {
                View letterView = processMessageActivity.findViewById(R.id.letter);
                if (letterView != null) {
                    letterView.removeCallbacks(playLetterRunnable);
                }
            }
        }
    }

    /**
     * Remove all pending callbacks for word view
     */
    private void removeWordViewCallbacks(ProcessMessageActivity processMessageActivity) {
        // Same as the letter variant, using the word view and playWordRunnable.
        if (processMessageActivity != null) {
            if (playWordRunnable != null) {
                View word = processMessageActivity.findViewById(R.id.word);
                if (word != null) {
                    word.removeCallbacks(playWordRunnable);
                }
            }
        }
    }

    private ILetterResourceMaps getResourceMaps() {
        return resourceMaps;
    }

    public void setResourceMaps(ILetterResourceMaps letterResources) {
        resourceMaps = letterResources;
    }

    /**
     * Works only in LetterWord mode with English LetterResourcesIds. An unknown or non-English
     * letter, or Education mode, returns REQ_ERR_UNKNOWN, and a name that does not resolve returns
     * REQ_ERR_UNEXPECTED_PARAM. For example, word("a", "apple") with both resources found stores
     * their ids, posts uiRunnableLogic in Word mode and returns REQ_SUC.
     */
    @Override
    public String word(String letter, String sound) {
        ProcessMessageActivity processMessageActivity = processMessageActivityWeakReference.get();
        if (processMessageActivity == null)
            return ProcessMessageActivity.REQ_ERR_ACTIVITY_NOT_SET;

        ILetterResourcesIds letterResourcesIds = getResourceMaps().getLetterResourcesIds(letter);
        String result = ProcessMessageActivity.REQ_ERR_UNKNOWN;
        switch (uiLogic) {

            case LetterWord:
                if (letterResourcesIds != null && letterResourcesIds instanceof LetterResourcesIds) {
                    // Pending delayed feedback from an earlier letter is dropped so it cannot fire
                    // over the new word; this happens before the name is checked.
                    removeWordViewCallbacks(processMessageActivity);
                    removeLetterViewCallbacks(processMessageActivity);

                    // uiRunnableLogic is one shared instance: its fields are set here on the
                    // calling thread and read when the UI thread runs it.
                    uiRunnableLogic.setLetterResourcesIds((LetterResourcesIds) letterResourcesIds);
                    uiRunnableLogic.setPlayMode(PlayMode.Word);
                    // On success this has already written rawId and drawableId on the outer
                    // handler, which Word mode then plays.
                    if (uiRunnableLogic.setSoundDrawableIds(sound)) {
                        processMessageActivity.runOnUiThread(uiRunnableLogic);
                        result = ProcessMessageActivity.REQ_SUC;
                    } else {
                        result = ProcessMessageActivity.REQ_ERR_UNEXPECTED_PARAM;
                    }
                }
                break;
            // Words are not played in Education mode; the result stays REQ_ERR_UNKNOWN.
            case Education:
                break;
        }

        return result;
    }

    /**
     * Switches to the game background once the sounds are loaded
     */
    @Override
    public String startGame() {
        // Returns REQ_SUC as soon as the background change is posted, before the UI thread has
        // applied it.
        ProcessMessageActivity processMessageActivity = processMessageActivityWeakReference.get();
        if (processMessageActivity == null)
            return ProcessMessageActivity.REQ_ERR_ACTIVITY_NOT_SET;

        if (!soundsReady)
            return ProcessMessageActivity.REQ_ERR_LOADING_NOT_READY;

        processMessageActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The reference is read again when the UI thread runs the posted task.
                ProcessMessageActivity processMessageActivity = processMessageActivityWeakReference.get();
                View background = processMessageActivity.findViewById(R.id.MainBackground);
                if (background != null) {
                    background.setBackgroundResource(R.drawable.background_dark);
                }
            }
        });

        return ProcessMessageActivity.REQ_SUC;
    }

    /**
     * Unknown letters give REQ_ERR_UNEXPECTED_PARAM, and a known letter whose resource type does
     * not match the mode gives REQ_ERR_UNKNOWN. LetterWord reuses the shared English runnable in
     * Letter mode, while Education builds a new Arabic runnable for each request, so no state
     * carries between those calls.
     */
    @Override
    public String letter(String letter) {
        ProcessMessageActivity processMessageActivity = processMessageActivityWeakReference.get();
        if (processMessageActivity == null)
            return ProcessMessageActivity.REQ_ERR_ACTIVITY_NOT_SET;

        ILetterResourcesIds letterResourcesIds = getResourceMaps().getLetterResourcesIds(letter);
        String result = ProcessMessageActivity.REQ_ERR_UNKNOWN;
        if (letterResourcesIds == null) {
            return ProcessMessageActivity.REQ_ERR_UNEXPECTED_PARAM;
        } else {
            switch (uiLogic) {
                case LetterWord:
                    if (letterResourcesIds instanceof LetterResourcesIds) {
                        removeWordViewCallbacks(processMessageActivity);
                        removeLetterViewCallbacks(processMessageActivity);

                        uiRunnableLogic.setLetterResourcesIds((LetterResourcesIds) letterResourcesIds);
                        uiRunnableLogic.setPlayMode(PlayMode.Letter);
                        processMessageActivity.runOnUiThread(uiRunnableLogic);

                        result = ProcessMessageActivity.REQ_SUC;
                    }

                    break;
                case Education:
                    if (letterResourcesIds instanceof ArabicLetterResourcesIds) {
                        ArabicLetterUILogicRunnable runnable = new ArabicLetterUILogicRunnable();
                        runnable.setArabicLetterResourcesIds((ArabicLetterResourcesIds) letterResourcesIds);
                        processMessageActivity.runOnUiThread(runnable);

                        result = ProcessMessageActivity.REQ_SUC;
                    }
                    break;
            }
        }

        return result;
    }

    private void setRawId(int newRawId) {
        rawId = newRawId;
    }

    private int getRawId() {
        return rawId;
    }

    private void setDrawableId(int newDrawableId) {
        drawableId = newDrawableId;
    }

    private int getDrawableId() {
        return drawableId;
    }

    private Class<?> getRawClass() {
        return rawClass;
    }

    public void setRawClass(Class<?> rawClass) {
        this.rawClass = rawClass;
    }

    public void setDrawableClass(Class<?> drawableClass) {
        this.drawableClass = drawableClass;
    }

    private Class<?> getDrawableClass() {
        return drawableClass;
    }

    /**
     * Chosen once in the constructor. LetterWord accepts LetterResourcesIds through letter() and
     * word(); Education accepts ArabicLetterResourcesIds through letter() only.
     */
    public enum UILogic {
        LetterWord,
        Education
    }

    /**
     * Tells EnglishLetterUILogicRunnable whether to play the letter with its delayed word entry,
     * or the word resolved by name.
     */
    private enum PlayMode {
        Letter,
        Word
    }

    /**
     * Plays a letter or a word on the UI thread
     */
    private class EnglishLetterUILogicRunnable implements Runnable {
        private final String TAG = EnglishLetterUILogicRunnable.class.getName();
        private LetterResourcesIds letterResourcesIds;
        private PlayMode playMode;

        @Override
        public void run() {
            ProcessMessageActivity processMessageActivity = processMessageActivityWeakReference.get();
            if (ProcessMessageActivity.debugMode)
                Log.d(TAG, "run: letterResourcesIds - " + letterResourcesIds.getId());
            switch (getPlayMode()) {
                case Letter:
                    // Plays the letter sound, picks a new random word entry and shows the letter
                    // drawable; both delayed tasks below read that entry when they fire.
                    playSoundDrawable(letterResourcesIds.getLetter());
                    // Old posts are removed before the field is replaced, because removeCallbacks
                    // needs the old instance.
                    removeLetterViewCallbacks(processMessageActivity);
                    // For a letter with two words, the picked entry is one of them, and after
                    // WORD_DELAY its drawable replaces the letter image.
                    playLetterRunnable = new Runnable() {
                        @Override
                        public void run() {
                            letterImageView.setBackgroundResource(letterResourcesIds.getRandomShape().getDrawableId());
                        }
                    };
                    letterImageView.postDelayed(playLetterRunnable, WORD_DELAY);

                    removeWordViewCallbacks(processMessageActivity);
                    playWordRunnable = new Runnable() {
                        @Override
                        public void run() {
                            SoundPoolManager.getInstance().playSound(letterResourcesIds.getRandomShape().getSoundId());
                        }
                    };
                    // Posted with the same delay as the letter task, so the entry's sound and
                    // drawable arrive together.
                    wordView.postDelayed(playWordRunnable, WORD_DELAY);
                    break;
                case Word:
                    // Uses the outer rawId and drawableId set by setSoundDrawableIds; the drawable
                    // still goes to the letter view.
                    playSoundDrawable(new SoundImageViewModel(getRawId(), getDrawableId()));
                    break;
            }
        }

        private void setLetterResourcesIds(LetterResourcesIds letterResourcesIds) {
            this.letterResourcesIds = letterResourcesIds;
        }

        private void setPlayMode(PlayMode playMode) {
            this.playMode = playMode;
        }

        private PlayMode getPlayMode() {
            return playMode;
        }

        /**
         * Order is sound, new random word entry, then drawable on letterImageView.
         */
        private void playSoundDrawable(SoundImageViewModel soundImageViewModel) {
            SoundPoolManager.getInstance().playSound(soundImageViewModel.getSoundId());
            letterResourcesIds.setRandomShape();
            letterImageView.setBackgroundResource(soundImageViewModel.getDrawableId());
        }

        /**
         * Resolves one name against both classes and treats -1 as not found. The stored pair
         * changes only when both resolve, so a failed or null name returns false and keeps the
         * previous ids.
         */
        private boolean setSoundDrawableIds(final String sound) {
            if (sound != null) {
                int rawId = AndroidResourcesHelper.getResId(sound, getRawClass());
                int drawableId = AndroidResourcesHelper.getResId(sound, getDrawableClass());
                if (rawId != -1 && drawableId != -1) {
                    setRawId(rawId);
                    setDrawableId(drawableId);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Plays an Arabic letter's sound and shows its drawing at once. After WORD_DELAY it swaps the
     * letter view to the letter's shape and plays the word sound with the word drawing. Word
     * highlights, when present, go on the word view straight away.
     */
    private class ArabicLetterUILogicRunnable implements Runnable {
        private final String TAG = ArabicLetterUILogicRunnable.class.getName();
        private ArabicLetterResourcesIds arabicLetterResourcesIds;

        @Override
        public void run() {
            ProcessMessageActivity processMessageActivity = processMessageActivityWeakReference.get();
            if (ProcessMessageActivity.debugMode)
                Log.d(TAG, "run: arabicLetterResourcesIds - " + arabicLetterResourcesIds.getWord());
            SoundPoolManager.getInstance().playSound(arabicLetterResourcesIds.getLetterSound());
            // When the letter view is gone, the drawing and the delayed shape are skipped, but the
            // word part below still runs.
            if (letterImageView != null) {
                letterImageView.setBackgroundResource(arabicLetterResourcesIds.getDrawing());
                removeLetterViewCallbacks(processMessageActivity);
                playLetterRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The delayed task finds the letter view by id when it fires, not through
                        // letterImageView.
                        ProcessMessageActivity processMessageActivity = processMessageActivityWeakReference.get();
                        View letterView = processMessageActivity.findViewById(R.id.letter);
                        if (letterView != null) {
                            letterView.setBackgroundResource(arabicLetterResourcesIds.getShape());
                        }
                    }
                };
                letterImageView.postDelayed(playLetterRunnable, WORD_DELAY);
            }
            // These Integer ids may be null, meaning the letter has no such drawable, and the
            // background is then left as is.
            Integer wordHighlights = arabicLetterResourcesIds.getWordHighlights();
            if (wordHighlights != null) {
                wordView.setBackgroundResource(wordHighlights);
            }
            removeWordViewCallbacks(processMessageActivity);

            playWordRunnable = new Runnable() {
                @Override
                public void run() {
                    SoundPoolManager.getInstance().playSound(arabicLetterResourcesIds.getWordSound());
                    Integer wordDrawing = arabicLetterResourcesIds.getWord();
                    if (wordDrawing != null && wordView != null)
                        wordView.setBackgroundResource(wordDrawing);
                }
            };

            wordView.postDelayed(playWordRunnable, WORD_DELAY);
        }

        private void setArabicLetterResourcesIds(ArabicLetterResourcesIds arabicLetterResourcesIds) {
            this.arabicLetterResourcesIds = arabicLetterResourcesIds;
        }
    }

    /**
     * Callback for initializing method after sound pool has finished loading
     */
    private class OnLoadSuccessfulHandler implements IOnLoadSuccessfulHandler {
        private List<Integer> sounds;

        private OnLoadSuccessfulHandler(List<Integer> sounds) {
            this.sounds = sounds;
        }

        /**
         * Marks sounds ready first, so startGame succeeds even when the views are missing. The
         * request runnable, the shared English runnable and the request thread are built only when
         * both views exist; init() runs before the thread starts, and until then runMethod keeps
         * answering not ready.
         */
        @Override
        public void invoke() {
            Log.d(TAG, "onSuccess: all good");
            soundsReady = true; // Set the variable so that the main activity can start the game
            ProcessMessageActivity processMessageActivity = processMessageActivityWeakReference.get();
            letterImageView = processMessageActivity.findViewById(R.id.letter);
            wordView = processMessageActivity.findViewById(R.id.word);
            if (letterImageView != null && wordView != null) {
                educationSensoryboxRunnable = new EducationSensoryboxRunnable(LetterGameUIHandler.this);
                educationSensoryboxRunnable.init();
                uiRunnableLogic = new EnglishLetterUILogicRunnable();
                networkThread = new Thread(educationSensoryboxRunnable); // Handles requests off the UI thread
                networkThread.start();
            } else {
                Log.e(TAG, "start: no views");
            }
        }

        /**
         * Returns the same list given to start().
         */
        @Override
        public List<Integer> getSounds() {
            return sounds;
        }
    }
}
