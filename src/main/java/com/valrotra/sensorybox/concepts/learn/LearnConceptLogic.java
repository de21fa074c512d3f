/*
 * Applies commands to the screen's views: it holds the splash, item, category and optional
 * fit-screen views, plus a UI handler that draws items and categories into them. The drawing in
 * StartGame, Clear, SelectedItem and SelectedCategory is posted to a view so that it runs on the
 * UI thread after the reply code has already returned, while ShowHomeCategory and release act on
 * the calling thread. The UI handler must be set before any display method runs, and an expansion
 * file stored earlier is handed to it when it is set.
 */
package com.valrotra.sensorybox.concepts.learn;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.valrotra.expansion.Expansion;
import com.valrotra.sensoryboxservers.MediaConstants;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;

public class LearnConceptLogic implements ILearnConceptLogic {

    /**
     * Used only to set the stream volume in audioVolume.
     */
    private final Context activityContext;
    private final ImageView splashView;
    private final ImageView itemDrawableView;
    private final ImageView categoryDrawableView;
    private final TextView categoryTextView;
    private final TextView itemTextView;
    /**
     * May stay null; each use inside this class checks it first, but callers of its getter may
     * receive null.
     */
    private ImageView itemDrawableViewFitScreen;
    /**
     * Set through setLearnConceptUIHandler; StartGame, Clear, both select methods and
     * ShowHomeCategory need it set, while release does nothing when it is null.
     */
    private LearnConceptUIHandler learnConceptUIHandler;
    private IOnLanguageChanged iOnLanguageChanged;
    /**
     * Kept so that a UI handler set later receives it.
     */
    private Expansion expansion;


        /**
         * The splash view, item and category image views and both text views are required; a null
         * among them throws ExceptionInInitializerError before any field is set. The fit-screen
         * view may be null.
         */
        LearnConceptLogic(ImageView splashView, ImageView itemDrawableView, ImageView categoryDrawableView, ImageView itemDrawableViewFitScreen, TextView categoryTextView, TextView itemTextView, @DrawableRes int splashDrawableResourceId, Context activityContext) {
            if (splashView == null || itemDrawableView == null || categoryTextView == null || itemTextView == null || categoryDrawableView == null)
                throw new ExceptionInInitializerError("Views are not available");
            this.splashView = splashView;
            this.itemDrawableView = itemDrawableView;
            this.categoryDrawableView = categoryDrawableView;
            this.categoryTextView = categoryTextView;
            this.itemTextView = itemTextView;
            this.activityContext = activityContext;
            if (itemDrawableViewFitScreen != null)
            this.itemDrawableViewFitScreen = itemDrawableViewFitScreen;

            // The splash gets its drawable as background and is shown at once; StartGame hides it.
            splashView.setBackgroundResource(splashDrawableResourceId);
            splashView.setVisibility(View.VISIBLE);
        }

    String StartGame() {
        // Posting to the item view runs the clearing on its UI thread, so REQ_SUC returns before
        // the views change.
        itemDrawableView.post(new Runnable() {
            @Override
            public void run() {
                learnConceptUIHandler.clearDisplayedItem(itemDrawableView, itemTextView);
                learnConceptUIHandler.clearDisplayedCategory(categoryDrawableView, categoryTextView);
                splashView.setVisibility(View.INVISIBLE);
            }
        });
        return ProcessMessageActivity.REQ_SUC;
    }

    @Override
    public String Clear() {
        categoryDrawableView.post(new Runnable() {
            @Override
            public void run() {
                learnConceptUIHandler.clearDisplayedItem(itemDrawableView, itemTextView);
                learnConceptUIHandler.clearDisplayedCategory(categoryDrawableView, categoryTextView);
            }
        });
        return ProcessMessageActivity.REQ_SUC;
    }

    /**
     * The handler decides whether to accept the item; on false nothing is posted and the
     * unexpected-parameter reply is returned. An accepted item replaces the previous one: the item
     * views are cleared, then drawn, and the fit-screen view is hidden.
     */
    @Override
    public String SelectedItem(final ILearnResourceDisplayItem resourceDisplayItem) {
        if (learnConceptUIHandler.setResourceDisplayItemEnum(resourceDisplayItem)) {
            itemDrawableView.post(new Runnable() {
                @Override
                public void run() {
                    learnConceptUIHandler.clearDisplayedItem(itemDrawableView, itemTextView);
                    learnConceptUIHandler.showItem(itemDrawableView, itemTextView);
                    if (itemDrawableViewFitScreen != null)
                        itemDrawableViewFitScreen.setVisibility(View.INVISIBLE);
                }
            });
            return ProcessMessageActivity.REQ_SUC;
        } else return ProcessMessageActivity.REQ_ERR_UNEXPECTED_PARAM;
    }

    /**
     * updateCategory runs at once, ahead of the posted drawing. Inside the post, the item views
     * are cleared only when isCategoryChanged reports true, and the category image is made visible
     * again after ShowHomeCategory hid it.
     */
    @Override
    public String SelectedCategory(final ILearnResourceDisplayCategory resourceDisplayCategory) {
        if (learnConceptUIHandler.setResourceDisplayCategoryEnum(resourceDisplayCategory)) {
            learnConceptUIHandler.updateCategory();
            itemDrawableView.post(new Runnable() {
                @Override
                public void run() {
                    if (itemDrawableViewFitScreen != null)
                        itemDrawableViewFitScreen.setVisibility(View.INVISIBLE);

                    if (learnConceptUIHandler.isCategoryChanged())
                        learnConceptUIHandler.clearDisplayedItem(itemDrawableView, itemTextView);
                    learnConceptUIHandler.clearDisplayedCategory(categoryDrawableView, categoryTextView);
                    learnConceptUIHandler.showCategory(categoryDrawableView, categoryTextView);
                    categoryDrawableView.setVisibility(View.VISIBLE);
                }
            });
            return ProcessMessageActivity.REQ_SUC;
        } else return ProcessMessageActivity.REQ_ERR_UNEXPECTED_PARAM;
    }

    /**
     * Does nothing without a UI handler. Otherwise it clears both displays on the calling thread,
     * lets the handler release the four views, then drops the splash background.
     */
    public void release() {
        if (learnConceptUIHandler != null) {
            learnConceptUIHandler.clearDisplayedCategory(categoryDrawableView, categoryTextView);
            learnConceptUIHandler.clearDisplayedItem(itemDrawableView, itemTextView);
            learnConceptUIHandler.release(itemDrawableView, itemTextView, categoryDrawableView, categoryTextView);
            splashView.setBackground(null);
        }
    }

    /**
     * Only an expansion stored before this call is forwarded; setExpansionFile does not pass a
     * later one to the current handler.
     */
    void setLearnConceptUIHandler(LearnConceptUIHandler learnConceptUIHandler) {
        this.learnConceptUIHandler = learnConceptUIHandler;
        if (expansion != null)
            learnConceptUIHandler.setExpansionFile(expansion);
    }

    /**
     * Parses the text as a float: "0.5" gives 0.5f, while "abc" is logged and replaced by
     * MediaConstants.DEFAULT_SOUND_LEVEL. Either way the level is applied and REQ_SUC is returned,
     * so the reply is the same for good and bad arguments.
     */
    public String audioVolume(String volumeText) {
        float streamAudioLevel;
        try {
             streamAudioLevel = Float.parseFloat(volumeText);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
            Log.e("SensoryBoxMethods", "Setting to default volume after wrong argument: " + volumeText);
             streamAudioLevel = MediaConstants.DEFAULT_SOUND_LEVEL;
        }
        MediaConstants.setMainStreamVolume(activityContext, streamAudioLevel, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        return ProcessMessageActivity.REQ_SUC;
    }

        /**
         * The controller calls this only with a non-null listener.
         */
        void setiOnLanguageChanged(final IOnLanguageChanged iOnLanguageChanged) {
            this.iOnLanguageChanged = iOnLanguageChanged;
        }

    /**
     * Forwards the code unchanged; with no listener it only replies success.
     */
    public String changeLanguage(String languageCode) {
        if (iOnLanguageChanged != null)
            iOnLanguageChanged.onLanguageChanged(languageCode);

        return ProcessMessageActivity.REQ_SUC;
    }


    /**
     * Clears both displays directly on the calling thread, not through a post. It shows the
     * fit-screen view if there is one, undoing the hiding done by SelectedItem and
     * SelectedCategory, and hides the category image that SelectedCategory shows, along with the
     * category text.
     */
    String ShowHomeCategory(String params) {
        learnConceptUIHandler.clearDisplayedCategory(categoryDrawableView, categoryTextView);
        learnConceptUIHandler.clearDisplayedItem(itemDrawableView, itemTextView);
        if (itemDrawableViewFitScreen != null)
            itemDrawableViewFitScreen.setVisibility(View.VISIBLE);
        categoryDrawableView.setVisibility(View.INVISIBLE);
        categoryTextView.setVisibility(View.INVISIBLE);
        return ProcessMessageActivity.REQ_SUC;
    }

    /**
     * Exposed as the interface type; null until a handler is set.
     */
    public ILearnConceptUIHandler getLearnConceptUIHandler() {
        return learnConceptUIHandler;
    }

    public ImageView getItemDrawableView() {
        return itemDrawableView;
    }

    public TextView getItemTextView() {
        return itemTextView;
    }

    /**
     * May be null when no fit-screen view was found.
     */
    public ImageView getItemDrawableViewFitScreen() {
        return itemDrawableViewFitScreen;
    }

    public ImageView getCategoryDrawableView() {
        return categoryDrawableView;
    }

    public TextView getCategoryTextView() {
        return categoryTextView;
    }

    /**
     * Stores the file only; setLearnConceptUIHandler is where it reaches a handler.
     */
    void setExpansionFile(Expansion expansionFile) {
        this.expansion = expansionFile;
    }
}
