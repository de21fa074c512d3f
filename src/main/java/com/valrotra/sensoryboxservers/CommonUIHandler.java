/*
 * Acts as the UI-side front: it owns one StatusHandler built from the activity and forwards
 * lifecycle calls (init, pause, release) and status messages to it. It also returns that handler
 * as the file reporter, and it can hide the navigation and status bars of a given activity.
 */
package com.valrotra.sensoryboxservers;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

public class CommonUIHandler {

	private static final String TAG = CommonUIHandler.class.getName();
	private final StatusHandler mStatusHandler;
	
	
	CommonUIHandler(ProcessMessageActivity processMessageActivity) {
		
		mStatusHandler = new StatusHandler(processMessageActivity);
		
	}
	
	void hideBars(final Activity activity) {
		if (activity != null) {
			View decorView = activity.getWindow().getDecorView();
			// Hide the navigation and status bars.
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
			// Both flags go in one call, so the navigation bar and the status bar are hidden
			// together.
			decorView.setSystemUiVisibility(uiOptions);
		} else {
			if (ProcessMessageActivity.debugMode)
				Log.e(TAG, "hideBars: null activity passed, can't hide bars");
		}
	}

	void release() {
		mStatusHandler.release();
	}

	void pause() {
		mStatusHandler.pause();
	}
	
	public void init(boolean debugMode) {
		mStatusHandler.init(debugMode);
	}
	
	
	void sendEmptyMessage(int what) { mStatusHandler.sendEmptyMessage(what); }
	
	
	public void sendMessage(String bundleKey, String message, int statusCode) {
		mStatusHandler.sendMessage(bundleKey, message,statusCode);
	}

	public void sendBundle(Bundle data, int messageType) {
		mStatusHandler.sendBundle(data, messageType);
	}
	
	IFileReporter getFileReporter() {
		// Returns the StatusHandler itself, so file reports go to the same handler that carries
		// status messages.
		return mStatusHandler;
	}




}
