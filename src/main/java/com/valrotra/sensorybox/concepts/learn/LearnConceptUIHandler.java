/*
 * Shows one learning category and one item on caller-supplied image and text views, and schedules
 * their sounds by posting reused runnables with View.postDelayed on the image view. The current
 * category and item are set first, usually through the set…Enum methods, which reject null or
 * invalid entries. showCategory and showItem then read them, and clearDisplayedCategory and
 * clearDisplayedItem cancel what was posted and reset the views. Sound order depends on the item
 * type: some types play a voice and then the name after the voice clip's measured length, while
 * Countries plays them the other way round. A letter may, after four seconds, give way to one of
 * its random words. When an Expansion is set, images are loaded from it instead of from the app
 * resources.
 */
package com.valrotra.sensorybox.concepts.learn;

import android.content.res.Resources;
import android.media.MediaPlayer;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrotra.expansion.Expansion;
import com.valrotra.sensorybox.concepts.R;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;
import com.valrotra.soundpool.SoundPoolManager;

import java.lang.ref.WeakReference;

public class LearnConceptUIHandler implements ILearnConceptUIHandler {

    private static final String TAG = "LearnConceptUIHandler";
    /**
     * Delay in ms before a letter's random word replaces it on screen: 4000 ms.
     */
    private static final long WORD_PLAY_DELAY = 4000;
    private static final long SOUND_PLAY_DELAY_AFTER_VOICE = 7000;
    private ILearnResourceDisplayCategory learnResourceDisplayCategory;
    private ILearnResourceDisplayItem learnResourceDisplayItem;
    private SoundPoolManager soundPoolManager;
    private PlaySoundRunnable playItemSoundRunnable, playItemVoiceRunnable, playCategorySoundRunnable;
    /**
     * Delay in ms for sounds meant to start at once: 10 ms after posting.
     */
    private static final int SOUND_PLAY_DELAY = 10;
    private ShowWordRunnable showWordRunnable;
    /**
     * When true, showItem passes the label through LetterColoring.changeLetter. The Letter case
     * and ShowWordRunnable set it, and only clearDisplayedItem resets it.
     */
    private boolean coloring = false;
    private boolean categoryChanged;
    /**
     * Key id from the last updateCategory call. It starts as an empty string, so the first call
     * reports a change for any non-empty key.
     */
    private String lastCategoryKeyId;
    private PlayVoiceRunnable playVoiceRunnable;

    /**
     * Null means images come from the app's own resources.
     */
    private Expansion expansion;

    LearnConceptUIHandler(SoundPoolManager soundPoolManager) {
        this.soundPoolManager = soundPoolManager;
        // Each runnable is created once and reused, so removeCallbacks with the same instance
        // cancels any pending post of it.
        playItemSoundRunnable = new PlaySoundRunnable();
        playVoiceRunnable = new PlayVoiceRunnable();
        playItemVoiceRunnable = new PlaySoundRunnable();
        playCategorySoundRunnable = new PlaySoundRunnable();
        lastCategoryKeyId = "";

    }
    void setExpansionFile(Expansion expansion)
    {
        this.expansion = expansion;
    }

    @Override
    public void release(ImageView itemDrawableView, TextView itemTextView, ImageView categoryDrawableView, TextView categoryTextView) {
        clearDisplayedCategory(itemDrawableView, itemTextView);
        clearDisplayedItem(categoryDrawableView, categoryTextView);
        categoryTextView.clearAnimation();
    }

    public void showCategory(ImageView imageCategoryDrawableView, TextView catTextView) {
        try {
            // An image that is missing only logs; the sound, animation and text below still run.
            if (expansion==null)
                imageCategoryDrawableView.setImageResource(learnResourceDisplayCategory.getDrawableResId());
            else
            imageCategoryDrawableView.setImageDrawable(expansion.getResource(learnResourceDisplayCategory.getDrawableResId()));
        } catch (android.content.res.Resources.NotFoundException e) {
            Log.e(TAG, "showCategory: no resource");
        }
        playCategorySoundRunnable.setSoundRawId(learnResourceDisplayCategory.getSoundResId());
        // The category sound is posted on the image view, and clearDisplayedCategory cancels it on
        // that same view.
        imageCategoryDrawableView.postDelayed(playCategorySoundRunnable, SOUND_PLAY_DELAY);

        imageCategoryDrawableView.startAnimation(AnimationUtils.loadAnimation(imageCategoryDrawableView.getContext(), learnResourceDisplayCategory.getAnimationResId()));
        catTextView.setText(learnResourceDisplayCategory.getStringResId());
        catTextView.startAnimation(AnimationUtils.loadAnimation(catTextView.getContext(), R.anim.fade_in_out));

        Log.d(TAG, "showCategory: " + learnResourceDisplayCategory);
    }

    @Override
    public void showItem(ImageView imageItemDrawableView, TextView itemTextView) {

        // An item must have been set first; with none set, this call throws a
        // NullPointerException.
        switch (learnResourceDisplayItem.getLearnResourceType()) {

            case Zoo:
                setImageResource(imageItemDrawableView,learnResourceDisplayItem.getDrawableResId());
                // The random voice is stored in the runnable, and the duration below is read back
                // from it, so the measured clip is the one that plays.
                playVoiceRunnable.setSoundRawId(learnResourceDisplayItem.getRandomVoice());
                try {
                    imageItemDrawableView.postDelayed(playVoiceRunnable, SOUND_PLAY_DELAY);
                    // The name waits for the voice's length plus 500 ms; a 1200 ms clip puts the
                    // name at 1700 ms. The duration is the posted voice's.
                    MediaPlayer mp = MediaPlayer.create(imageItemDrawableView.getContext(), playVoiceRunnable.soundRawId);
                    playItemSoundRunnable.setSoundRawId(learnResourceDisplayItem.getNameSoundRawId());
                    imageItemDrawableView.postDelayed(playItemSoundRunnable, 500+mp.getDuration());
                    mp.release();
                } catch (Exception e) {
                    // Also reached when MediaPlayer.create returns null, because getDuration then
                    // throws. The voice is already posted, and the name falls back to a flat 500
                    // ms.
                    Log.d("showItem", "Exception there is not sound for this animal ");
                  playItemSoundRunnable.setSoundRawId(learnResourceDisplayItem.getNameSoundRawId());
                  imageItemDrawableView.postDelayed(playItemSoundRunnable, 500);
                }
                break;
            case SourndAroundUS: {
                setImageResource(imageItemDrawableView,learnResourceDisplayItem.getDrawableResId());
                // Drops pending voice and name posts first, so showing the item again leaves one
                // of each queued.
                imageItemDrawableView.removeCallbacks(playVoiceRunnable);
                imageItemDrawableView.removeCallbacks(playItemSoundRunnable);
                playVoiceRunnable.setSoundRawId(learnResourceDisplayItem.getRandomVoice());
                imageItemDrawableView.postDelayed(playVoiceRunnable, SOUND_PLAY_DELAY);
                playItemSoundRunnable.setSoundRawId(learnResourceDisplayItem.getNameSoundRawId());
                // A 2000 ms voice clip puts the name at 2500 ms. A clip that cannot be opened
                // counts as 0, so the name plays at 500 ms.
                imageItemDrawableView.postDelayed(playItemSoundRunnable, 500+clipDuration(imageItemDrawableView, playVoiceRunnable.soundRawId));
                break;
            }
            case Instrument: {
                setImageResource(imageItemDrawableView,learnResourceDisplayItem.getDrawableResId());
                playVoiceRunnable.setSoundRawId(learnResourceDisplayItem.getRandomVoice());
                imageItemDrawableView.postDelayed(playVoiceRunnable, SOUND_PLAY_DELAY);
                playItemSoundRunnable.setSoundRawId(learnResourceDisplayItem.getNameSoundRawId());
                imageItemDrawableView.postDelayed(playItemSoundRunnable, 500+clipDuration(imageItemDrawableView, playVoiceRunnable.soundRawId));
                break;
            }
            // Order is reversed here: the name plays first, and the voice follows after the name
            // clip's length plus 500 ms.
            case Countries: {
                imageItemDrawableView.removeCallbacks(playVoiceRunnable);
                imageItemDrawableView.removeCallbacks(playItemSoundRunnable);
                playItemSoundRunnable.setSoundRawId(learnResourceDisplayItem.getNameSoundRawId());
                imageItemDrawableView.postDelayed(playItemSoundRunnable, SOUND_PLAY_DELAY);
                playVoiceRunnable.setSoundRawId(learnResourceDisplayItem.getRandomVoice());
                // For example, a 900 ms name clip starts the voice at 1400 ms.
                imageItemDrawableView.postDelayed(playVoiceRunnable, clipDuration(imageItemDrawableView, playItemSoundRunnable.soundRawId)+500);
                break;
            }

            case Fruit:
            case Word:
            case Letter_Sound:
            case Number:
            case Emotions:
                // These types show an image and play only the name, 10 ms after posting.
                setImageResource(imageItemDrawableView,learnResourceDisplayItem.getDrawableResId());
                playItemSoundRunnable.setSoundRawId(learnResourceDisplayItem.getNameSoundRawId());
                imageItemDrawableView.postDelayed(playItemSoundRunnable, SOUND_PLAY_DELAY);
                break;
            case Letter:
                try {
                    // The letter's display text supplies the character to colour. If the text is
                    // all spaces, no character is set, and LetterColoring keeps whatever it held
                    // before.
                    String letterText = itemTextView.getContext().getResources().getString(learnResourceDisplayItem.getDisplayTextResId());
                    char sign;
                    // color the first non-space character
                    for (int i = 0; i < letterText.length(); i++) {
                        if (letterText.charAt(i) != ' ') {
                            sign = letterText.charAt(i);
                            LetterColoring.setCharacter(sign);
                            break;
                        }
                    }
                    // Set before the image call. If getString throws, both this flag and the image
                    // are skipped, and the flag keeps its earlier value.
                    coloring = true;
                    setImageResource(imageItemDrawableView,learnResourceDisplayItem.getDrawableResId());
                }
                catch (android.content.res.Resources.NotFoundException e) {
                    e.printStackTrace();
                    Log.e(TAG, "showItem: no resource");
                }
                // The name is posted even when the text resource was missing.
                playItemSoundRunnable.setSoundRawId(learnResourceDisplayItem.getNameSoundRawId());
                imageItemDrawableView.postDelayed(playItemSoundRunnable, SOUND_PLAY_DELAY);
                // The word replaces the letter 4000 ms later. A null random word means nothing is
                // scheduled.
                if (learnResourceDisplayItem.isPlayRandomWord()) {
                    ILearnResourceDisplayItem randomWord = learnResourceDisplayItem.getRandomWord();
                    if(randomWord != null){
                        showWordRunnable = new ShowWordRunnable(randomWord, imageItemDrawableView, itemTextView);
                        imageItemDrawableView.postDelayed(showWordRunnable,  WORD_PLAY_DELAY);
                    }
                }
                break;
            default:
                break;
        }

        //animate image
        imageItemDrawableView.startAnimation(AnimationUtils.loadAnimation(imageItemDrawableView.getContext(), learnResourceDisplayItem.getAnimationResId()));
        //set label
        try {
            // -1 marks an item with no label, and the text view is hidden for it.
            if (learnResourceDisplayItem.getDisplayTextResId() != -1) {
                itemTextView.setText(learnResourceDisplayItem.getDisplayTextResId());
                // Colouring rewrites the label that was just set, using the character chosen in
                // the Letter case.
                if(coloring)
                    itemTextView.setText(LetterColoring.changeLetter((String)itemTextView.getText()));
                // The size is already in pixels, so COMPLEX_UNIT_PX applies it unscaled.
                itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, learnResourceDisplayItem.getTextSize());
                itemTextView.setVisibility(View.VISIBLE);
                if (ProcessMessageActivity.debugMode)
                    Log.d(TAG, "showItem: " + learnResourceDisplayItem);
            } else {
                itemTextView.setVisibility(View.INVISIBLE);
                Log.e(TAG, "showItem: resource was -1 for " + learnResourceDisplayItem.getKeyIdString());
            }

        } catch (android.content.res.Resources.NotFoundException e) {
            // A missing text resource hides the label rather than showing stale text.
            itemTextView.setVisibility(View.INVISIBLE);
            Log.e(TAG, "showItem: no text resource for " + learnResourceDisplayItem.getKeyIdString(), e);
        }
    }

    /** The clip's length in ms; a clip that cannot be opened gives no player, and counts as 0. */
    private static int clipDuration(View view, int soundRawId) {
        MediaPlayer mp = MediaPlayer.create(view.getContext(), soundRawId);
        if (mp == null) return 0;
        int duration = mp.getDuration();
        mp.release();
        return duration;
    }

    public void setImageResource(ImageView imageItemDrawableView, int drawableResId)
    {
        try {
            // Without an expansion, the app resource is used. With one whose file is absent, no
            // image is set; checkExpansionFile is called instead, and the view keeps its old
            // drawable.
            if (expansion==null)
                imageItemDrawableView.setImageResource(drawableResId);
            else
                if(expansion.isExpansionFileExists()) {
                    imageItemDrawableView.setImageDrawable(expansion.getResource(drawableResId));
                }else
                {
                    expansion.checkExpansionFile();
                }

        } catch (android.content.res.Resources.NotFoundException e) {
            Log.e(TAG, "showItem: no resource");
        }
    }

    public void clearDisplayedCategory(ImageView imageCategoryDrawableView, TextView catTextView) {
        // stop asks the pool manager to stop the category's last set sound id. removeCallbacks
        // drops the sound if it has not started yet.
        if (playCategorySoundRunnable != null){
            playCategorySoundRunnable.stop();
            imageCategoryDrawableView.removeCallbacks(playCategorySoundRunnable);
        }
        imageCategoryDrawableView.clearAnimation();
        catTextView.clearAnimation();
        if (ProcessMessageActivity.debugMode)
            Log.d(TAG, "clearDisplayedCategory: ");
    }

    @Override
    public void clearDisplayedItem(ImageView imageItemDrawableView, TextView itemTextView) {
        // Cancels pending word, name and voice posts. They are removed only from this view, so it
        // must be the image view they were posted on.
        if(showWordRunnable != null)
            imageItemDrawableView.removeCallbacks(showWordRunnable);
        if(playItemSoundRunnable != null)
            imageItemDrawableView.removeCallbacks(playItemSoundRunnable);
        if(playVoiceRunnable != null)
            imageItemDrawableView.removeCallbacks(playVoiceRunnable);
        // Only a letter, or the word its ShowWordRunnable shows, colours the letter in the label.
        coloring = false;

        soundPoolManager.stop();
        imageItemDrawableView.clearAnimation();
        // Removes the image, and the next line hides the label, so the view shows nothing until
        // the next showItem.
        imageItemDrawableView.setImageDrawable(null);
        itemTextView.setVisibility(View.INVISIBLE);
        Log.d(TAG, "clearDisplayedItem: ");
    }

    @Override
    public boolean setResourceDisplayItemEnum(ILearnResourceDisplayItem learnResourceDisplayItem) {
        // A rejected item leaves the previous item in place and returns false; ShowWordRunnable
        // relies on this to skip invalid words.
        if (learnResourceDisplayItem != null && learnResourceDisplayItem.isValid()) {
            this.learnResourceDisplayItem = learnResourceDisplayItem;
            return true;

        } else if (ProcessMessageActivity.debugMode) {
            Log.e(TAG, "setResourceDisplayItemEnum: failed ");
        }
        return false;
    }

    public boolean setResourceDisplayCategoryEnum(ILearnResourceDisplayCategory learnResourceDisplayCategory) {

        if (learnResourceDisplayCategory != null && learnResourceDisplayCategory.isValid()) {
            this.learnResourceDisplayCategory = learnResourceDisplayCategory;
            return true;

        } else if (ProcessMessageActivity.debugMode) {
            Log.e(TAG, "setResourceDisplayCategoryEnum: failed ");
        }
        return false;
    }

    public void updateCategory() {
        String keyId = learnResourceDisplayCategory.getKeyIdString();
        // Compared by key id string: setting category "A" twice in a row makes the second call
        // report false.
        setCategoryChanged(!keyId.equals(lastCategoryKeyId));
        lastCategoryKeyId = keyId;
    }

    public boolean isCategoryChanged() {
        return categoryChanged;
    }

    private void setCategoryChanged(boolean categoryChanged) {
        this.categoryChanged = categoryChanged;
    }

    /**
     * Unlike setResourceDisplayItemEnum, this stores the item without any null or validity check.
     */
    public void setLearnResourceDisplayItem(ILearnResourceDisplayItem learnResourceDisplayItem) {
        this.learnResourceDisplayItem = learnResourceDisplayItem;
    }

    public void playSFX(ImageView imageItemDrawableView) {
        // Replays a fresh random voice. PlayVoiceRunnable stops its previous stream first, so
        // repeated taps do not overlap.
        playVoiceRunnable.setSoundRawId(learnResourceDisplayItem.getRandomVoice());
        imageItemDrawableView.postDelayed(playVoiceRunnable, SOUND_PLAY_DELAY);
    }

    /**
     * soundRawId is read when run executes, not when the runnable is posted, so a later
     * setSoundRawId changes a sound that is still pending.
     */
    private class PlaySoundRunnable implements Runnable {

        private int soundRawId;

        @Override
        public void run() {
            soundPoolManager.playSound(soundRawId);
        }

        void setSoundRawId(int soundRawId) {
            this.soundRawId = soundRawId;
        }

        public void stop() {
            // Stops by sound id through the pool manager, not by stream.
            soundPoolManager.stop(soundRawId);
        }
    }

    private class PlayVoiceRunnable implements Runnable {

        private int soundRawId;
        private int streamId;

        @Override
        public void run() {
            // Ends the stream this runnable started last, then remembers the new stream id for the
            // next run or playSFX.
            soundPoolManager.stopStreamId(streamId);
           streamId =  soundPoolManager.playSoundWithStreamId(soundRawId);
        }

        void setSoundRawId(int soundRawId) {
            this.soundRawId = soundRawId;
        }

        public void stop() {
           soundPoolManager.stop(soundRawId);
        }
    }

    private class ShowWordRunnable implements Runnable {

        private final ILearnResourceDisplayItem randomWord;
        /**
         * Weak references let a pending post drop the views once nothing else holds them; run then
         * does nothing.
         */
        private final WeakReference<ImageView> weakItemDrawableView;
        private final WeakReference<TextView> weakTextView;

        ShowWordRunnable(ILearnResourceDisplayItem randomWord, ImageView imageItemDrawableView, TextView itemTextView) {
            this.randomWord = randomWord;
            weakItemDrawableView = new WeakReference<>(imageItemDrawableView);
            weakTextView = new WeakReference<>(itemTextView);
        }

        @Override
        public void run() {

            ImageView imageItemDrawableView = weakItemDrawableView.get();
            TextView itemTextView = weakTextView.get();

            // Runs only when both views are still alive and the word passes the validity check,
            // which also makes it the current item.
            if (itemTextView != null && imageItemDrawableView != null && setResourceDisplayItemEnum(randomWord)) {
                // clearDisplayedItem resets coloring to false, so coloring must be set again
                // afterwards to colour the letter inside the word's label.
                clearDisplayedItem(imageItemDrawableView, itemTextView);
                coloring = true;
                showItem(imageItemDrawableView, itemTextView);
            }
        }
    }
}
