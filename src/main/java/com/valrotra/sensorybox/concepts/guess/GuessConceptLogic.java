/*
 * Carries out the guess-concept commands: it remembers the current correct item, compares the
 * user's picks with it, and drives the UI handler to show animations and text and to play win,
 * lose and button sounds. Each constructor finds the sprite view, background layout and item text
 * view in the activity, and initializes the background only when the sprite view exists. When a
 * GameHUD is present and its mode is Counters, hits and misses are added to it. Without a HUD the
 * mode reads as None and counting is skipped. Every command method returns REQ_SUC.
 */
package com.valrotra.sensorybox.concepts.guess;

import android.content.Context;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrotra.layouts.hud.GameHUD;
import com.valrotra.layouts.hud.HUDMode;
import com.valrotra.sensorybox.concepts.R;
import com.valrotra.sensoryboxservers.MediaConstants;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;
import com.valrotra.soundpool.SoundPoolManager;

class GuessConceptLogic {

    private static final String TAG = GuessConceptController.class
            .getName();
    private final Context activityContext;
    private final IGuessConceptLookup guessConceptLookup;
    /**
     * Set by correctItem() from the lookup; userSelect compares the looked-up selection against
     * it.
     */
    private String correctItem = "";
    private GuessConceptUIHandler guessConceptUIHandler;
    private ImageView imageAnimationSpriteSheetView;
    private TextView itemTextView;
    private FrameLayout mainBackgroundLayout;
    private GameHUD gameHUD;

    GuessConceptLogic(final ProcessMessageActivity processMessageActivity, IGuessConceptLookup guessConceptLookup, Context activityContext) {
        this.guessConceptLookup=guessConceptLookup;
        this.activityContext = activityContext;
        guessConceptUIHandler=new GuessConceptUIHandler(guessConceptLookup,processMessageActivity);

        imageAnimationSpriteSheetView = processMessageActivity.findViewById(R.id.animationSpriteSheetView);
        mainBackgroundLayout = processMessageActivity.findViewById(R.id.MainBackgroundLayout);
        itemTextView = processMessageActivity.findViewById(R.id.itemTextView);

        // Without the sprite view the background is not initialized, although the other view
        // fields are already assigned.
        if(imageAnimationSpriteSheetView==null){
            Log.e(TAG, "GuessConceptController: imageAnimationSpriteSheetView = null" );
            return;
        }

        guessConceptUIHandler.initBackground(mainBackgroundLayout,imageAnimationSpriteSheetView);
    }


    GuessConceptLogic(final ProcessMessageActivity processMessageActivity,
                      final IGuessConceptLookup guessConceptLookup,
                      Context activityContext, GameHUD gameHUD
    ) {
        this.guessConceptLookup = guessConceptLookup;
        this.activityContext=activityContext;
        this.gameHUD = gameHUD;
        guessConceptUIHandler = new GuessConceptUIHandler(guessConceptLookup, processMessageActivity);
        imageAnimationSpriteSheetView = processMessageActivity.findViewById(R.id.animationSpriteSheetView);
        itemTextView = processMessageActivity.findViewById(R.id.itemTextView);
        mainBackgroundLayout = processMessageActivity.findViewById(R.id.MainBackgroundLayout);

        if(imageAnimationSpriteSheetView==null){
            Log.e(TAG, "GuessConceptController: imageAnimationSpriteSheetView = null" );
            return;
        }

        guessConceptUIHandler.initBackground(mainBackgroundLayout,imageAnimationSpriteSheetView);
    }

    String correctItem(String resName) {
        // The incoming name is mapped through the lookup. The mapped name is what gets stored,
        // animated and used as the key into the display items.
        correctItem = guessConceptLookup.resourceNameLookUp(resName);
        guessConceptUIHandler.clearSoundItem(imageAnimationSpriteSheetView,itemTextView);
        guessConceptUIHandler.prepareItemAnimations(imageAnimationSpriteSheetView, correctItem);

        // The mapped name must be a key in the display items map, because the result of get is
        // dereferenced directly. A text resource id of 0 skips the text update, leaving the text
        // view as clearSoundItem left it.
        int resId = guessConceptLookup.getGuessResourceDisplayItems()
                .get(correctItem)
                .getDisplayTextResId();
        if (resId != 0) {
            if(ProcessMessageActivity.debugMode) {
                Log.d(TAG, "Resource String :" + activityContext.getResources().getString(resId));
            }
            itemTextView.clearAnimation();
            // The new text is set while the view is hidden, so this step does not show the label.
            itemTextView.setVisibility(View.INVISIBLE);
            itemTextView.setText(activityContext.getResources().getString(resId));
        }
        return ProcessMessageActivity.REQ_SUC;
    }

    String userSelect(String resName){
        // Both sides of the comparison are lookup-mapped names. For example, after
        // correctItem("x"), userSelect("x") is a hit and userSelect with any name mapping
        // elsewhere is a miss.
        if(guessConceptLookup.resourceNameLookUp(resName).equals(correctItem)){
            guessConceptUIHandler.onWinCorrectItem(imageAnimationSpriteSheetView,itemTextView,correctItem );
            if (getHUDMode() == HUDMode.Counters) {
                if (gameHUD != null) {
                    gameHUD.addHit();
                }
            }
        }else{
            // Any non-matching selection plays the lose sound and, in Counters mode with a HUD,
            // counts a miss.
            guessConceptUIHandler.playLoseSound(imageAnimationSpriteSheetView);
            Log.d(TAG, "userSelect: play lose sound"+guessConceptLookup.getLoseSound());
            if (getHUDMode() == HUDMode.Counters) {
                if (gameHUD != null) {
                    gameHUD.addMiss();
                }
            }
        }
        return ProcessMessageActivity.REQ_SUC;
    }



    String matchItem(String resName) {
        // The order matters: correctItem must run first so that userSelect compares against the
        // same mapped name and registers a win.
        correctItem(resName);
        userSelect(resName);
        return ProcessMessageActivity.REQ_SUC;
    }


    String userSelectWrongMatch() {
        guessConceptUIHandler.playLoseSound(imageAnimationSpriteSheetView);
        if(getHUDMode() ==HUDMode.Counters) {
            if(gameHUD!=null) {
                gameHUD.addMiss();
            }
        }
        return ProcessMessageActivity.REQ_SUC;
    }

    String resetCounters(){
        // Resets whatever the HUD mode is; without a HUD it only logs an error.
        if(gameHUD!=null) {
            gameHUD.resetCounters();
        }else{
            Log.e(TAG, "resetCounters: reset called when no hud" );
        }
        return ProcessMessageActivity.REQ_SUC;
    }

    String startGame(){
        guessConceptUIHandler.playBtnSound(imageAnimationSpriteSheetView);
        // The background drawable id is fetched from the lookup each time a game starts, after the
        // button sound is triggered.
        guessConceptUIHandler.onLoadGame(mainBackgroundLayout,imageAnimationSpriteSheetView,guessConceptLookup.getBackgroundDrawableResId());

        return ProcessMessageActivity.REQ_SUC;
    }

    public void release() {
        guessConceptUIHandler.release(imageAnimationSpriteSheetView);
        if(gameHUD !=null) {
            // The HUD state is saved in the activity's preferences, with or without the sprite view.
            gameHUD.release(PreferenceManager.getDefaultSharedPreferences(activityContext));
        }
    }

    /**
     * Maps a missing HUD to None, so callers only need to compare against Counters.
     */
    private HUDMode getHUDMode() {
        if (gameHUD == null) {
            return HUDMode.None;
        } else {
            return gameHUD.getMode();
        }
    }







    public void setSoundPoolManager(SoundPoolManager soundPoolManager) {
        guessConceptUIHandler.setSoundPoolManager(soundPoolManager);
    }

    public String audioVolume(String percentageStr) {
        float percentage=0f;
        try{
             // For example, "50" parses to 50.0, while "abc" throws NumberFormatException, is
             // logged, and falls back to MediaConstants.DEFAULT_SOUND_LEVEL.
             percentage = Float.parseFloat(percentageStr);
        }catch(NumberFormatException e){
            e.printStackTrace();
            Log.e("SensoryBoxMethods", "Setting to default volume after wrong argument: "+percentageStr);
            percentage = MediaConstants.DEFAULT_SOUND_LEVEL;
        }
        // The level is applied together with AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE; the
        // result is REQ_SUC whether or not parsing succeeded.
        MediaConstants.setMainStreamVolume(activityContext,percentage, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        return ProcessMessageActivity.REQ_SUC;
    }
}
