/*
 * Drives the screen for a number-guessing game. A two-digit number is split into tens and ones.
 * Each digit is shown as a digit drawable and as a row of repeated counting images that fade in
 * one after another, each with a tone. The constructor copies drawable and sound ids from the
 * lookup and builds the staggered fade-in animations and tone runnables, one per tens view slot.
 * Every digit-based method reads the stored number, so setNumber must run first. Sound plays only
 * after setSoundPoolManager, because every sound call skips a null manager.
 */
package com.valrotra.sensorybox.concepts.numbers;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valrotra.sensorybox.concepts.R;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;
import com.valrotra.soundpool.SoundPoolManager;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * this class handles all UI (drawables, animations etc.)
 */

class GuessNumberShapeConceptUIHandler {
    private static final String TAG = GuessNumberShapeConceptUIHandler.class.getName();
    static final long playDigitsSoundDelay = 1500;
    /**
     * Only this animation gets the caller's listener. The caller therefore hears about the ones
     * fade-out, and one instance is shared by every view that fades out with it.
     */
    final Animation scaleOnesDigitFadeoutAnimation;
    final Animation scaleTensDigitFadeoutAnimation;
    /**
     * Entry i carries start offset i*350 ms, the same as fade-in animation i, so each tone sounds
     * as its image starts to appear.
     */
    private final ArrayList<PlayToneRunnable> playOnesTonesRunnables;
    private final ArrayList<PlayToneRunnable> playTensTonesRunnables;
    /**
     * Shared by the ones row and the tens row: view i in either row runs the same instance, so
     * cancelling entry i affects both rows.
     */
    private final ArrayList<Animation> digitsFadeInAnimations;
    private final Animation scaleTensDigitFadeInAnimation;
    final Animation scaleOnesDigitFadeInAnimation;
    private final int loseSoundResId;
    private final int winSoundResId;
    private final int btnSoundResId;
    private final int guessBackgroundScreen;
    private final int onesWordDrawableID;
    private final int tensWordDrawableID;
    /**
     * Keyed by digit value as returned by getOnesNumber and getTensNumber. A missing key makes
     * setDigitsBackground return without changes.
     */
    private final HashMap<Integer, Integer> numberDrawableResIds = new HashMap<>();
    private ArrayList<Integer> resourceNamesImageIds = new ArrayList<>();
    private SoundPoolManager soundPoolManager;
    private HashMap<String, Integer> resourceNamesWinSoundsIds = new HashMap<>();
    /**
     * Holds the current value; tens = number / 10 and ones = number % 10. For example, 47 gives 4
     * tens and 7 ones.
     */
    private int number;
    /**
     * prevTens and prevOnes are saved by setNumber(String) before the number is overwritten, and
     * are read only by the log lines in startLearnItemsFadeOut.
     */
    private int prevTens;
    private int prevOnes;
    private int imageResourceId;
    GuessNumberShapeConceptUIHandler(IGuessNumberShapeConceptLookup lookup, ProcessMessageActivity activity, Animation.AnimationListener animationListener) {

        this.numberDrawableResIds.putAll(lookup.getNumberDrawableDataArrayList());
        this.resourceNamesImageIds = lookup.getResourceNamesImageIds();
        this.resourceNamesWinSoundsIds.putAll(lookup.getResourceNamesWinSoundsIds());
        this.loseSoundResId = lookup.getLoseSound();
        this.winSoundResId = lookup.getWinSound();
        this.btnSoundResId = lookup.getBtnSound();
        this.guessBackgroundScreen = lookup.getBackgroundDrawableResId();

        this.onesWordDrawableID = lookup.getOnesWordDrawableResId();
        this.tensWordDrawableID = lookup.getTensWordDrawableResId();
        ArrayList<Integer> tensRawIDs = lookup.getTensRawIDs();
        ArrayList<Integer> onesRawIDs = lookup.getOnesRawIDs();

        this.playOnesTonesRunnables = new ArrayList<>();
        this.playTensTonesRunnables = new ArrayList<>();


        // The tens view count sizes the fade-in list and both tone lists. onesRawIDs and
        // tensRawIDs need at least this many entries, and showOnesViews indexes these lists by
        // ones view position.
        int tensViewCount = lookup.getTensImageViewsIDs().size();


        digitsFadeInAnimations = new ArrayList<>();
        ArrayList<Animation> digitsFadeOutAnimations = new ArrayList<>();

        prevOnes = 0;
        prevTens = 0;

        for (int i = 0; i < tensViewCount; i++) {

            // For example, slot 3 gets a 1050 ms start offset for both its fade-in and its tone
            // delay, so the images appear 350 ms apart.
            int offset = i * 350;
            AlphaAnimation appearDigitAnimation = new AlphaAnimation(0.0f, 1.0f);
            appearDigitAnimation.setDuration(350);
            appearDigitAnimation.setStartOffset(offset);
            digitsFadeInAnimations.add(appearDigitAnimation);

            playOnesTonesRunnables.add(new PlayToneRunnable(onesRawIDs.get(i), offset));
            playTensTonesRunnables.add(new PlayToneRunnable(tensRawIDs.get(i), offset));
        }

        // The loop runs in reverse, so the first element added has the largest offset:
        // (tensViewCount-1)*450 ms.
        for (int i = tensViewCount - 1; i >= 0; i--) {

            //ALPHA ANIMATION
            AlphaAnimation fadeOutDigitAnimation = new AlphaAnimation(1.0f, 0.0f);
            fadeOutDigitAnimation.setDuration(350);
            fadeOutDigitAnimation.setStartOffset(i * 450);
            fadeOutDigitAnimation.setFillAfter(true);
            digitsFadeOutAnimations.add(fadeOutDigitAnimation);
        }

        // Each digit gets its own instance, so the ones and tens digits can be started or
        // cancelled independently.
        scaleOnesDigitFadeoutAnimation = AnimationUtils.loadAnimation(activity, R.anim.scale_number_fade_out);
        scaleTensDigitFadeoutAnimation = AnimationUtils.loadAnimation(activity, R.anim.scale_number_fade_out);
        scaleOnesDigitFadeInAnimation = AnimationUtils.loadAnimation(activity, R.anim.scale_number_fade_in);
        scaleTensDigitFadeInAnimation = AnimationUtils.loadAnimation(activity, R.anim.scale_number_fade_in);
        scaleOnesDigitFadeoutAnimation.setAnimationListener(animationListener);
    }

    public void setSoundPoolManager(SoundPoolManager soundPoolManager) {
        this.soundPoolManager = soundPoolManager;
    }

    void chooseRandomDigitWithImageResourceID() {

        // Math.random()*10 yields 0 to 9, and the modulo maps that onto the list. For example,
        // with 4 images, indices 0 and 1 come up three times in ten and indices 2 and 3 twice. An
        // empty list throws ArithmeticException.
        int rand = (int) (Math.random() * 10) % resourceNamesImageIds.size();

        this.setImageResourceId(resourceNamesImageIds.get(rand));
    }

    int getOnesNumber() {
        return this.number % 10;
    }

    /**
     * For example, 47 / 10 = 4, and 7 / 10 = 0, which callers treat as having no tens digit.
     */
    int getTensNumber() {
        return this.number / 10;
    }

    void setNumber(int number) {
        this.number = number;
        Log.d(TAG, "setNumber: number = " + number);
    }

    /**
     * The first getOnesNumber() views get the chosen image, their fade-in and a posted tone; the
     * rest are hidden. For example, ones = 3 shows views 0 to 2 at 0, 350 and 700 ms.
     */
    void showOnesViews(ArrayList<ImageView> onesImageViews) {

        for (int i = 0; i < onesImageViews.size(); i++) {
            ImageView onesImageView = onesImageViews.get(i);

            if (i < this.getOnesNumber()) {

                onesImageView.setBackgroundResource(this.imageResourceId);
                // The view's old animation is cleared first, so restarting the shared instance
                // replaces anything still running on this view.
                onesImageView.clearAnimation();
                onesImageView.startAnimation(digitsFadeInAnimations.get(i));
                // The tone is posted on the view itself, so removeCallbacks on the same view in
                // clearItems and stopOneAnimations cancels it.
                onesImageView.postDelayed(playOnesTonesRunnables.get(i), playOnesTonesRunnables.get(i).getToneDelay());
                onesImageView.setVisibility(View.VISIBLE);


            } else {
                onesImageView.setVisibility(ImageView.INVISIBLE);
                onesImageView.clearAnimation();
            }
        }
    }

    void showTensViews(ArrayList<ImageView> tensImageViews) {
        for (int i = 0; i < tensImageViews.size(); i++) {
            ImageView tensImageView = tensImageViews.get(i);

            if (i < this.getTensNumber()) {

                tensImageView.setBackgroundResource(this.imageResourceId);
                tensImageView.clearAnimation();
                tensImageView.startAnimation(digitsFadeInAnimations.get(i));
                tensImageView.postDelayed(playTensTonesRunnables.get(i), playTensTonesRunnables.get(i).getToneDelay());
                tensImageView.setVisibility(View.VISIBLE);
            } else {
                tensImageView.setVisibility(View.INVISIBLE);
                tensImageView.clearAnimation();
            }
        }
    }

    private void setImageResourceId(int resourceId) {
        this.imageResourceId = resourceId;
    }


    /**
     * Each digit is compared with its row's view count. When a digit is too large, this only logs
     * and returns, so callers get no signal beyond the log.
     */
    void checkNumbers(ArrayList<ImageView> tensImageViews, ArrayList<ImageView> onesImageViews) {
        int tensNumber = getTensNumber();
        int onesNumber = getOnesNumber();
        if (tensNumber > tensImageViews.size()) {
            Log.e(TAG, "showNumbers: numberOfOnes=" + tensNumber + "is more than onesImageViews size" + tensImageViews.size() + "IndexOutOfBoundException");
            return;
        }

        if (onesNumber > onesImageViews.size()) {
            Log.e(TAG, "showNumbers: numberOfOnes=" + onesNumber + "is more than onesImageViews size" + onesImageViews.size() + "IndexOutOfBoundException");
            return;
        }
    }

    /**
     * When there is no tens digit, the tens view is hidden and its background cleared, so a
     * single-digit number shows only the ones digit.
     */
    void startDigitsAnimation(ImageView onesImageView, ImageView tensImageView) {

        // setDigitsBackground leaves the digits hidden; they show as their fade-in starts.
        onesImageView.setVisibility(View.VISIBLE);
        onesImageView.startAnimation(scaleOnesDigitFadeInAnimation);

        if (getTensNumber() != 0) {
            tensImageView.setVisibility(View.VISIBLE);
            tensImageView.startAnimation(scaleTensDigitFadeInAnimation);
        } else {
            tensImageView.setVisibility(ImageView.INVISIBLE);
            tensImageView.setBackground(null);
        }
    }

    void playWinSound() {

        if (this.soundPoolManager != null)
            this.soundPoolManager.playSound(winSoundResId);
    }

    /**
     * All sound is stopped first so the per-drawable sound does not overlap anything. A name
     * missing from the map returns after that stop, leaving silence.
     */
    void playDigitSound(String selectedDrawableName) {

        if (this.soundPoolManager != null)
            this.soundPoolManager.stop();

        if (!resourceNamesWinSoundsIds.containsKey(selectedDrawableName)) {
            if (ProcessMessageActivity.debugMode)
                Log.e(TAG, "No win sound found for resource: " + selectedDrawableName);
            return;
        }
        int winningSoundRawId = resourceNamesWinSoundsIds.get(selectedDrawableName);

        if (this.soundPoolManager != null)
            this.soundPoolManager.playSound(winningSoundRawId);

    }

    void playBtnSound() {

        if (this.soundPoolManager != null)

            this.soundPoolManager.playSound(btnSoundResId);

    }

    void initBackgroundAndViews(FrameLayout frameLayout, ImageView onesWordImageView, ImageView tensWordImageView, ImageView tensImageView, ImageView onesImageView, ImageView separateLineImageView) {

        // A negative id is treated as no background image, and the screen falls back to black.
        if (guessBackgroundScreen >= 0) {
            frameLayout.setBackgroundResource(guessBackgroundScreen);
        } else
            frameLayout.setBackgroundColor(Color.BLACK);

        onesWordImageView.setBackgroundResource(onesWordDrawableID);
        tensWordImageView.setBackgroundResource(tensWordDrawableID);

        tensImageView.setVisibility(ImageView.INVISIBLE);
        onesImageView.setVisibility(ImageView.INVISIBLE);

        separateLineImageView.setVisibility(ImageView.VISIBLE);

        // The backgrounds are cleared because the fade-out methods animate a digit only when
        // getBackground() is non-null.
        onesImageView.setBackground(null);
        tensImageView.setBackground(null);

    }

    void playLoseSound() {

        if (this.soundPoolManager != null)
            this.soundPoolManager.playSound(loseSoundResId);
    }

    /**
     * Shows the splash screen and hides the separator and both digits. The digit views are
     * preloaded with the drawable mapped to key 0; a missing key fails when the null is unboxed.
     */
    void initBackground(ImageView separateLineImageView, FrameLayout frameLayout, IGuessNumberShapeConceptLookup lookup, ImageView onesImageView, ImageView tensImageView) {

        separateLineImageView.setVisibility(ImageView.INVISIBLE);
        frameLayout.setBackgroundResource(lookup.getSplashScreenDrawableResId());

        onesImageView.setBackgroundResource(lookup.getNumberDrawableDataArrayList().get(0));
        tensImageView.setBackgroundResource(lookup.getNumberDrawableDataArrayList().get(0));

        onesImageView.setVisibility(ImageView.INVISIBLE);
        tensImageView.setVisibility(ImageView.INVISIBLE);
    }

    /**
     * Returns null when both digit views and the image list exist, otherwise the logic-failure
     * code.
     */
    String isResourcesValid(ImageView onesImageView, ImageView tensImageView) {

        if (onesImageView == null) {

            Log.e(TAG, "ui_prepareNextItemAnimations: onesImageView == null");
            return ProcessMessageActivity.REQ_ERR_LOGIC_FAILED;
        }

        if (tensImageView == null) {

            Log.e(TAG, "ui_prepareNextItemAnimations: tensImageView == null");
            return ProcessMessageActivity.REQ_ERR_LOGIC_FAILED;
        }

        if (resourceNamesImageIds == null) {

            Log.e(TAG, "ui_prepareNextItemAnimations: resourceNamesImageIds == null");
            return ProcessMessageActivity.REQ_ERR_LOGIC_FAILED;
        }
        return null;
    }

    /**
     * The previous digits are saved before parsing, so they are overwritten even when parsing
     * fails. Only the text from index 6 on is parsed; for example, "abcdef47" gives 47. Text
     * shorter than six characters throws an uncaught StringIndexOutOfBoundsException.
     */
    String setNumber(String correctItem) {

        this.prevTens = getTensNumber();//last number tens
        this.prevOnes = getOnesNumber();//last number ones
        Log.d(TAG, "setNumber: correctItem=" + correctItem);
        try {
            setNumber(Integer.valueOf(correctItem.substring(6)));
        } catch (NumberFormatException e) {
            Log.e(TAG, "correctItem: NumberFormatException", e);
            return ProcessMessageActivity.REQ_ERR_UNEXPECTED_PARAM;
        }
        return null;
    }

    void startDigitsFadeOut(ImageView onesImageView, ImageView tensImageView) {

        if (onesImageView.getBackground() != null)
            onesImageView.startAnimation(scaleOnesDigitFadeoutAnimation);
        else
            Log.d(TAG, "run: FadeOutDigitsRunnable , onesImageView = null");

        if (tensImageView.getBackground() != null)
            tensImageView.startAnimation(scaleTensDigitFadeoutAnimation);
        else
            Log.d(TAG, "run: FadeOutDigitsRunnable , tensImageView = null");

    }

    /**
     * Both digits must have map entries or nothing changes. The backgrounds are set, but the views
     * are left invisible for startDigitsAnimation to reveal. When tens is 0, the tens view is left
     * untouched.
     */
    void setDigitsBackground(ImageView onesImageView, ImageView tensImageView) {


        if (this.numberDrawableResIds == null) {
            Log.e(TAG, "setDigitsBackground: numberDrawableDataArrayList=null");
            return;
        }

        if (this.numberDrawableResIds.get(getOnesNumber()) == null || this.numberDrawableResIds.get(getTensNumber()) == null) {
            Log.e(TAG, "setDigitsBackground: NullPointerException");
            return;
        }
        final int onesImageViewResID = this.numberDrawableResIds.get(getOnesNumber());
        final int tensImageViewResID = this.numberDrawableResIds.get(getTensNumber());

        // An id of 0 or less clears the ones background, which also keeps later fade-outs from
        // animating this view.
        if (onesImageViewResID <= 0) {
            Log.e(TAG, "run: ui_prepareNextItemAnimations: onesImageViewResID <= 0");
            onesImageView.setBackground(null);
        } else {
            onesImageView.setBackgroundResource(onesImageViewResID);
            onesImageView.setVisibility(View.VISIBLE);
            onesImageView.setVisibility(View.INVISIBLE);
        }

        if (this.getTensNumber() != 0) {
            if (tensImageViewResID <= 0) {
                Log.e(TAG, "run: ui_prepareNextItemAnimations: tensImageViewResID <= 0");

                tensImageView.setBackground(null);
                tensImageView.setVisibility(View.INVISIBLE);

            } else {
                tensImageView.setBackgroundResource(tensImageViewResID);
                tensImageView.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * The caller passes the view's position and the ones count. Positions below the count fade out
     * with the shared ones animation, so the caller's listener fires; the others are hidden at
     * once.
     */
    void fadeOutItemInRunnable(ImageView imageView, int i, int onesNumber) {

        if (i < onesNumber) {
            imageView.clearAnimation();
            imageView.startAnimation(scaleOnesDigitFadeoutAnimation);
        } else {
            imageView.clearAnimation();
            imageView.setVisibility(ImageView.INVISIBLE);
        }
    }


    /**
     * Every tone runnable is removed from every view, because a view cannot tell which tone it
     * posted. setImageDrawable clears only the foreground image; backgrounds stay as they are.
     */
    void clearItems(ImageView tensImageView, ImageView onesImageView, ArrayList<ImageView> onesImageViews, ArrayList<ImageView> tensImageViews) {


        // clear the image-views
        //  stop the animation
        for (ImageView view : onesImageViews) {
            for (PlayToneRunnable tone : playOnesTonesRunnables) view.removeCallbacks(tone);
            view.clearAnimation();
            view.setImageDrawable(null);
            view.setVisibility(ImageView.INVISIBLE);
        }

        //  stop the animation
        for (ImageView view : tensImageViews) {
            for (PlayToneRunnable tone : playTensTonesRunnables) view.removeCallbacks(tone);
            view.clearAnimation();
            view.setImageDrawable(null);
            view.setVisibility(ImageView.INVISIBLE);
        }
        //stop the sound
        if (this.soundPoolManager != null)
            this.soundPoolManager.stop();
        //  stop the animation
        onesImageView.clearAnimation();
        onesImageView.setImageDrawable(null);
        onesImageView.setVisibility(ImageView.INVISIBLE);
        tensImageView.clearAnimation();
        tensImageView.setImageDrawable(null);
        tensImageView.setVisibility(ImageView.INVISIBLE);
    }

    /**
     * Counting images are spaced by 300 ms here. For example, 4 tens gives 1200 ms.
     */
    long getTensItemsDelay() {
        return this.getTensNumber() * 300;
    }

    long getOnesItemsDelay() {
        return this.getOnesNumber() * 300;
    }

    /**
     * Adds a 150 ms margin; for example, 3 ones gives 1050 ms.
     */
    long getOnesItemsDelayWithExtra() {
        return this.getOnesNumber() * 300 + 150;
    }

    /**
     * Fades out the first onesNumber and tensNumber views, using the shared fade-out instances.
     * The counts come from the caller and must not exceed the list sizes.
     */
    void startLearnItemsFadeOut(ArrayList<ImageView> onesImageViews, ArrayList<ImageView> tensImageViews, int onesNumber, int tensNumber) {

        Log.d(TAG, "startLearnItemsFadeOut: this.prevOnes=" + this.prevOnes + "=>" + onesNumber);

        for (int i = 0; i < onesNumber; i++) {
            ImageView onesView = onesImageViews.get(i);
            if (onesView.getBackground() != null)
                onesView.startAnimation(scaleOnesDigitFadeoutAnimation);
            else
                Log.d(TAG, "run: FadeOutDigitsRunnable , onesImageView = null");
        }

        Log.d(TAG, "startLearnItemsFadeOut: this.prevTens=" + this.prevTens + "=>" + tensNumber);

        for (int i = 0; i < tensNumber; i++) {
            ImageView tensView = tensImageViews.get(i);
            if (tensView.getBackground() != null)
                tensView.startAnimation(scaleTensDigitFadeoutAnimation);
            else
                Log.d(TAG, "run: FadeOutDigitsRunnable , tensImageView = null");
        }
    }

    /**
     * Detaches the caller's listener and empties the shared lists and maps. Afterwards, the show
     * and stop methods throw IndexOutOfBoundsException for any nonzero digit, so this must be the
     * last call.
     */
    public void release() {

        this.scaleOnesDigitFadeoutAnimation.setAnimationListener(null);

        if (this.soundPoolManager != null)
            this.soundPoolManager.stop();

        this.playOnesTonesRunnables.clear();
        this.playTensTonesRunnables.clear();
        this.numberDrawableResIds.clear();
        this.resourceNamesImageIds.clear();
        this.resourceNamesWinSoundsIds.clear();
    }

    /**
     * The tens digit fades out only when it has a background and tensNumber is positive.
     */
    void startLearnDigitsFadeOut(ImageView onesImageView, ImageView tensImageView, int tensNumber) {
        if (onesImageView.getBackground() != null)
            onesImageView.startAnimation(scaleOnesDigitFadeoutAnimation);
        else
            Log.d(TAG, "run: FadeOutDigitsRunnable , onesImageView = null");

        if (tensImageView.getBackground() != null) {
            if (tensNumber > 0)
                tensImageView.startAnimation(scaleTensDigitFadeoutAnimation);
        } else
            Log.d(TAG, "run: FadeOutDigitsRunnable , tensImageView = null");
    }

    /**
     * Runs the same parse as setNumber(String) without storing anything or touching the previous
     * digits, so input can be checked first.
     */
    String checkNumberFormatException(String correctItem) {
        try {
            Integer.valueOf(correctItem.substring(6));
        } catch (NumberFormatException e) {
            Log.e(TAG, "correctItem: NumberFormatException", e);
            return ProcessMessageActivity.REQ_ERR_UNEXPECTED_PARAM;
        }
        return null;
    }

    /**
     * Stops all sound, then also stops the drawable's own sound id when the name is mapped.
     */
    void stopDigitSound(String selectedDrawableName) {

        if (this.soundPoolManager != null)
            this.soundPoolManager.stop();

        if (!this.resourceNamesWinSoundsIds.containsKey(selectedDrawableName)) {

            if (ProcessMessageActivity.debugMode)
                Log.e(TAG, "No win sound found for resource: " + selectedDrawableName);

            return;
        }

        int winningSoundRawId = this.resourceNamesWinSoundsIds.get(selectedDrawableName);

        if (this.soundPoolManager != null)
            this.soundPoolManager.stop(winningSoundRawId);
    }

    /**
     * The ones fade-in is always cancelled. With no tens digit, the tens view is hidden and
     * cleared instead of cancelled.
     */
    void stopFadeInAnimation(ImageView tensImageView) {

        this.scaleOnesDigitFadeInAnimation.cancel();

        if (this.getTensNumber() != 0)
            this.scaleTensDigitFadeInAnimation.cancel();
        else {
            tensImageView.setVisibility(ImageView.INVISIBLE);
            tensImageView.setBackground(null);
        }
    }

    /**
     * For shown positions, this cancels the shared fade-in i, removes the pending tone from this
     * view and stops its sound. Positions beyond the ones digit are hidden, and their backgrounds
     * cleared.
     */
    void stopOneAnimations(ArrayList<ImageView> onesImageViews) {
        for (int i = 0; i < onesImageViews.size(); i++) {

            ImageView onesImageView = onesImageViews.get(i);

            if (i < this.getOnesNumber()) {

                this.digitsFadeInAnimations.get(i).cancel();
                PlayToneRunnable runnable = playOnesTonesRunnables.get(i);

                if (runnable != null) {
                    onesImageView.removeCallbacks(runnable);
                    runnable.stop();
                    if (this.soundPoolManager != null)
                        this.soundPoolManager.stop(runnable.getSoundRawId());
                }

            } else {
                onesImageView.setVisibility(ImageView.INVISIBLE);
                onesImageView.setBackground(null);
            }
        }
    }

    /**
     * This mirrors stopOneAnimations for the tens row, using the tens tone list. It cancels
     * fade-in entries that the ones row shares.
     */
    void stopTenAnimations(ArrayList<ImageView> tensImageViews) {
        for (int i = 0; i < tensImageViews.size(); i++) {
            ImageView tensImageView = tensImageViews.get(i);

            if (i < this.getTensNumber()) {

                this.digitsFadeInAnimations.get(i).cancel();

                if (playTensTonesRunnables.get(i) != null) {

                    tensImageView.removeCallbacks(playTensTonesRunnables.get(i));
                    playTensTonesRunnables.get(i).stop();

                    if (this.soundPoolManager != null)
                        this.soundPoolManager.stop(playTensTonesRunnables.get(i).getSoundRawId());
                }

            } else {
                tensImageView.setVisibility(ImageView.INVISIBLE);
                tensImageView.setBackground(null);
            }
        }
    }

    /**
     * The backgrounds are cleared so that any later fade-out call finds null backgrounds and skips
     * the animation.
     */
    void stopFadeOutAnimation(ImageView onesImageView, ImageView tensImageView,ArrayList<ImageView> onesImageViews,ArrayList<ImageView> tensImageViews) {

        onesImageView.setBackground(null);

        tensImageView.setBackground(null);

        for (ImageView tensImageViewInLearn : tensImageViews) {
            tensImageViewInLearn.setBackground(null);
        }

        for (ImageView onesImageViewInLearn : onesImageViews) {

            onesImageViewInLearn.setBackground(null);
        }

    }

    /**
     * As an inner class, it reads the handler's soundPoolManager when it runs, so a manager set
     * after construction is still used.
     */
    private class PlayToneRunnable implements Runnable {

        private int soundRawId;
        private int toneDelay;

        PlayToneRunnable(int soundRawId, int toneDelay) {
            this.soundRawId = soundRawId;
            this.toneDelay = toneDelay;
        }


        @Override
        public void run() {

            if (soundPoolManager != null)
                soundPoolManager.playSound(soundRawId);
        }

        public void stop() {

            if (soundPoolManager != null)
                soundPoolManager.stop(soundRawId);
        }

        int getToneDelay() {
            return toneDelay;
        }

        int getSoundRawId() {
            return this.soundRawId;
        }
    }
}
