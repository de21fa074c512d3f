/*
 * Holds the state of one guessing round and drives its on-screen views. correctItem sets the
 * target name and resets the choice counter. Items then fills choiceNames one name per call until
 * level names are in, and shows them on the row of choice views for that level. userSelect
 * compares a pick with the target and plays the win or lose feedback. The choice rows share the
 * same ImageViews, indexed by level minus 2, and NumberOfSelectedItem hides the current row before
 * switching. Display work goes through GuessConceptUIHandler, and hit/miss counting goes through
 * an optional GameHUD.
 */
package com.valrotra.sensorybox.concepts.guess_game_with_choices;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrotra.expansion.Expansion;
import com.valrotra.layouts.hud.GameHUD;
import com.valrotra.layouts.hud.HUDMode;
import com.valrotra.sensorybox.concepts.R;
import com.valrotra.sensoryboxservers.MediaConstants;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;
import com.valrotra.soundpool.SoundPoolManager;

class GuessConceptLogic {

    private static final String TAG = GuessConceptController.class.getName();
    private final IGuessConceptLookup guessConceptLookup;

    private final Context activityContext;
    /**
     * Target name with .png removed; Items and userSelect compare against it.
     */
    private String correctItem = "";
     /**
      * Position of the target in choiceNames. It is set only when an Items name matches; otherwise
      * it keeps its value from earlier rounds.
      */
     private int correctIndex;
    /**
     * Next free slot in choiceNames, reset to 0 by correctItem.
     */
    private int choiceIndex = 0;
    /**
     * Jagged array where choice[level-2] is the row of views shown for 2, 3 or 4 choices.
     */
    private ImageView[][] choice;
    private GuessConceptUIHandler guessConceptUIHandler;
    private ImageView imageAnimationSpriteSheetView;
    private FrameLayout mainBackgroundLayout;
    private TextView itemTextView;
    /**
     * Number of choices per round, from 2 to 4. It starts at 2, so choice[0] is used by default.
     */
    private int level = 2;
    private String[] choiceNames;
    private GameHUD gameHUD;
    private Expansion expansion;

    GuessConceptLogic(ProcessMessageActivity activity, IGuessConceptLookup conceptLookUp, Context passActivityContext,
                      Expansion passExpansion) {
        guessConceptLookup = conceptLookUp;
        activityContext = passActivityContext;
        expansion = passExpansion;
        guessConceptUIHandler = new GuessConceptUIHandler(conceptLookUp, activity);
        imageAnimationSpriteSheetView = activity.findViewById(R.id.animationSpriteSheetView);
        mainBackgroundLayout = activity.findViewById(R.id.MainBackgroundLayout);
        itemTextView = activity.findViewById(R.id.itemTextView);

        choiceNames = new String[4];
        // Rows reuse the same views. Level 2 uses Second and Third, level 3 uses First, Center and
        // Last, and level 4 uses First, Second, Third and Last. ChoiceCenter is filled in further
        // down.
        choice=new ImageView[3][];
        choice[2] = new ImageView[4];
        choice[0] = new ImageView[2];
        choice[1] = new ImageView[3];
        choice[2][0] = choice[1][0] = activity.findViewById(R.id.ChoiceFirst);
        choice[0][0]=choice[2][1] = activity.findViewById(R.id.ChoiceSecond);
        choice[0][1]=choice[2][2] = activity.findViewById(R.id.ChoiceThird);
        choice[1][2]=choice[2][3] = activity.findViewById(R.id.ChoiceLast);

        // On API levels above 23, or when the lower-cased model name contains x96s, Second and
        // Third get fixed pixel margins. Second gets 540 on the left and Third 540 on the right,
        // and both get 98 at the bottom.
        if(Build.VERSION.SDK_INT>23 ||Build.MODEL.toLowerCase().contains("x96s")){
            ImageView iv = activity.findViewById(R.id.ChoiceSecond);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)iv.getLayoutParams();
            layoutParams.setMargins(540,0,10,98);
            iv.setLayoutParams(layoutParams);
             iv = activity.findViewById(R.id.ChoiceThird);
            layoutParams = (ViewGroup.MarginLayoutParams)iv.getLayoutParams();
            layoutParams.setMargins(0,0,540,98);
            iv.setLayoutParams(layoutParams);
        }
        choice[1][1] = activity.findViewById(R.id.ChoiceCenter);

       // Background setup runs only when the text view, the sprite view and all five choice views
       // were found. Otherwise it is skipped and only an error is logged.
       if ( (null == itemTextView) || (null == imageAnimationSpriteSheetView) || choice[2][0]==null ||
                choice[2][1]==null ||choice[2][2]==null ||choice[2][3]==null || choice[1][1] == null) {
            Log.e(TAG, "GuessConceptController: imageAnimationSpriteSheetView = null");
        } else {
            guessConceptUIHandler.initBackground(mainBackgroundLayout, imageAnimationSpriteSheetView, expansion);
        }

    }

    /**
     * Same views as above, with the app's own drawables (no expansion) and a HUD that counts hits
     * and misses.
     */
    GuessConceptLogic(ProcessMessageActivity activity, IGuessConceptLookup conceptLookUp, Context passActivityContext,
                      GameHUD passGameHUD) {
        // Delegates with a null expansion, then stores the HUD, which the delegated constructor
        // leaves null.
        this(activity, conceptLookUp, passActivityContext, (Expansion) null);
        gameHUD = passGameHUD;
    }

    String correctItem(String item) {
        // For example, cat.png becomes cat, the key used on the lines below.
        correctItem = guessConceptLookup.resourceNameLookUp(item);
        guessConceptUIHandler.clearSoundItem(imageAnimationSpriteSheetView,itemTextView);
        guessConceptUIHandler.prepareItemAnimations(imageAnimationSpriteSheetView, correctItem);
        // The name must be a key of the display-item map. For any other name get returns null and
        // the next line throws NullPointerException.
        IGuessResourceDisplayItem guessResourceDisplayItem = guessConceptLookup.getGuessResourceDisplayItems().get(correctItem);
        int hintResourceId = guessResourceDisplayItem.getHintIdString();
        // A hint id of 0 means no hint text. In that case the text view is not made visible and
        // the bordered background is not set.
        if(hintResourceId != 0) {
            if(ProcessMessageActivity.debugMode)
            Log.d(TAG, "Resource String :" + activityContext.getResources().getString(hintResourceId));
            itemTextView.setVisibility(View.VISIBLE);
            imageAnimationSpriteSheetView.setBackgroundResource(R.drawable.imageview_border);
            guessConceptUIHandler.prepareItemTextAnimation(itemTextView, correctItem);
        }
        // Choices are collected from slot 0 again, so CorrectItem must come before the Items calls
        // of the same round.
        choiceIndex = 0;
        return ProcessMessageActivity.REQ_SUC;
    }

    String userSelect(String item) {
        // For example, with correctItem cat, UserSelect cat.png wins and dog.png loses.
        if(guessConceptLookup.resourceNameLookUp(item).equals(correctItem)) {
            guessConceptUIHandler.onWinCorrectItem(imageAnimationSpriteSheetView, choice[level-2],
                    itemTextView, correctItem,correctIndex);
            // A hit is counted only when a HUD exists and is in Counters mode; getHUDMode reports
            // None when there is no HUD.
            if (HUDMode.Counters.equals(getHUDMode()) && gameHUD != null) {
                gameHUD.addHit();
            }
        }
        else {
            guessConceptUIHandler.playLoseSound(imageAnimationSpriteSheetView);
            Log.d(TAG, "userSelect: play lose sound"+guessConceptLookup.getLoseSound());

            if (HUDMode.Counters.equals(getHUDMode()) && gameHUD != null) {
                gameHUD.addMiss();
            }
         }
        return ProcessMessageActivity.REQ_SUC;
    }



    String resetCounters() {
        // Without a HUD nothing is reset, but the command still answers success.
        if (gameHUD != null) {
            gameHUD.resetCounters();
        }
        else {
            Log.e(TAG, "resetCounters: reset called when no hud");
        }
        return ProcessMessageActivity.REQ_SUC;
    }

    String startGame() {
        guessConceptUIHandler.playBtnSound(imageAnimationSpriteSheetView);
        // The sprite view is hidden before the game background is loaded through the UI handler.
        imageAnimationSpriteSheetView.setVisibility(View.GONE);
        guessConceptUIHandler.onLoadGame(mainBackgroundLayout, imageAnimationSpriteSheetView, guessConceptLookup.getBackgroundDrawableResId());
        return ProcessMessageActivity.REQ_SUC;
    }
    String NumberOfSelectedItem(String value) {
        int newLevel = Integer.parseInt(value);
        // Accepts only 2 to 4: newLevel - 2 must index choice (length 3), and newLevel must fit
        // choiceNames (length 4). A non-numeric value makes parseInt throw
        // NumberFormatException.
        if (newLevel < 2 || newLevel - 2 >= choice.length || newLevel > choiceNames.length) {
            return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
        }
        // Stops animations on the old level's row and hides it before level changes. choiceIndex
        // is left as is until correctItem resets it.
        for(int i=0;i<choice[level-2].length;i++) {
            choice[level-2][i].clearAnimation();
            choice[level-2][i].setVisibility(View.INVISIBLE);
        }
        level = newLevel;
        return ProcessMessageActivity.REQ_SUC;
    }
    String Items(String name) {
        
        // Names past the level count are ignored but still answered with success.
        if(choiceIndex>=level)
            return  ProcessMessageActivity.REQ_SUC;
        choiceNames[choiceIndex] = guessConceptLookup.resourceNameLookUp(name);
        // Example at level 3 with target cat: dog.png, cat.png and cow.png fill slots 0 to 2 and
        // set correctIndex to 1. The third call brings choiceIndex to 3 and shows the row.
        if(choiceNames[choiceIndex].equals(correctItem))
            correctIndex= choiceIndex;

        choiceIndex++;
        if(choiceIndex>=level) {
            // Makes the row fully opaque before showItems puts the names on it.
            for(int i=0;i<choice[level-2].length;i++)
                choice[level-2][i].setAlpha(1f);
            guessConceptUIHandler.showItems(choice[level-2],choiceNames);
        }
        return ProcessMessageActivity.REQ_SUC;

    }

    public void release() {
        // The HUD receives the default SharedPreferences of the sprite view's context, so that
        // view must be non-null here.
        guessConceptUIHandler.release(imageAnimationSpriteSheetView);
        if (gameHUD != null) {
            gameHUD.release(PreferenceManager.getDefaultSharedPreferences(imageAnimationSpriteSheetView.getContext()));
        }
    }

    private HUDMode getHUDMode() {
        if (gameHUD == null) {
            return HUDMode.None;
        }
        return gameHUD.getMode();
    }

    public void setSoundPoolManager(SoundPoolManager soundPoolManager) {
        guessConceptUIHandler.setSoundPoolManager(soundPoolManager);
    }

    public String audioVolume(String value)
    {
        // Example: "0.5" sets 0.5. An unparseable value falls back to DEFAULT_SOUND_LEVEL and
        // still returns success. Only NumberFormatException is caught, so a null value throws.
        float volume = MediaConstants.DEFAULT_SOUND_LEVEL;
        try {
            volume = Float.parseFloat(value);
        }
        catch (NumberFormatException ex)
        {
            ex.printStackTrace();
            Log.e("SensoryBoxMethods", "Setting to default volume after wrong argument: " + value);
        }
        MediaConstants.setMainStreamVolume(activityContext,volume,AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        return ProcessMessageActivity.REQ_SUC;
    }


}
