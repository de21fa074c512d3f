/*
 * Base for guess-the-shape games. It loads the game's sounds in a background task and registers
 * six named request handlers in methodsMap when invoke runs. Subclasses implement the abstract ui_
 * methods that react on screen. A CorrectItem request stores the expected item name. A later
 * UserSelect is compared against it and leads to a win reaction, a preview or the lose sound, and
 * it updates the HUD counters when the HUD is in counter mode. release cancels loading, frees the
 * sound pool, releases the HUD and cancels both animations.
 */
package com.valrotra.sensoryboxservers;

import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.animation.AlphaAnimation;

import com.valrotra.layouts.hud.HUDMode;
import com.valrotra.soundpool.IOnLoadSuccessfulHandler;
import com.valrotra.soundpool.InitSoundsAsyncTask;
import com.valrotra.soundpool.SoundPoolManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class GuessShapeGameMethods extends SensoryBoxMethods implements IOnLoadSuccessfulHandler {

	protected final AlphaAnimation fadeOutAlphaAnimation;
	protected final AlphaAnimation fadeInAlphaAnimation;
    protected final ProcessMessageActivity processMessageActivity;
    private final InitSoundsAsyncTask initSoundsAsyncTask;
	private List<Integer> sounds;
	protected SoundPoolManager soundPoolManager;
	
	private final int btnSoundResID;
	private final int loseSoundResId;
	private final int winSoundResId;
	protected HashMap<String, ArrayList<Integer>> resourceNamesWinSoundsIds;
	/**
	 * The first CorrectItem sets this to false; nothing in this class sets it back to true.
	 */
	protected boolean correctItemNotSent = true;
	/**
	 * The expected item name with ".png" removed. It is empty until the first CorrectItem, and
	 * invoke resets it to empty.
	 */
	protected String _previousCorrectItem = "";
	private static final String TAG = GuessShapeGameMethods.class.getName();
	private IOnGuessLanguageChanged iOnGuessLanguageChanged;
	
	
	public GuessShapeGameMethods(ProcessMessageActivity processMessageActivity, 
			int btnSoundResID, int loseSoundResId, int winSoundResId, int soundsArrayResId,
			List<Integer> sounds) {
		this.processMessageActivity = processMessageActivity;
		this.btnSoundResID = btnSoundResID;
		this.loseSoundResId = loseSoundResId;
		this.winSoundResId = winSoundResId;
		this.sounds = sounds;
        // The fade-out lasts 6000 ms. The fade-in below lasts 2000 ms and starts after 2 ms.
        fadeOutAlphaAnimation = new AlphaAnimation(1, 0);
		fadeOutAlphaAnimation.setDuration(6000);
		fadeOutAlphaAnimation.setStartOffset(0);
		
		fadeInAlphaAnimation = new AlphaAnimation(0, 1);
		fadeInAlphaAnimation.setDuration(2000);
		fadeInAlphaAnimation.setStartOffset(2);

		initSoundsAsyncTask = new InitSoundsAsyncTask(this, new WeakReference<>(processMessageActivity), R.id.loadingProgressBar);
		// Sound loading starts as soon as the object is built, before invoke, so release may
		// cancel it while it is still running.
		initSoundsAsyncTask.execute();
	}
	
	protected void initMaps(int teddybearSoundsStringArray) {
	}
	
	protected String resourceNameLookUp(String key) {
		// Removes every ".png" in the key: "star.png" becomes "star".
		return key.replace(".png", "");
	}
	
	protected abstract void ui_onLoadGame();
	protected abstract void ui_prepareNextItemAnimations();
	protected abstract void ui_onWinCorrectItem();
	protected abstract void ui_previewItem();
	

	
	@Override
	public void invoke() {
		

		_previousCorrectItem = "";


		// soundPoolManager is assigned here, so UserSelect, StartGame and the win-sound methods
		// depend on invoke having run.
		soundPoolManager = SoundPoolManager.getInstance();
		
		// Replaces any earlier map, so calling invoke again drops the previous handlers.
		methodsMap = new HashMap<String, SensoryBoxMethodSafeRunnable>();

		methodsMap.put("CorrectItem", new SensoryBoxMethodSafeRunnable() {
			protected String run(ArrayList<String> parameters) throws Exception {

				// The parameter count is checked before any work. A wrong count returns the error
				// code without side effects.
				if (parameters.size() != 1)
					return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
				correctItem(parameters.get(0));
				return ProcessMessageActivity.REQ_SUC;

			}
		});


		methodsMap.put("UserSelect", new SensoryBoxMethodSafeRunnable() {
			protected String run(ArrayList<String> parameters) throws Exception {

				
				if (parameters.size() != 1)
					return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
				String item = parameters.get(0);
				userSelect(item);
				return ProcessMessageActivity.REQ_SUC;
			}
		});


		methodsMap.put("ResetCounters", new SensoryBoxMethodSafeRunnable() {
			protected String run(ArrayList<String> parameters) throws Exception {

				// Takes no parameters and does not check them; extra arguments are ignored.
				resetCounters();

				return ProcessMessageActivity.REQ_SUC;
			}
		});


		

		methodsMap.put("StartGame", new SensoryBoxMethodSafeRunnable() {
			protected String run(ArrayList<String> parameters) throws Exception {

				startGame();
				return ProcessMessageActivity.REQ_SUC;
			}
		});

		methodsMap.put("AudioVolume", new SensoryBoxMethodSafeRunnable() {
			protected String run(ArrayList<String> parameters) throws Exception {
				if (parameters.size() != 1)
					return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;

				audioVolume(parameters.get(0));
				return ProcessMessageActivity.REQ_SUC;
			}
		});

		methodsMap.put("ChangeLanguage", new SensoryBoxMethodSafeRunnable() {
			protected String run(ArrayList<String> parameters) throws Exception {
				Log.d(TAG, "run() called with: params = [" + parameters + "]");
				if (parameters.size() != 1)
					return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;

				// Without a listener the request still reports success.
				if (iOnGuessLanguageChanged != null)
					iOnGuessLanguageChanged.onGuessLanguageChanged(parameters.get(0));
				return ProcessMessageActivity.REQ_SUC;
			}
		});
	}
	




	
	@Override
	public List <Integer> getSounds() {
		return sounds;
		
	}

	@Override
	public void release() {

		initSoundsAsyncTask.cancel(true);

		SoundPoolManager soundPoolManager = SoundPoolManager.getInstance();

		if (soundPoolManager != null) {
			if (ProcessMessageActivity.debugMode)
				Log.d(TAG, "release: soundPoolManager cancelling loading");
			soundPoolManager.setCancelled(true);
			// The manager is marked cancelled before it is released, so pending loading can see
			// the cancellation.
			soundPoolManager.release(processMessageActivity);
		}



		if (gameHUD != null)
			gameHUD.release(PreferenceManager.getDefaultSharedPreferences(processMessageActivity));

		fadeInAlphaAnimation.cancel();
		fadeOutAlphaAnimation.cancel();

		super.release();
	}
	
	
	
	protected void userSelect(String item) {
		item = resourceNameLookUp(item);	
		// Both names are compared after removing ".png", so "circle.png" matches an expected
		// "circle". The value "-10" asks for a preview, unless it equals the expected item, which
		// is checked first.
		if (item.equals(_previousCorrectItem)) {
			
			ui_onWinCorrectItem();
			
			// Counters change only in Counters mode. getHUDMode reports None when there is no HUD.
			if (getHUDMode() == HUDMode.Counters && gameHUD != null)
				gameHUD.addHit();
			
		} else if (item.equals("-10")) {
			ui_previewItem();
		} else {

			soundPoolManager.playSound(loseSoundResId);
			if (getHUDMode() == HUDMode.Counters && gameHUD != null)
				gameHUD.addMiss();
			
		}
	}
	
	private HUDMode getHUDMode() {
		if (gameHUD == null) {
			return HUDMode.None;
		}
		
		return gameHUD.getMode();
	}


	protected void correctItem(String item) {
		if (correctItemNotSent) {
			correctItemNotSent = false;
		}
		_previousCorrectItem = resourceNameLookUp(item);
		
		ui_prepareNextItemAnimations();
	}




	protected void playCharacterWinSound() {
		String searchItem = _previousCorrectItem;
		// A subclass must fill resourceNamesWinSoundsIds before this runs. The lookup uses the
		// stripped expected name.
		if (!resourceNamesWinSoundsIds.containsKey(searchItem)) {
			if (ProcessMessageActivity.debugMode)
				Log.e(processMessageActivity.TAG, "No win sound found for resource: " + searchItem);
			return;
		}
		// Current playback is stopped before the chosen sound plays.
		soundPoolManager.stop();
		ArrayList<Integer> arrayList = resourceNamesWinSoundsIds.get(searchItem);
		// Each entry is equally likely; an empty list throws IndexOutOfBoundsException.
		int selectedSound = arrayList.get((int) (Math.random() * arrayList.size()));
		soundPoolManager.playSound(selectedSound);
		
	}
	
	
	protected void playWinSound() {
		soundPoolManager.playSound(winSoundResId);
	}

	
	private void resetCounters() { 
		if (gameHUD != null) {
			gameHUD.resetCounters();
		} else {
			Log.e(TAG, "resetCounters: reset called when no hud");
		}
	}

	private void startGame() {
		soundPoolManager.playSound(btnSoundResID);

        ui_onLoadGame();
	}



	private void audioVolume(String volumeS) {
		 float volumeLeft;
		    try
		    {
		    	// For example, "0.5" becomes 0.5f. Any unparsable text falls back to the default
		    	// level.
		    	volumeLeft  = Float.parseFloat(volumeS);
		    } 
		    catch(NumberFormatException nfe)
		    {
		    	volumeLeft = MediaConstants.DEFAULT_SOUND_LEVEL;
		        nfe.printStackTrace();
		        Log.e("SensoryBoxMethods", "Setting to default volume after wrong argument: " + volumeS);
		    }
		    
	    // No range check happens here; the parsed or default level goes straight to
	    // MediaConstants.
	    MediaConstants.setMainStreamVolume(processMessageActivity.getActivityContext(), volumeLeft, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
	}

	public void setiOnGuessLanguageChanged(IOnGuessLanguageChanged iOnGuessLanguageChanged) {
		this.iOnGuessLanguageChanged = iOnGuessLanguageChanged;
	}
}
