/*
 * Drives the screen side of a guess-the-concept round with choices. At construction it copies
 * resource-name-to-id maps from an IGuessConceptLookup. Each later call resolves a name to an id
 * and posts a small runnable onto the given view, so images, hint text, backgrounds, animations
 * and sounds are applied when that view's message queue runs them. The latest show, sound and
 * win-animation runnables are kept in fields so clearSoundItem and release can cancel them before
 * they fire. setSoundPoolManager must be called before any sound is posted or cleared, and
 * initBackground sets the expansion that later image loads use.
 */
package com.valrotra.sensorybox.concepts.guess_game_with_choices;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrotra.expansion.Expansion;
import com.valrotra.sensorybox.concepts.R;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;
import com.valrotra.soundpool.SoundPoolManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

class GuessConceptUIHandler {
    private static final String TAG = GuessConceptUIHandler.class.getCanonicalName();
    /**
     * Milliseconds between the immediate win sound in onWinCorrectItem and both the delayed win
     * animation and the per-character win sound.
     */
    private static final long playCharacterWinSoundDelay = 1500;
    private final int splashScreenDrawableResId;
    private final int winSoundResID;
    private final int loseSoundResID;
    private final int btnSoundResID;
    /**
     * Keyed by the keyId passed to onWinCorrectItem; a missing key means only the generic win
     * sound plays.
     */
    private HashMap<String, Integer> resourceNamesWinSoundsIds = new HashMap<>();
    /**
     * These maps are keyed by resource name; each prepare method checks containsKey first and
     * returns without change on a miss, logging only in debug mode.
     */
    private HashMap<String, Integer> resourceNamesImageIds = new HashMap<>();
    private HashMap<String, Integer> resourceChoiceImageIds = new HashMap<>();
    private HashMap<String, Integer> resourceHintTextIds = new HashMap<>();
    /**
     * One Animation instance shared by every LoadAnimationRunnable, so all views it animates in
     * one win start from the same object.
     */
    private Animation loadAnimation;
    private final AlphaAnimation fadeInAlphaAnimation;
    /**
     * Reused for the win, lose and button sounds; its id is read when it runs, so a setSoundRawId
     * call made while it is still queued changes which sound plays.
     */
    private playSoundRunnable playSoundItemRunnable;
    private playSoundRunnable playSoundCharacterRunnable;
    private SoundPoolManager soundPoolManager;
    /**
     * Null until initBackground; while null, ShowWordRunnable loads images from the app's own
     * resources.
     */
    private Expansion expansion;
    /**
     * Only the most recent runnable of each kind is kept here, and that one is what clearSoundItem
     * and release cancel.
     */
    private ShowWordRunnable showWordRunnable;
    private LoadAnimationRunnable loadAnimationRunnable;

    /**
     * Fetches every id from the lookup once and copies each map into this handler's own HashMap,
     * so later changes to the lookup's map objects do not reach these copies.
     */
    GuessConceptUIHandler(@NonNull IGuessConceptLookup lookup, @NonNull ProcessMessageActivity processMessageActivity) {
        //initialize load with animation
        loadAnimation = AnimationUtils.loadAnimation(processMessageActivity, R.anim.scale_fade_out_with_choices);

        //prepare resource name and drawable resource Ids
        resourceNamesImageIds.putAll(lookup.getResourceNamesImageIds());

        //prepare resource name and drawable resource Ids for choice
        resourceChoiceImageIds.putAll(lookup.getDisplayChoiceResId());

        //prepare resource name and drawable resource Ids for Hint
        resourceHintTextIds.putAll(lookup.getDisplayHintResId());

        //prepare win sound id
        winSoundResID = lookup.getWinSound();

        //prepare lose sound id
        loseSoundResID = lookup.getLoseSound();

        //prepare button sound id
        btnSoundResID = lookup.getBtnSound();

        //prepare background for splash screen
        splashScreenDrawableResId = lookup.getSplashScreenDrawableResId();

        //initialize fade in animation
        fadeInAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        // The fade goes from fully transparent to opaque over 2000 ms, beginning 2 ms after
        // startAnimation.
        fadeInAlphaAnimation.setDuration(2000);
        fadeInAlphaAnimation.setStartOffset(2);

        // Two separate instances let the immediate win sound and the delayed character sound be
        // queued together without one overwriting the other's id.
        playSoundItemRunnable = new playSoundRunnable();
        playSoundCharacterRunnable = new playSoundRunnable();

        resourceNamesWinSoundsIds.putAll(lookup.getResourceNamesWinSoundsIds());
    }

    // This function initializes the soundpool of the class
    public void setSoundPoolManager(SoundPoolManager soundPoolManager) {
        // Required before clearSoundItem or any posted sound runs, since both use this field
        // directly.
        this.soundPoolManager = soundPoolManager;
    }

    // Removing all threads and sound which are currently running
    void clearSoundItem(ImageView currentDisplayedImageDrawable, TextView currentDisplayedTextDrawable) {
        // Callbacks are removed by runnable instance, the delayed win animation too.
        if (showWordRunnable != null)
            currentDisplayedImageDrawable.removeCallbacks(showWordRunnable);
        // Each removal uses the stored instance, so only the latest runnable of each kind is
        // cancelled.
        if (playSoundCharacterRunnable != null)
            currentDisplayedImageDrawable.removeCallbacks(playSoundCharacterRunnable);
        if (playSoundItemRunnable != null)
            currentDisplayedImageDrawable.removeCallbacks(playSoundItemRunnable);
        if (loadAnimationRunnable != null)
            currentDisplayedImageDrawable.removeCallbacks(loadAnimationRunnable);
        // Removing callbacks only drops runnables that have not run yet; this stops sounds that
        // are already playing.
        soundPoolManager.stop();
        Log.d(TAG, "clearSoundItem: ");
    }

    //Setup and show an image
    void prepareItemAnimations(@NonNull ImageView currentDisplayedImageDrawable, @NonNull String resourceName) {

        //check to see if there is mapping for the resource drawable to show
        if (!resourceNamesImageIds.containsKey(resourceName)) {
            if (ProcessMessageActivity.debugMode)
                Log.e(TAG, "No image found for resource: " + resourceName);
            return;
        }
        //show the image
        showWordRunnable = new ShowWordRunnable(currentDisplayedImageDrawable, resourceNamesImageIds.get(resourceName));
        // Posting defers the image change and fade-in until the view's queue runs the runnable.
        currentDisplayedImageDrawable.post(showWordRunnable);
    }

    //Setup and show an image for Text
    void prepareItemTextAnimation(@NonNull View currentDisplayedImageDrawable, @NonNull String resourceName) {
        //check to see if there is mapping for the resource drawable to show
        if (!resourceHintTextIds.containsKey(resourceName)) {
            if (ProcessMessageActivity.debugMode)
                Log.e(TAG, "No image found for resource: " + resourceName);
            return;
        } else {
            //show the text
            showWordRunnable = new ShowWordRunnable(currentDisplayedImageDrawable, resourceHintTextIds.get(resourceName));
            // ShowWordRunnable treats a TextView target as a string resource id, so ids in the
            // hint map are used as text ids here.
            currentDisplayedImageDrawable.post(showWordRunnable);
        }
    }

    //similar to prepareItemAnimations but used to show the choice image
    void prepareChoiceItemAnimations(@NonNull ImageView currentDisplayedImageDrawable, @NonNull String resourceName) {
        //check to see if there is mapping for the resource drawable to show
        if (!resourceChoiceImageIds.containsKey(resourceName)) {
            if (ProcessMessageActivity.debugMode)
                Log.e(TAG, "No image found for resource: " + resourceName);
            return;
        }
        //Show the image
        showWordRunnable = new ShowWordRunnable(currentDisplayedImageDrawable, resourceChoiceImageIds.get(resourceName));
        currentDisplayedImageDrawable.post(showWordRunnable);
    }


    /**
     * Pairs views and names by index, so resourceNames needs at least as many entries as
     * imageViews. Each call replaces showWordRunnable, so afterwards only the last choice's
     * runnable is held for cancelling.
     */
    void showItems(ImageView[] imageViews, String[] resourceNames) {
        for (int i = 0; i < imageViews.length; i++) {
            prepareChoiceItemAnimations(imageViews[i], resourceNames[i]);
        }
    }

    // show correct items
    void onWinCorrectItem(@NonNull ImageView currentDisplayedImageDrawable, @Nullable ImageView[] currentDisplayedImageDrawables, @NonNull TextView currentDisplayedTxt, @NonNull String keyId, int correctIndex) {
        //play the win sound
        playSoundItemRunnable.setSoundRawId(winSoundResID);
        // The generic win sound is queued with no delay, ahead of the animation and character
        // sound.
        currentDisplayedImageDrawable.post(playSoundItemRunnable);

        // Every choice is dimmed to 0.2 alpha, then the one at correctIndex is restored to 1.
        // correctIndex must be a valid index into the array.
        if (currentDisplayedImageDrawables != null) {
            // Example: with three choices and correctIndex 1, the alphas end as 0.2, 1, 0.2.
            for (int i = 0; i < currentDisplayedImageDrawables.length; i++) {
                currentDisplayedImageDrawables[i].setAlpha(0.2f);
            }
            /** correct drawable is not fade out **/
            currentDisplayedImageDrawables[correctIndex].setAlpha(1f);
        }

        //win animation
        currentDisplayedImageDrawable.postDelayed(loadAnimationRunnable = new LoadAnimationRunnable(currentDisplayedImageDrawable, currentDisplayedImageDrawables, currentDisplayedTxt, loadAnimation), playCharacterWinSoundDelay);

        //check if there is a mapping for the keyId
        if (!resourceNamesWinSoundsIds.containsKey(keyId)) {
            if (ProcessMessageActivity.debugMode)
                Log.e(TAG, "No win sound found for resource: " + keyId);
            // Returning here still leaves the win sound and the delayed win animation queued; only
            // the character sound is skipped.
            return;
        }
        //play the character win sound
        playSoundCharacterRunnable.setSoundRawId(resourceNamesWinSoundsIds.get(keyId));
        // Uses the same 1500 ms delay as the win animation, so the character sound starts along
        // with it.
        currentDisplayedImageDrawable.postDelayed(playSoundCharacterRunnable, playCharacterWinSoundDelay);
    }

    //play the lose sound
    void playLoseSound(@NonNull ImageView currentDisplayedImageDrawable) {
        // Shares playSoundItemRunnable with the win and button sounds, so it takes whichever id
        // was set last before it runs.
        playSoundItemRunnable.setSoundRawId(loseSoundResID);
        currentDisplayedImageDrawable.post(playSoundItemRunnable);
    }

    //play btn sound
    void playBtnSound(@NonNull ImageView currentDisplayedImageDrawable) {
        playSoundItemRunnable.setSoundRawId(btnSoundResID);
        currentDisplayedImageDrawable.post(playSoundItemRunnable);
    }

    //initialize the background
    void initBackground(@NonNull FrameLayout layout, @NonNull ImageView imageView, @NonNull Expansion expansion) {
        // Stored before posting, so every ShowWordRunnable that runs after this loads images
        // through the expansion.
        this.expansion = expansion;
        //set the view
        imageView.post(new SetBackgroundRunnable(layout, imageView));
    }

    /**
     * Shows the splash image view again and sets the game background; a negative id gives a plain
     * black background instead.
     */
    void onLoadGame(@NonNull FrameLayout layout, @NonNull ImageView imageView, int backgroundDrawableResId) {
        //load game
        imageView.post(new LoadBackGroundRunnable(layout, imageView, backgroundDrawableResId));
    }

    /**
     * Cancels the same queued runnables as clearSoundItem, then clears the view's animation and
     * its image or text.
     */
    public void release(@NonNull View currentDisplayedItemDrawable) {

        if (showWordRunnable != null)
            currentDisplayedItemDrawable.removeCallbacks(showWordRunnable);
        if (playSoundItemRunnable != null)
            currentDisplayedItemDrawable.removeCallbacks(playSoundItemRunnable);
        if (playSoundCharacterRunnable != null)
            currentDisplayedItemDrawable.removeCallbacks(playSoundCharacterRunnable);
        if (loadAnimationRunnable != null)
            currentDisplayedItemDrawable.removeCallbacks(loadAnimationRunnable);
        if (soundPoolManager != null)
            soundPoolManager.stop();

        if (currentDisplayedItemDrawable != null) {
            currentDisplayedItemDrawable.clearAnimation();
            // Any view that is not an ImageView is cast to TextView, so the view passed in must be
            // one of the two.
            if (currentDisplayedItemDrawable instanceof ImageView) {
                ((ImageView) currentDisplayedItemDrawable).setImageDrawable(null);
            } else {
                ((TextView) currentDisplayedItemDrawable).setText(null);
            }
        }
        Log.d(TAG, "clearDisplayedItem: ");
    }


    /**
     * Holds its views and animation through weak references so a queued win animation does not
     * keep them alive; in run, any that have been collected are skipped.
     */
    private class LoadAnimationRunnable implements Runnable {
        private final WeakReference<Animation> weakLoadAnimation;
        private final WeakReference<View[]> weakItemChoiceView;
        private final WeakReference<View> weakItemTextView;
        private final WeakReference<View> weakItemDrawableView;

        LoadAnimationRunnable(@NonNull View currentDisplayedItemDrawable, @NonNull View[] currentDisplayedItemChoiceDrawable, @NonNull TextView currentDisplayedTxt, @NonNull Animation loadAnimation) {
            this.weakLoadAnimation = new WeakReference<>(loadAnimation);
            this.weakItemDrawableView = new WeakReference<>(currentDisplayedItemDrawable);
            this.weakItemChoiceView = new WeakReference<>(currentDisplayedItemChoiceDrawable);
            this.weakItemTextView = new WeakReference<>(currentDisplayedTxt);
        }

        LoadAnimationRunnable(@NonNull View currentDisplayedItemDrawable, @NonNull Animation loadAnimation) {
            this.weakLoadAnimation = new WeakReference<>(loadAnimation);
            this.weakItemDrawableView = new WeakReference<>(currentDisplayedItemDrawable);
            this.weakItemChoiceView = null;
            this.weakItemTextView = null;
        }

        @Override
        public void run() {
            View currentDisplayedItemDrawable = this.weakItemDrawableView.get();
            View[] currentDisplayedItemChoiceDrawable = this.weakItemChoiceView.get();
            Animation loadAnimation = this.weakLoadAnimation.get();
            View currentDisplayedTxt = weakItemTextView.get();

            //start the animation
            if (currentDisplayedTxt != null) {
                currentDisplayedTxt.startAnimation(loadAnimation);
            }
            // Each choice is hidden right after its animation starts, and it stays INVISIBLE until
            // a later ShowWordRunnable sets an ImageView VISIBLE again.
            if (currentDisplayedItemDrawable != null && currentDisplayedItemChoiceDrawable != null) {
                currentDisplayedItemDrawable.startAnimation(loadAnimation);
                for (int i = 0; i < currentDisplayedItemChoiceDrawable.length; i++) {
                    currentDisplayedItemChoiceDrawable[i].startAnimation(loadAnimation);
                    currentDisplayedItemChoiceDrawable[i].setVisibility(View.INVISIBLE);
                }
            } else if (currentDisplayedItemDrawable != null) {
                currentDisplayedItemDrawable.startAnimation(loadAnimation);
            }
        }

    }

    /**
     * Sets a resource on a view and fades it in: a TextView takes the id as a string resource, and
     * any other view is treated as an ImageView.
     */
    private class ShowWordRunnable implements Runnable {
        private final WeakReference<View> weakItemDrawableView;
        private int drawableID;

        ShowWordRunnable(@NonNull View currentDisplayedItemDrawable, int drawableResId) {
            this.drawableID = drawableResId;
            this.weakItemDrawableView = new WeakReference<>(currentDisplayedItemDrawable);
        }

        @Override
        public void run() {
            View currentDisplayedItemDrawable = weakItemDrawableView.get();
            int resourceId = drawableID;

            // instanceof is false for null, so a collected view goes to the else branch, where the
            // null check skips it.
            if (currentDisplayedItemDrawable instanceof TextView) {
                //set the text
                ((TextView) currentDisplayedItemDrawable).setText(resourceId);
                //show the animation
                currentDisplayedItemDrawable.startAnimation(fadeInAlphaAnimation);
            } else {
                /*** fade in and out animation for resourceName drawable ***/
                //check to see if not valid drawbale resource, if so do not set the image drawable or show animation
                if (currentDisplayedItemDrawable != null && resourceId != -1) {
                    //set the image drawbled
                    // Without an expansion the drawable comes from the app's own resources.
                    if (expansion == null)
                        ((ImageView) currentDisplayedItemDrawable).setImageResource(resourceId);
                    else
                        ((ImageView) currentDisplayedItemDrawable).setImageDrawable(expansion.getResource(resourceId));
                    // The fade-in animation is shared, so every view shown this way uses the same
                    // 2000 ms fade.
                    currentDisplayedItemDrawable.startAnimation(fadeInAlphaAnimation);
                    currentDisplayedItemDrawable.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private class LoadBackGroundRunnable implements Runnable {
        private final WeakReference<FrameLayout> frameLayoutWeakReference;
        private final WeakReference<ImageView> imageViewWeakReference;
        private final int backgroundDrawableResId;

        private LoadBackGroundRunnable(@NonNull FrameLayout frameLayout, @NonNull ImageView splashScreenImgView, int backgroundDrawableResId) {
            this.frameLayoutWeakReference = new WeakReference<>(frameLayout);
            this.imageViewWeakReference = new WeakReference<>(splashScreenImgView);
            this.backgroundDrawableResId = backgroundDrawableResId;
        }

        @Override
        public void run() {
            FrameLayout frameLayout = frameLayoutWeakReference.get();
            ImageView splashScreenImgView = imageViewWeakReference.get();
            // init the drawable background
            if (backgroundDrawableResId >= 0) {
                // Applied on the UI queue, after the posting call has already returned.
                frameLayout.setBackgroundResource(backgroundDrawableResId);
            } else {
                //load default background to black
                frameLayout.setBackgroundColor(Color.BLACK);
            }
            // Shows the splash image view again, reversing the GONE set by SetBackgroundRunnable.
            splashScreenImgView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sets the splash drawable as the layout background and hides the separate splash image view
     * with GONE, so that view also takes no layout space.
     */
    private class SetBackgroundRunnable implements Runnable {
        private final WeakReference<FrameLayout> frameLayoutWeakReference;
        private final WeakReference<ImageView> imageViewWeakReference;

        private SetBackgroundRunnable(@NonNull FrameLayout frameLayout, @NonNull ImageView splashScreenImgView) {
            this.frameLayoutWeakReference = new WeakReference<>(frameLayout);
            this.imageViewWeakReference = new WeakReference<>(splashScreenImgView);
        }

        @Override
        public void run() {
            FrameLayout frameLayout = frameLayoutWeakReference.get();
            ImageView splashScreenImgView = imageViewWeakReference.get();

            frameLayout.setBackgroundResource(splashScreenDrawableResId);
            splashScreenImgView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads soundPoolManager when it runs, not when it is posted.
     */
    private class playSoundRunnable implements Runnable {
        private int soundRawId;

        @Override
        public void run() {
            soundPoolManager.playSound(soundRawId);
        }

        void setSoundRawId(int soundRawId) {
            this.soundRawId = soundRawId;
        }

        /**
         * Stops by the id set most recently, which may not be the id of the sound that is
         * currently playing.
         */
        public void stop() {
            soundPoolManager.stop(soundRawId);
        }
    }
}
