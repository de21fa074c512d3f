/*
 * Drives the view side of a guessing round. It copies the image and per-item sound maps and the
 * win, lose and button sound ids from an IGuessConceptLookup. It then posts small Runnables onto
 * the caller's views to show an item picture, fade in its word, play sounds and fade everything
 * out. Every effect runs later on the view's message queue, never inline. A correct guess
 * schedules two steps 1500 ms after the win sound. clearSoundItem and release cancel the runnables
 * this instance last posted and stop the sound pool.
 */
package com.valrotra.sensorybox.concepts.guess;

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

import com.valrotra.sensorybox.concepts.R;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;
import com.valrotra.soundpool.SoundPoolManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

class GuessConceptUIHandler {

    private static final String TAG = GuessConceptUIHandler.class.getCanonicalName();
    /**
     * Delay in ms before the item's own sound and the fade-out start after a correct guess.
     */
    private static final long playCharacterWinSoundDelay = 1500;

    private final int winSoundResID;
    private final int loseSoundResID;
    private final int btnSoundResID;
    private final int splashScreenDrawableResId;
    /**
     * One instance is shared by every ShowWordRunnable: it runs 2000 ms from transparent to opaque
     * and starts 2 ms after it begins.
     */
    private final AlphaAnimation fadeInAlphaAnimation;

    private HashMap<String, Integer> resourceNamesWinSoundsIds = new HashMap<>();
    private HashMap<String, Integer> resourceNamesImageIds = new HashMap<>();

    private SoundPoolManager soundPoolManager;
    /**
     * Reused for the win, lose and button sounds. The id is read only when run() executes, so
     * setting a new id before a queued post runs changes what that post plays.
     */
    private playSoundRunnable playSoundItemRunnable;
    private playSoundRunnable playSoundCharacterRunnable;
    /**
     * Holds only the most recently posted instance, which is the one clearSoundItem and release
     * remove.
     */
    private ShowWordRunnable showWordRunnable;
    private LoadAnimationRunnable loadAnimationRunnable;
    private Animation loadAnimation;

    GuessConceptUIHandler(@NonNull IGuessConceptLookup conceptLookup, ProcessMessageActivity mainActivity) {
        // Loaded once and shared by every LoadAnimationRunnable, so the picture and the word fade
        // out with the same animation object.
        loadAnimation = AnimationUtils.loadAnimation(mainActivity, R.anim.scale_fade_out);
        // putAll copies the entries, so a later release() on the lookup, which clears its own
        // maps, leaves these copies intact.
        resourceNamesImageIds.putAll(conceptLookup.getResourceNamesImageIds());

        // These getters already turn missing or non-positive ids into -1.
        winSoundResID = conceptLookup.getWinSound();
        loseSoundResID = conceptLookup.getLoseSound();
        btnSoundResID = conceptLookup.getBtnSound();
        splashScreenDrawableResId = conceptLookup.getSplashScreenDrawableResId();

        fadeInAlphaAnimation = new AlphaAnimation(0, 1);
        fadeInAlphaAnimation.setDuration(2000);
        fadeInAlphaAnimation.setStartOffset(2);

        playSoundItemRunnable = new playSoundRunnable();
        playSoundCharacterRunnable = new playSoundRunnable();
        resourceNamesWinSoundsIds.putAll(conceptLookup.getResourceNamesWinSoundsIds());
    }

    /**
     * Must be called before any sound runnable runs or clearSoundItem is called, since those use
     * the manager without a null check.
     */
    public void setSoundPoolManager(SoundPoolManager soundPoolManager) {
        this.soundPoolManager = soundPoolManager;
    }

    void clearSoundItem(@NonNull ImageView itemImageView, @NonNull TextView itemTextView) {
        if (showWordRunnable != null) {
            itemImageView.removeCallbacks(showWordRunnable);
        }

        if (playSoundCharacterRunnable != null) {
            itemImageView.removeCallbacks(playSoundCharacterRunnable);
        }

        if (playSoundItemRunnable != null) {
            itemImageView.removeCallbacks(playSoundItemRunnable);
        }

        if (loadAnimationRunnable != null) {
            itemImageView.removeCallbacks(loadAnimationRunnable);
        }
        soundPoolManager.stop();
        Log.d(TAG, "clearSoundItem: ");
    }

    void prepareItemAnimations(ImageView itemImageView, String resourceName) {
        // Without an image entry nothing is posted, and showWordRunnable keeps its previous value.
        if (!resourceNamesImageIds.containsKey(resourceName)) {
            if (ProcessMessageActivity.debugMode) {
                Log.e(TAG, "No image found for resource: " + resourceName);
            }
        } else {
            // The runnable sets the picture as the image view's background and fades it in.
            itemImageView.post(showWordRunnable = new ShowWordRunnable(itemImageView, resourceNamesImageIds.get(resourceName)));
        }
    }

    /**
     * Plays the general win sound and starts the word fade-in right away. After 1500 ms it fades
     * out the picture and the word and, when the key has one, plays the item's own name sound.
     */
    void onWinCorrectItem(@NonNull ImageView itemImageView, @Nullable TextView itemTextView, String resourceName) {
        //win sound item
        playSoundItemRunnable.setSoundRawId(winSoundResID);
        itemImageView.post(playSoundItemRunnable);
        //display word
        if (itemTextView != null) {
            // For a TextView, ShowWordRunnable only runs the fade-in; the drawable id passed here
            // is not applied.
            itemTextView.post(showWordRunnable = new ShowWordRunnable(itemTextView, resourceNamesImageIds.get(resourceName)));
        }

        //wait for the win sound to finish before hiding image and word
        itemImageView.postDelayed(loadAnimationRunnable = new LoadAnimationRunnable(itemImageView, itemTextView, loadAnimation), playCharacterWinSoundDelay);

        if (!resourceNamesWinSoundsIds.containsKey(resourceName)) {
            if (ProcessMessageActivity.debugMode) {
                Log.e(TAG, "No win sound found for resource: " + resourceName);
            }
        } else {
            //win sound character, delayed
            playSoundCharacterRunnable.setSoundRawId(resourceNamesWinSoundsIds.get(resourceName));
            // Uses the same delay as the fade-out, so both start together after the win sound.
            itemImageView.postDelayed(playSoundCharacterRunnable, playCharacterWinSoundDelay);
        }
    }

    void playLoseSound(@NonNull ImageView itemImageView) {
        // With no lose item the id is -1, and that value is still handed to the sound pool
        // manager.
        playSoundItemRunnable.setSoundRawId(loseSoundResID);
        itemImageView.post(playSoundItemRunnable);
    }

    void playBtnSound(@NonNull ImageView itemImageView) {
        playSoundItemRunnable.setSoundRawId(btnSoundResID);
        itemImageView.post(playSoundItemRunnable);
    }

    void initBackground(@NonNull FrameLayout frameLayout, @NonNull ImageView mainBackground) {
        // On the next pass of the view's queue, shows the splash drawable on the frame and hides
        // the main background image view.
        mainBackground.post(new SetBackgroundRunnable(frameLayout, mainBackground));
    }

    void onLoadGame(@NonNull FrameLayout frameLayout, @NonNull ImageView mainBackground, int backgroundDrawableResId) {
        // Undoes initBackground: sets the game background, or black when the id is negative, and
        // shows the image view again.
        mainBackground.post(new LoadBackGroundRunnable(frameLayout, mainBackground, backgroundDrawableResId));
    }

    /**
     * containerLayout must be an ImageView or a TextView, because any other View reaches the
     * TextView cast and throws ClassCastException. A null view skips all view work, but the sound
     * pool is still stopped.
     */
    public void release(View containerLayout) {
        if (showWordRunnable != null && containerLayout != null) {
            containerLayout.removeCallbacks(showWordRunnable);
        }
        if (playSoundItemRunnable != null && containerLayout != null) {
            containerLayout.removeCallbacks(playSoundItemRunnable);
        }
        if (playSoundCharacterRunnable != null && containerLayout != null) {
            containerLayout.removeCallbacks(playSoundCharacterRunnable);
        }
        if (loadAnimationRunnable != null && containerLayout != null) {
            containerLayout.removeCallbacks(loadAnimationRunnable);
        }

        if (soundPoolManager != null) {
            soundPoolManager.stop();
        }

        if (containerLayout != null) {
            containerLayout.clearAnimation();
            if (containerLayout instanceof ImageView) {
                // ShowWordRunnable sets the item picture as the background.
                containerLayout.setBackground(null);
            } else {
                ((TextView) containerLayout).setText(null);
            }
        }
        Log.d(TAG, "clearDisplayedItem: ");
    }

    /**
     * Holds the views weakly, so a pending post does not keep them reachable.
     */
    private class SetBackgroundRunnable implements Runnable {

        private final WeakReference<FrameLayout> frameLayoutWeakReference;
        private final WeakReference<ImageView> imageViewWeakReference;

        private SetBackgroundRunnable(@NonNull FrameLayout frameLayout, @NonNull ImageView imageView) {
            frameLayoutWeakReference = new WeakReference<>(frameLayout);
            imageViewWeakReference = new WeakReference<>(imageView);
        }

        @Override
        public void run() {
            FrameLayout frameLayout = frameLayoutWeakReference.get();
            ImageView imageView = imageViewWeakReference.get();
            frameLayout.setBackgroundResource(splashScreenDrawableResId);
            imageView.setVisibility(View.GONE);

        }
    }

    private class LoadBackGroundRunnable implements Runnable {

        private final WeakReference<FrameLayout> frameLayoutWeakReference;
        private final WeakReference<ImageView> imageViewWeakReference;
        private final int backgroundDrawableResId;

        private LoadBackGroundRunnable(@NonNull FrameLayout frameLayout, @NonNull ImageView imageView, int backgroundDrawableResId) {
            frameLayoutWeakReference = new WeakReference<>(frameLayout);
            imageViewWeakReference = new WeakReference<>(imageView);
            this.backgroundDrawableResId = backgroundDrawableResId;
        }

        @Override
        public void run() {
            FrameLayout frameLayout = frameLayoutWeakReference.get();
            ImageView imageView = imageViewWeakReference.get();
            // 0 counts as a resource id here and goes to setBackgroundResource, which removes the
            // background rather than painting it black.
            if (backgroundDrawableResId >= 0) {
                frameLayout.setBackgroundResource(backgroundDrawableResId);
            } else {
                frameLayout.setBackgroundColor(Color.BLACK);
            }
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the shared fade-out on the picture and, if present, the word. A picture view
     * collected before the delay ran is skipped. The two-argument constructor builds one with no
     * word view.
     */
    private class LoadAnimationRunnable implements Runnable {

        private final WeakReference<View> weakItemDrawableView;
        private final WeakReference<View> weakItemTextView;
        private final WeakReference<Animation> weakLoadAnimation;

        LoadAnimationRunnable(View itemDrawableView, View itemTextView, Animation loadAnimation) {
            weakLoadAnimation = new WeakReference<>(loadAnimation);
            weakItemDrawableView = new WeakReference<>(itemDrawableView);
            weakItemTextView = new WeakReference<>(itemTextView);
        }

        LoadAnimationRunnable(View itemDrawableView, Animation loadAnimation) {
            weakLoadAnimation = new WeakReference<>(loadAnimation);
            weakItemDrawableView = new WeakReference<>(itemDrawableView);
            weakItemTextView = null;
        }

        @Override
        public void run() {
            View itemDrawableView = weakItemDrawableView.get();
            // weakItemTextView is null from the two-argument constructor; its referent is null
            // when a null text view was passed.
            View itemTextView = weakItemTextView != null ? weakItemTextView.get() : null;
            Animation loadAnimation = weakLoadAnimation.get();
            //check if there is textView or only imageView
            if (itemDrawableView != null && itemTextView != null) {
                itemDrawableView.startAnimation(loadAnimation);
                itemTextView.startAnimation(loadAnimation);
            } else if (itemDrawableView != null) {
                itemDrawableView.startAnimation(loadAnimation);
            }
        }
    }

    /**
     * Plays whichever raw id was last set at the moment run() executes; stop() stops that same id.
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

        public void stop() {
            soundPoolManager.stop(soundRawId);
        }
    }

    private class ShowWordRunnable implements Runnable {
        private final WeakReference<View> weakItemDrawableView;
        private int drawableID;

        ShowWordRunnable(View itemDrawableView, int drawableID) {
            this.drawableID = drawableID;
            weakItemDrawableView = new WeakReference<>(itemDrawableView);
        }

        @Override
        public void run() {
            View itemDrawableView = weakItemDrawableView.get();

            // A TextView only fades in its existing text. An image view first gets the drawable as
            // its background, unless the id is -1, in which case nothing happens.
            if (itemDrawableView instanceof TextView) {
                itemDrawableView.startAnimation(fadeInAlphaAnimation);
            } else if (itemDrawableView != null && drawableID != -1) {
                itemDrawableView.setBackgroundResource(drawableID);
                itemDrawableView.startAnimation(fadeInAlphaAnimation);
            }

        }
    }

}
