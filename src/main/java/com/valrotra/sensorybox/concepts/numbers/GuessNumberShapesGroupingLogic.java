/*
 * Runs a number-shapes screen that shows a number as a tens digit, a ones digit and rows of tens
 * and ones item images, while GuessNumberShapeConceptUIHandler does the drawing, animation and
 * sound. Each public request stores its item in correctItem and posts runnables on the views'
 * queue, and each step schedules the next with postDelayed, spacing them by fade-out animation
 * durations. The guess flow (correctItem) fades out the shown items and digits, then shows the new
 * number's tens and ones items. The learn flow (selectedNumber) fades out, sets the number and
 * shows tens, ones and finally the digits with their sound. Steps that implement IQueueRunnable
 * have stop, which removes their pending post, and cancel, which halts what they began and passes
 * the cancel down the chain, so a new request can cut off an older one.
 */
package com.valrotra.sensorybox.concepts.numbers;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valrotra.sensorybox.concepts.R;
import com.valrotra.sensoryboxservers.MediaConstants;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;
import com.valrotra.soundpool.SoundPoolManager;

import java.util.ArrayList;

class GuessNumberShapesGroupingLogic {
	private static final String TAG = GuessNumberShapesGroupingLogic.class.getName();
	private final Context activityContext;
	private final IGuessNumberShapeConceptLookup guessNumberShapeConceptLookup;
	private final GuessNumberShapeConceptUIHandler guessNumberShapeConceptUIHandler;
	private final ImageView onesImageView;
	private final ImageView tensImageView;
	private final ImageView onesWordImageView;
	private final ImageView tensWordImageView;
	private final FrameLayout mainBackgroundLayout;
	/**
	 * Item views in the order of the lookup's ID list; a view's index in this list is the position
	 * passed to the UI handler when it fades out.
	 */
	private final ArrayList<ImageView> onesImageViews;
	private final ArrayList<ImageView> tensImageViews;
	private final ImageView separateLineImageView;

	/**
	 * Built once and reused, so removeCallbacks can find them by identity and a stop followed by a
	 * post leaves at most one pending copy.
	 */
	private final SetDigitsBackGroundRunnable setDigitsBackGroundRunnable;
	private final ShowTensItemsRunnable showTensItemsRunnable;
	private final ShowOnesItemsRunnable showOnesItemsRunnable;
	private final ShowLearnOnesItemsRunnable showLearnOnesItemsRunnable;
	private final ShowLearnTensItemsRunnable showLearnTensItemsRunnable;
	private final DigitFadeInAnimationRunnable digitFadeInAnimationRunnable;
	private final PlayDigitSoundRunnable playDigitSoundRunnable;
	private final SetNumberRunnable setNumberRunnable;
	private FadeOutLearnRunnable fadeOutLearnRunnable;
	/**
	 * The newest guess-flow steps that are made afresh, kept so that release() can remove them.
	 */
	private ItemsFadeOutAnimationRunnable itemsFadeOutAnimationRunnable;
	private Runnable setNextNumberRunnable;
	private DigitFadeInAnimationRunnable winDigitFadeInAnimationRunnable;

	/**
	 * Set by both request methods before validation, so it changes even when they return an error;
	 * steps read it when they run, not when they are posted.
	 */
	private String correctItem = "";
	/**
	 * The number on screen when a learn fade-out starts, captured before the next setNumber.
	 */
	private int prevOnes, prevTens;
	/**
	 * Set when a learn number is shown and cleared when an animation given the listener below
	 * repeats; getDelay uses it to choose the wait before the next number.
	 */
	private boolean isRunning;

	/**
	 * Throws ExceptionInInitializerError if either digit view, either ID list or any item view is
	 * missing; the word views, separate line and background layout are not checked.
	 */
	GuessNumberShapesGroupingLogic(ProcessMessageActivity activity, IGuessNumberShapeConceptLookup guessNumberShapeConceptLookup) {
		this.guessNumberShapeConceptLookup = guessNumberShapeConceptLookup;
		this.activityContext = activity.getActivityContext();
		// Only the repeat callback does anything: it marks the learn sequence as no longer
		// running.
		Animation.AnimationListener landScapeAnimationListener = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				//ignore
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				isRunning = false;
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				//ignore
			}
		};
		this.guessNumberShapeConceptUIHandler = new GuessNumberShapeConceptUIHandler(guessNumberShapeConceptLookup, activity, landScapeAnimationListener);
		this.onesImageView = activity.findViewById(guessNumberShapeConceptLookup.getOnesImageViewID());
		this.tensImageView = activity.findViewById(guessNumberShapeConceptLookup.getTensImageViewID());
		this.onesWordImageView = activity.findViewById(guessNumberShapeConceptLookup.getOnesWordImageViewId());
		this.tensWordImageView = activity.findViewById(guessNumberShapeConceptLookup.getTensWordImageViewId());
		this.mainBackgroundLayout = activity.findViewById(R.id.MainBackgroundLayout);
		this.separateLineImageView = activity.findViewById(guessNumberShapeConceptLookup.getSeparateLineImageViewId());
		this.setDigitsBackGroundRunnable = new SetDigitsBackGroundRunnable();
		this.showTensItemsRunnable = new ShowTensItemsRunnable();
		this.showOnesItemsRunnable = new ShowOnesItemsRunnable();
		this.showLearnOnesItemsRunnable = new ShowLearnOnesItemsRunnable();
		this.showLearnTensItemsRunnable = new ShowLearnTensItemsRunnable();
		this.digitFadeInAnimationRunnable = new DigitFadeInAnimationRunnable();
		this.playDigitSoundRunnable = new PlayDigitSoundRunnable();
		this.setNumberRunnable = new SetNumberRunnable();
		this.fadeOutLearnRunnable = new FadeOutLearnRunnable();
		this.prevOnes = 0;
		this.prevTens = 0;

		if (this.onesImageView == null) throw new ExceptionInInitializerError("onesImageView == null");
		if (this.tensImageView == null) throw new ExceptionInInitializerError("tensImageView == null");
		// Every ID must resolve to a view, and the first one that does not aborts construction
		// with its index in the message.
		ArrayList<Integer> tensImageViewsIDs = guessNumberShapeConceptLookup.getTensImageViewsIDs();
		ArrayList<Integer> onesImageViewsIDs = guessNumberShapeConceptLookup.getOnesImageViewsIDs();
		this.onesImageViews = new ArrayList<>();
		this.tensImageViews = new ArrayList<>();
		if (onesImageViewsIDs == null) {
			Log.e(TAG, "setOnesImageViews: onesImageViewsIDs = null");
			throw new ExceptionInInitializerError("onesImageViewsIDs == null");
		}
		if (tensImageViewsIDs == null) {
			Log.e(TAG, "setTensImageViews: tensImageViewsIDS = null");
			throw new ExceptionInInitializerError("tensImageViewsIDS == null");
		}

		for (int i = 0; i < onesImageViewsIDs.size(); i++) {
			ImageView im = activity.findViewById(onesImageViewsIDs.get(i));
			if (im == null) throw new ExceptionInInitializerError("onesImageViewsIDs number " + i + " == null");
			onesImageViews.add(im);
		}
		for (int i = 0; i < tensImageViewsIDs.size(); i++) {
			ImageView im = activity.findViewById(tensImageViewsIDs.get(i));
			if (im == null) throw new ExceptionInInitializerError("tensImageViewsIDs number " + i + " == null");
			tensImageViews.add(im);
		}
	}

	void initBackground() {

		// Posted rather than called inline, so the handler's background setup runs later on the UI
		// thread's queue.
		onesImageView.post(new Runnable() {
			@Override
			public void run() {

				guessNumberShapeConceptUIHandler.initBackground(separateLineImageView, mainBackgroundLayout, guessNumberShapeConceptLookup, onesImageView, tensImageView);
			}
		});
	}

	/**
	 * Returns the handler's first error string, number format before resources, or REQ_SUC once
	 * the guess fade-out is queued.
	 */
	String correctItem(String item) {
		item = guessNumberShapeConceptLookup.removePngExt(item);
		correctItem = item;
		String numberFormatException = guessNumberShapeConceptUIHandler.checkNumberFormatException(item);
		if (numberFormatException != null) return numberFormatException;
		String resourcesValid = guessNumberShapeConceptUIHandler.isResourcesValid(onesImageView, tensImageView);
		if (resourcesValid != null) return resourcesValid;
		// A new instance per call; only the newest is kept for release, so earlier ones that are
		// still queued are not removed there.
		itemsFadeOutAnimationRunnable = new ItemsFadeOutAnimationRunnable();
		tensImageView.post(itemsFadeOutAnimationRunnable);
		return ProcessMessageActivity.REQ_SUC;
	}

	/**
	 * Unlike correctItem, this lowercases the item and does not strip an extension.
	 */
	String selectedNumber(String item) {
		item = item.toLowerCase();
		correctItem = item;
		String numberFormatException = guessNumberShapeConceptUIHandler.checkNumberFormatException(item);
		if (numberFormatException != null) return numberFormatException;
		String resourcesValid = guessNumberShapeConceptUIHandler.isResourcesValid(onesImageView, tensImageView);
		if (resourcesValid != null) return resourcesValid;
		// Removing the pending fade-out before posting it again keeps one queued copy, so quick
		// repeated calls restart the sequence instead of stacking it.
		fadeOutLearnRunnable.stop();
		onesImageView.post(fadeOutLearnRunnable);
		return ProcessMessageActivity.REQ_SUC;
	}

	void onLoadGame() {
		onesImageView.post(new InitBackgroundAndViewsRunnable());
	}

	/**
	 * The win sound plays at once and the digits fade in after playDigitsSoundDelay.
	 */
	void onWinCorrectItem() {
		onesImageView.post(new PlayWinSoundRunnable());
		winDigitFadeInAnimationRunnable = new DigitFadeInAnimationRunnable();
		onesImageView.postDelayed(winDigitFadeInAnimationRunnable, GuessNumberShapeConceptUIHandler.playDigitsSoundDelay);
	}

	void setSoundPoolManager(SoundPoolManager soundPoolManager) {
		this.guessNumberShapeConceptUIHandler.setSoundPoolManager(soundPoolManager);
	}

	void playLoseSound() {
		this.guessNumberShapeConceptUIHandler.playLoseSound();
	}

	/**
	 * The comparison is exact and case-sensitive against the last stored item.
	 */
	boolean isCorrectItem(String item) {
		item = this.guessNumberShapeConceptLookup.removePngExt(item);
		return item.equals(this.correctItem);
	}

	/**
	 * The views are cleared, and their pending tones removed, before the UI handler (whose release
	 * empties the tone lists) and the lookup are released. The queued steps are removed too, so
	 * none runs after release.
	 */
	void release() {
		guessNumberShapeConceptUIHandler.clearItems(onesImageView, tensImageView, onesImageViews, tensImageViews);
		guessNumberShapeConceptUIHandler.release();
		guessNumberShapeConceptLookup.release();
		for (Runnable step : new Runnable[]{setNextNumberRunnable, setDigitsBackGroundRunnable, showTensItemsRunnable, showOnesItemsRunnable,
				winDigitFadeInAnimationRunnable, fadeOutLearnRunnable, setNumberRunnable, showLearnTensItemsRunnable, showLearnOnesItemsRunnable,
				digitFadeInAnimationRunnable, playDigitSoundRunnable})
			onesImageView.removeCallbacks(step);
		// This step was posted on tensImageView, so it is removed there.
		tensImageView.removeCallbacks(itemsFadeOutAnimationRunnable);
		// Each item view is stopped, emptied and hidden, and the lists are then cleared, so any
		// later step loops over nothing.
		for (ImageView im : onesImageViews) {
			im.removeCallbacks(null);
			im.clearAnimation();
			im.setImageDrawable(null);
			im.setVisibility(View.INVISIBLE);
		}
		for (ImageView im : tensImageViews) {
			im.removeCallbacks(null);
			im.clearAnimation();
			im.setImageDrawable(null);
			im.setVisibility(View.INVISIBLE);
		}
		onesImageViews.clear();
		tensImageViews.clear();
		onesImageView.clearAnimation();
		onesImageView.setImageDrawable(null);
		onesImageView.setVisibility(View.INVISIBLE);

		tensImageView.clearAnimation();
		tensImageView.setImageDrawable(null);
		tensImageView.setVisibility(View.INVISIBLE);

	}

	private class PlayWinSoundRunnable implements Runnable {
		@Override
		public void run() {
			guessNumberShapeConceptUIHandler.playWinSound();
		}
	}

	/**
	 * The guess flow: fade out the current items and digits, then after 100 ms set the new number
	 * and schedule its items.
	 */
	private class ItemsFadeOutAnimationRunnable implements Runnable {
		@Override
		public void run() {
			// getTensNumber and getOnesNumber still return the shown number here, because
			// setNumber only runs in the delayed step below.
			guessNumberShapeConceptUIHandler.checkNumbers(tensImageViews, onesImageViews);
			for (int i = 0; i < tensImageViews.size(); i++) {
				ImageView im = tensImageViews.get(i);
				guessNumberShapeConceptUIHandler.fadeOutItemInRunnable(im, i, guessNumberShapeConceptUIHandler.getTensNumber());
			}
			for (int i = 0; i < onesImageViews.size(); i++) {
				ImageView im = onesImageViews.get(i);
				guessNumberShapeConceptUIHandler.fadeOutItemInRunnable(im, i, guessNumberShapeConceptUIHandler.getOnesNumber());
			}
			onesImageView.post(new FadeOutDigitsRunnable());
			// Assigning the field inside the call keeps the newest delayed step where release can
			// remove it.
			onesImageView.postDelayed(setNextNumberRunnable = new Runnable() {
				@Override
				public void run() {
					guessNumberShapeConceptUIHandler.setNumber(correctItem);
					guessNumberShapeConceptUIHandler.chooseRandomDigitWithImageResourceID();
					showTensItemsRunnable.stop();
					// With a tens fade-out of 600 ms, tens items appear 300 ms after this step and
					// ones items 300 ms after them; digit backgrounds are set after the full ones
					// fade-out duration.
					onesImageView.postDelayed(showTensItemsRunnable, guessNumberShapeConceptUIHandler.scaleTensDigitFadeoutAnimation.getDuration() / 2);

					onesImageView.postDelayed(setDigitsBackGroundRunnable, guessNumberShapeConceptUIHandler.scaleOnesDigitFadeoutAnimation.getDuration());
				}
			}, 100);
		}
	}

	/**
	 * Sets and animates the two digits, then queues the digit's sound.
	 */
	private class DigitFadeInAnimationRunnable implements Runnable, IQueueRunnable {
		@Override
		public void run() {
			guessNumberShapeConceptUIHandler.setDigitsBackground(onesImageView, tensImageView);
			guessNumberShapeConceptUIHandler.startDigitsAnimation(onesImageView, tensImageView);
			onesImageView.post(playDigitSoundRunnable);
		}

		@Override
		public void stop() {
			// Removes the instance held in the digitFadeInAnimationRunnable field, whichever
			// instance this is called on.
			onesImageView.removeCallbacks(digitFadeInAnimationRunnable);
		}

		@Override
		public void cancel() {
			// Stops the sound of the current correctItem and the tens digit fade-in.
			guessNumberShapeConceptUIHandler.stopDigitSound(correctItem);
			guessNumberShapeConceptUIHandler.stopFadeInAnimation(tensImageView);
		}
	}

	private class PlayDigitSoundRunnable implements Runnable {
		@Override
		public void run() {
			guessNumberShapeConceptUIHandler.playDigitSound(correctItem);
		}
	}

	private class FadeOutDigitsRunnable implements Runnable {

		@Override
		public void run() {
			guessNumberShapeConceptUIHandler.startDigitsFadeOut(onesImageView, tensImageView);
		}
	}

	private class InitBackgroundAndViewsRunnable implements Runnable {
		@Override
		public void run() {
			guessNumberShapeConceptUIHandler.playBtnSound();
			guessNumberShapeConceptUIHandler.initBackgroundAndViews(mainBackgroundLayout, onesWordImageView, tensWordImageView, tensImageView, onesImageView,
					separateLineImageView);
		}
	}

	/**
	 * Shows the guess flow's tens items, then queues the ones items.
	 */
	private class ShowTensItemsRunnable implements Runnable, IQueueRunnable {
		@Override
		public void run() {
			// The pending ones step is removed and its effects halted first, so ones from an
			// earlier number cannot appear after these tens.
			showOnesItemsRunnable.stop();
			showOnesItemsRunnable.cancel();
			guessNumberShapeConceptUIHandler.stopFadeOutAnimation(onesImageView, tensImageView, tensImageViews, onesImageViews);
			guessNumberShapeConceptUIHandler.showTensViews(tensImageViews);
			// Uses half the tens fade-out duration again, matching the gap before this step.
			onesImageView.postDelayed(showOnesItemsRunnable, guessNumberShapeConceptUIHandler.scaleTensDigitFadeoutAnimation.getDuration() / 2);
		}

		@Override
		public void stop() {
			onesImageView.removeCallbacks(showTensItemsRunnable);
		}

		/**
		 * Cascades: ones step, then digit fade-in, then the tens item animations.
		 */
		@Override
		public void cancel() {
			showOnesItemsRunnable.cancel();
			showOnesItemsRunnable.stop();
			guessNumberShapeConceptUIHandler.stopTenAnimations(tensImageViews);
		}
	}

	/**
	 * Shows the ones items; in the guess flow this is the last item step, and the digits fade in
	 * only after a win.
	 */
	private class ShowOnesItemsRunnable implements Runnable, IQueueRunnable {
		@Override
		public void run() {
			digitFadeInAnimationRunnable.stop();
			digitFadeInAnimationRunnable.cancel();
			guessNumberShapeConceptUIHandler.showOnesViews(onesImageViews);
		}

		@Override
		public void stop() {
			onesImageView.removeCallbacks(showOnesItemsRunnable);
		}

		@Override
		public void cancel() {
			digitFadeInAnimationRunnable.cancel();
			digitFadeInAnimationRunnable.stop();
			guessNumberShapeConceptUIHandler.stopOneAnimations(onesImageViews);
		}
	}

	/**
	 * The learn flow's tens step; unlike the guess flow it does not stop fade-outs, which
	 * SetNumberRunnable does just before.
	 */
	private class ShowLearnTensItemsRunnable implements Runnable, IQueueRunnable {
		@Override
		public void run() {
			showLearnOnesItemsRunnable.stop();
			showLearnOnesItemsRunnable.cancel();
			guessNumberShapeConceptUIHandler.showTensViews(tensImageViews);
			// With a tens items delay of 500 ms and a ones fade-out of 400 ms, the ones items
			// appear 700 ms after this step.
			onesImageView.postDelayed(showLearnOnesItemsRunnable,
					guessNumberShapeConceptUIHandler.getTensItemsDelay() + guessNumberShapeConceptUIHandler.scaleOnesDigitFadeoutAnimation.getDuration() / 2);
		}

		@Override
		public void stop() {
			onesImageView.removeCallbacks(showLearnTensItemsRunnable);
		}

		@Override
		public void cancel() {
			showLearnOnesItemsRunnable.cancel();
			showLearnOnesItemsRunnable.stop();
			guessNumberShapeConceptUIHandler.stopTenAnimations(tensImageViews);
		}
	}

	/**
	 * The learn flow's ones step, which also queues the digit fade-in and its sound.
	 */
	private class ShowLearnOnesItemsRunnable implements Runnable, IQueueRunnable {
		@Override
		public void run() {
			digitFadeInAnimationRunnable.stop();
			digitFadeInAnimationRunnable.cancel();
			guessNumberShapeConceptUIHandler.showOnesViews(onesImageViews);
			// The wait covers the tens delay plus the ones delay with its extra, so the digits
			// appear after both item rows.
			onesImageView.postDelayed(digitFadeInAnimationRunnable,
					guessNumberShapeConceptUIHandler.getTensItemsDelay() + guessNumberShapeConceptUIHandler.getOnesItemsDelayWithExtra());
		}

		@Override
		public void stop() {
			onesImageView.removeCallbacks(showLearnOnesItemsRunnable);
		}

		@Override
		public void cancel() {
			digitFadeInAnimationRunnable.cancel();
			digitFadeInAnimationRunnable.stop();
			guessNumberShapeConceptUIHandler.stopOneAnimations(onesImageViews);
		}
	}

	private class SetDigitsBackGroundRunnable implements Runnable {
		@Override
		public void run() {
			guessNumberShapeConceptUIHandler.setDigitsBackground(onesImageView, tensImageView);
		}
	}

	/**
	 * Starts a learn request: fades out what is shown and schedules the new number.
	 */
	private class FadeOutLearnRunnable implements Runnable, IQueueRunnable {
		@Override
		public void run() {
			setNumberRunnable.stop();
			// Read before setNumber, so these hold the number now on screen, which the fade-outs
			// need.
			prevTens = guessNumberShapeConceptUIHandler.getTensNumber();
			prevOnes = guessNumberShapeConceptUIHandler.getOnesNumber();
			guessNumberShapeConceptUIHandler.startLearnItemsFadeOut(onesImageViews, tensImageViews, prevOnes, prevTens);
			guessNumberShapeConceptUIHandler.startLearnDigitsFadeOut(onesImageView, tensImageView, prevTens);
			// Cancels the whole chain after it, from the tens step down to the digit sound, so no
			// step of the old number runs after the fade-out.
			setNumberRunnable.cancel();
			onesImageView.postDelayed(setNumberRunnable, setNumberRunnable.getDelay());
		}

		@Override
		public void stop() {
			onesImageView.removeCallbacks(fadeOutLearnRunnable);
		}

		@Override
		public void cancel() {
			setNumberRunnable.cancel();
		}
	}

	/**
	 * Parses the new number from correctItem, shows it and starts the learn chain.
	 */
	private class SetNumberRunnable implements Runnable, IQueueRunnable {

		@Override
		public void run() {
			isRunning = true;
			// Halts the fade-outs begun by FadeOutLearnRunnable before new items are shown.
			guessNumberShapeConceptUIHandler.stopFadeOutAnimation(onesImageView, tensImageView, tensImageViews, onesImageViews);
			showLearnTensItemsRunnable.stop();
			// the number follows a six-character prefix in correctItem
			guessNumberShapeConceptUIHandler.setNumber(Integer.valueOf(correctItem.substring(6)));
			guessNumberShapeConceptUIHandler.chooseRandomDigitWithImageResourceID();
			onesImageView.postDelayed(showLearnTensItemsRunnable, guessNumberShapeConceptUIHandler.scaleTensDigitFadeoutAnimation.getDuration() / 2);
		}

		@Override
		public void stop() {
			// Also removes a pending digits-background step, so none from the guess flow lands on
			// the new number.
			onesImageView.removeCallbacks(setNumberRunnable);
			onesImageView.removeCallbacks(setDigitsBackGroundRunnable);
		}

		@Override
		public void cancel() {
			showLearnTensItemsRunnable.cancel();
			showLearnTensItemsRunnable.stop();
		}

		/**
		 * While a sequence runs, the wait is a full tens fade-out (for example 800 ms) so the old
		 * number can fade; otherwise it is 10 ms.
		 */
		long getDelay() {
			return isRunning ? guessNumberShapeConceptUIHandler.scaleTensDigitFadeoutAnimation.getDuration() : 10;
		}
	}

	/**
	 * Always returns REQ_SUC: a value such as "0.5" sets that volume, while an unparsable one
	 * falls back to DEFAULT_SOUND_LEVEL.
	 */
	public String audioVolume(String value) {
		float volume;
		try {
			volume = Float.parseFloat(value);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			volume = MediaConstants.DEFAULT_SOUND_LEVEL;
			Log.e("SensoryBoxMethods", "Setting to default volume after wrong argument: " + value);
		}
		// FLAG_REMOVE_SOUND_AND_VIBRATE asks the audio manager to change the volume without its
		// feedback sound or vibration.
		MediaConstants.setMainStreamVolume(activityContext, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		return ProcessMessageActivity.REQ_SUC;
	}
}
