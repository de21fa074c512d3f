/*
 * Keeps one lights controller connected to a Wi-Fi lights bridge by running two tasks on a single
 * Timer thread. A scan task looks for a bridge, and a ping task checks that a found bridge still
 * answers. enabledLightScan and disableLightsScan flip which of the two does work, and a failed
 * ping switches back to scanning. The controller field is shared between the timer thread,
 * broadcast callbacks and request callers, so writes to it go through syncLockLightsController.
 * Version 3.0 discovery finishes through broadcasts caught by receiver, which wake the waiting
 * scan through syncLock, while version 2.0 discovery goes through a BridgeHandler.
 */
package com.valrotra.lights.milights;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.valrotra.lights.ILightsUIHandler;
import com.valrotra.network.InternetConnection;
import com.valrotra.network.NetworkType;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

class LightsManager {
	private static final String TAG = LightsManager.class.getName(); 
	
	/**
	 * Scan period in milliseconds; the first scan run is scheduled with no delay at construction.
	 */
	private static final long SCAN_WIFI_LIGHTS_BRIDGE_INTERVAL = 3000;
	private static final long PING__WIFI_LIGHTS_BRIDGE_INTERVAL = 6000;
	/**
	 * The ping task starts this many milliseconds after the scan task and then repeats every 6000
	 * ms. Both share one Timer thread, so a long scan run delays the ping.
	 */
	public static final int PING_LIGHTS_BRIDGE_OFFSET_FROM_SCAN_LIGHTS_TASK = 1000;

	private final ILightsUIHandler iLightsUIHandler;
	private final Timer findWifiLightsBridgeTimer;
	private final FindWifiLightsBridgeTimerTask findWifiLightsBridgeTimerTask;
	private final PingLightsBridgeTimerTask pingLightsBridgeTimerTask;
	private static final Object syncLockLightsController = new Object();
	private volatile LightsSensoryBoxMethods lightsController;
	/**
	 * Starts true so the ping task does nothing until a scan succeeds and sets it false.
	 */
	private volatile boolean lightsControllerLost = true;
	private BridgeHandler V20bridgeHandler;
	/**
	 * Thread running the current scan, kept so cancelV20Bridge can interrupt it.
	 */
	private volatile Thread scanThread;
	private NetworkType networkType;
	private final String boundClassName;
	
	/**
	 * Both tasks are scheduled at once but start disabled, since their enabled flags default to
	 * false. Nothing is scanned until enabledLightScan is called.
	 */
	LightsManager(final ILightsUIHandler listener, final String boundClassName) {
		iLightsUIHandler = listener; 
		this.boundClassName = boundClassName;
		setNetworkType(NetworkType.DEFAULT);
		findWifiLightsBridgeTimer = new Timer();
		findWifiLightsBridgeTimerTask = new FindWifiLightsBridgeTimerTask();
		findWifiLightsBridgeTimer.schedule(findWifiLightsBridgeTimerTask, 0, SCAN_WIFI_LIGHTS_BRIDGE_INTERVAL);
		pingLightsBridgeTimerTask = new PingLightsBridgeTimerTask();
		findWifiLightsBridgeTimer.schedule(pingLightsBridgeTimerTask, PING_LIGHTS_BRIDGE_OFFSET_FROM_SCAN_LIGHTS_TASK, PING__WIFI_LIGHTS_BRIDGE_INTERVAL);
	}
	
	private class PingLightsBridgeTimerTask extends TimerTask {
		private volatile boolean enabled;

		void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		@Override
		public void run() {
			// Pings only when enabled and after a bridge was found; a lost controller is left for
			// the scan task to replace.
			if(enabled) {
				if(!lightsControllerLost) {
					synchronized(syncLockLightsController) {
						// A null controller counts as a failed ping.
						lightsControllerLost = (lightsController == null || !lightsController.isWiFiBoxAlive());
					}
					Log.d(TAG, "run: ping was: " + (lightsControllerLost ? "negative" : "positive"));
					if(lightsControllerLost) {
						destroyLightsController();
						iLightsUIHandler.notSet();
						// Switches back to scanning, which also disables this ping task.
						enabledLightScan();
					}
				}
			}
		}
	}
	
	/**
	 * done is false only while run is inside a scan attempt. join and cancel read it from other
	 * threads, and syncTaskLock wakes join as soon as a run ends.
	 */
	private class FindWifiLightsBridgeTimerTask extends TimerTask {
		private final Object syncTaskLock = new Object();
		private volatile boolean cancelled;
		private volatile boolean enabled;
		private volatile boolean done = true;

		@Override
		public boolean cancel() {
			super.cancel();
			cancelled = true;
			if(!done) {
				Controller.cancel();
				cancelV20Bridge();
			}
			return done;
		}
		
		@Override
		public void run() {
			if(!enabled) {
				return;
			}
			try {
				done = false;
				// Recorded so cancel can interrupt this very thread.
				scanThread = Thread.currentThread();
				if(ProcessMessageActivity.debugMode && ProcessMessageActivity.debugLightsMode) {
					Log.d(TAG, "run: finding from: " + boundClassName + " with " + hashCode());
				}

				iLightsUIHandler.checkingWifi();
				// Without Wi-Fi there is no bridge to look for, so the attempt stops here; the
				// finally block still reports taskFinished.
				if(!new InternetConnection(ProcessMessageActivity.ssidDefaultSensoryBox, ProcessMessageActivity.passwordDefaultSensoryBox, iLightsUIHandler.getApplicationContext()).isWifiConnected()) {
					iLightsUIHandler.wifiLost();
					return;
				}
				iLightsUIHandler.detectingLights();

				SupportedWiFiBox[] supportedWiFiBoxes = SupportedWiFiBox.values();
				// Tries first the box type found most recently; with equal timestamps index 0 goes
				// first. Either success clears lightsControllerLost so the ping task can take
				// over.
				if(supportedWiFiBoxes[0].getLastFound() < supportedWiFiBoxes[1].getLastFound()) {
					if(detectBridge(supportedWiFiBoxes[1])) {
						lightsControllerLost = false;
						return;
					} else if(detectBridge(supportedWiFiBoxes[0])) {
						lightsControllerLost = false;
						return;
					} else {
						iLightsUIHandler.notSet();
					}
				} else {
					if(detectBridge(supportedWiFiBoxes[0])) {
						lightsControllerLost = false;
						return;
					} else if(detectBridge(supportedWiFiBoxes[1])) {
						lightsControllerLost = false;
						return;
					} else {
						iLightsUIHandler.notSet();
						return;
					}
				}
			} catch(Exception ex) {
				if(ProcessMessageActivity.debugMode && ProcessMessageActivity.debugLightsMode) {
					Log.e(TAG, "Exception with lights", ex);
				}
			} finally {
				if(ProcessMessageActivity.debugMode && ProcessMessageActivity.debugLightsMode) {
					Log.d(TAG, "run: done finding with " + hashCode());
				}
				iLightsUIHandler.taskFinished();
				done = true;
				synchronized(syncTaskLock) {
					syncTaskLock.notifyAll();
				}
			}
		}

		/**
		 * Returns true when the given box type connected or when the scan was cancelled or
		 * disabled meanwhile. An unknown version reports cantGetWifiBox and returns false.
		 */
		private boolean detectBridge(final SupportedWiFiBox supportedWiFiBox) throws InterruptedException {
			if(supportedWiFiBox.getVersion() == SupportedWiFiBox.WiFiBoxVersion.TwoPointZero) {
				if(detectV20(supportedWiFiBox)) {
					return true;
				}
				
			} else if(supportedWiFiBox.getVersion() == SupportedWiFiBox.WiFiBoxVersion.ThreePointZero) {
				if(detectV30(supportedWiFiBox)) {
					return true;
				}
				
			} else {
				Log.e(TAG, "run: Bridge version not supported");
				iLightsUIHandler.cantGetWifiBox();
			}
			
			return false;
		}

		private boolean detectV30(final SupportedWiFiBox supportedWiFiBox) throws InterruptedException {
			if(ProcessMessageActivity.debugMode && ProcessMessageActivity.debugLightsMode) {
				Log.d(TAG, "detectV30: detecting");
			}
			int counter = 0;
			boolean timeout = false;
			// Releases earlier Controller state before a fresh discovery; the result arrives later
			// as a broadcast handled by receiver.
			Controller.release();
			Controller.init(iLightsUIHandler.getApplicationContext());
			boolean controllerFound = false;
			// Polls in 500 ms waits that receiver can cut short through syncLock. timeout becomes
			// true on the 22nd pass (counter 21), so the wait lasts at most about 11 seconds.
			while(!(isCancelledOrDisabled() || timeout || controllerFound)) {
				synchronized(LightsManager.syncLock) {
					LightsManager.syncLock.wait(500);
					timeout = (counter > 20);
					counter++;
				}
				synchronized(syncLockLightsController) {
					// The controller is set by the BILIGHT_DEVICE_CONNECTED broadcast, not in this
					// method.
					controllerFound = lightsController != null;
				}
			}
			if(timeout && ProcessMessageActivity.debugLightsMode && ProcessMessageActivity.debugMode) {
				Log.d(TAG, "run: timeoutv30 not found");
			}
			// A cancelled or disabled scan returns true so the caller stops trying other box
			// types; isCancelledOrDisabled has already destroyed the controller.
			if(isCancelledOrDisabled()) {
				return true;
			} else if(controllerFound) {
				iLightsUIHandler.successConnection();
				supportedWiFiBox.setLastFound(System.currentTimeMillis());
			} else {
				if(ProcessMessageActivity.debugMode && ProcessMessageActivity.debugLightsMode) {
					Log.e(TAG, "ThreePointZero cantGetWifiBox");
				}
				iLightsUIHandler.cantGetWifiBox();
				return false;
			}
			return true;
		}

		private boolean detectV20(final SupportedWiFiBox supportedWiFiBox) {
			if(ProcessMessageActivity.debugMode && ProcessMessageActivity.debugLightsMode) {
				Log.d(TAG, "detectV20: detecting");
			}
			IWiFiBox wifiBox;
			// Blocks this timer thread through the BridgeHandler detection and connection steps.
			wifiBox = connectV20Bridge(supportedWiFiBox);
			if(isCancelledOrDisabled()) {
				return true;
			} else if(wifiBox != null) {
				if(ProcessMessageActivity.debugMode && ProcessMessageActivity.debugLightsMode) {
					Log.i(TAG, "openSocket bound from: " + boundClassName);
				}
				setLightsController(new LightsSensoryBoxMethods(wifiBox));
				supportedWiFiBox.setLastFound(System.currentTimeMillis());
				
				iLightsUIHandler.successConnection();
			} else {
				if(ProcessMessageActivity.debugMode && ProcessMessageActivity.debugLightsMode) {
					Log.e(TAG, "TwoPointZero cantGetWifiBox");
				}
				iLightsUIHandler.cantGetWifiBox();
				return false;
			}
			return true;
		}

		/**
		 * Has a side effect: when true it also destroys any current controller, so a scan stopped
		 * midway leaves nothing connected.
		 */
		private boolean isCancelledOrDisabled() {
			if(!enabled || cancelled) {
				destroyLightsController();
				return true;
			}
			return false;
		}

		void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
		
		/**
		 * Waits for a running scan to finish by polling done in 100 ms waits. It gives up after 32
		 * waits (i reaches 31), about 3.2 seconds, and only logs the timeout. Interrupts are
		 * ignored and waiting goes on.
		 */
		void join() {
			boolean timeout = false;
			int i = 0;
			while(!timeout && !done) {
				synchronized (syncTaskLock) {
					try {
						syncTaskLock.wait(100);
					} catch (InterruptedException e) {
					}
				}
				timeout = i > 30;
				i++;
			}
			if(timeout) {
				Log.e(TAG, "join: timeout not done");
			}
		}
	}
	
	/**
	 * Static, so shared by all instances; receiver notifies it so a detectV30 wait ends as soon as
	 * Controller reports a result.
	 */
	private static final Object syncLock = new Object();
	
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			String action = intent.getAction();
			// These actions are the Constants names that Controller broadcasts and getFilter adds.
			if(Constants.BILIGHT_NOTIFY_RELEASED.equals(action)){
				destroyLightsController();
				synchronized(syncLock) {
					syncLock.notify();
				}
				
			} else if(Constants.BILIGHT_DISCOVERED_DEVICES_CHANGED.equals(action)){ // nothing or multiple bridges found
				if(ProcessMessageActivity.debugLightsMode && ProcessMessageActivity.debugMode){
					Log.i(TAG, "onReceive from " + boundClassName + ": Found nothing or multiple, anyway, releasing socket");
				}
				// After this release the waiting detectV30 loop wakes, finds no controller and
				// keeps waiting until it times out.
				Controller.release();
				synchronized(syncLock) {
					syncLock.notify();
				}
				
			} else if(Constants.BILIGHT_DEVICE_CONNECTED.equals(action)){ // found one bridge
				if(ProcessMessageActivity.debugMode && ProcessMessageActivity.debugLightsMode){
					Log.d(TAG, "onReceive: Found bridge. Should resume now");
				}
				// Setting the controller is what lets the detectV30 loop see controllerFound as
				// true.
				setLightsController(new LightsSensoryBoxMethods(new WiFiBoxV30()));
				synchronized(syncLock) {
					syncLock.notify();
				}
			}
		}
	};
	
	
	private void setLightsController(final LightsSensoryBoxMethods lightsController) {
		synchronized(syncLockLightsController) {
			this.lightsController = lightsController;
		}
	}

	/**
	 * Marks the controller lost before releasing it, so isLightsControllerLost and the ping task
	 * see the loss. Does nothing when no controller is set.
	 */
	void destroyLightsController() {
		synchronized(syncLockLightsController) {
			if(lightsController != null) {
				if(ProcessMessageActivity.debugMode && ProcessMessageActivity.debugLightsMode) {
					Log.i(TAG, "releasing from: " + boundClassName);
				}
				lightsControllerLost = true;
				lightsController.release();
				lightsController = null;
			}
		}
	}

	/**
	 * Matches the name case-insensitively. For tcp or udp it stores the network type used by the
	 * next version 2.0 connection, drops the current controller and restarts scanning. Any other
	 * name returns false and changes nothing, and a null name throws NullPointerException.
	 */
	boolean resetLightsBridge(final String connection) {
		switch(connection.toLowerCase()) {
			case "tcp":
				setNetworkType(NetworkType.TCP);
				destroyLightsController();
				iLightsUIHandler.notSet();
				enabledLightScan();
				return true;
			case "udp":
				setNetworkType(NetworkType.UDP);
				destroyLightsController();
				iLightsUIHandler.notSet();
				enabledLightScan();
				return true;
		}
		return false;
	}
	
	/**
	 * The two switch methods each leave exactly one of the tasks enabled.
	 */
	void enabledLightScan() {
		pingLightsBridgeTimerTask.setEnabled(false);
		findWifiLightsBridgeTimerTask.setEnabled(true);
	}

	void disableLightsScan() {
		findWifiLightsBridgeTimerTask.setEnabled(false);
		pingLightsBridgeTimerTask.setEnabled(true);
	}

	public void joinLightsScan() {
		findWifiLightsBridgeTimerTask.join();
	}

	private void cancelLightsScan() {
		findWifiLightsBridgeTimerTask.cancel();
		if(ProcessMessageActivity.debugMode && ProcessMessageActivity.debugLightsMode){
			Log.d(TAG, "disableLightsScan: done");
		}
	}

	private void setNetworkType(NetworkType networkType) {
		this.networkType = networkType;
	}

	String processRequest(final String[] request) {
		// Reads the volatile field once so the null check and the call use the same instance even
		// if another thread clears the field in between.
		LightsSensoryBoxMethods lightsController = this.lightsController;
		if(lightsController == null) {
			return ProcessMessageActivity.REQ_ERR_ACTIVITY_NOT_SET;
		} else {
			return lightsController.runMethod(request);
		}
	}

	boolean isLightsControllerLost() {
		synchronized(syncLockLightsController) {
			// Lost when there is no controller or the last ping failed.
			return lightsController == null || lightsControllerLost;
		}
	}

	public void initialState() {
		try {
			synchronized(syncLockLightsController) {
				if(lightsController != null) {
					lightsController.defaultState();
				}
			}
		} catch(IOException ex) {
			if(ProcessMessageActivity.debugMode) {
				Log.e(TAG, "initialState: lights not set to default state " , ex);
			}
		}
	}

	BroadcastReceiver getReceiver() {
		return receiver;
	}

	IntentFilter getFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.BILIGHT_DISCOVERED_DEVICES_CHANGED);
		filter.addAction(Constants.BILIGHT_DEVICE_CONNECTED);
		filter.addAction(Constants.BILIGHT_NOTIFY_RELEASED);
		return filter;
	}

	/**
	 * Cancels the scan task before destroying the controller, then stops the Timer thread, which
	 * ends both scheduled tasks.
	 */
	public void release() {
		cancelLightsScan();
		destroyLightsController();
		if(findWifiLightsBridgeTimer != null) {
			findWifiLightsBridgeTimer.cancel();
			findWifiLightsBridgeTimer.purge();
		}
	}

	/**
	 * Interrupts only while a BridgeHandler is in use, that is during a version 2.0 attempt.
	 */
	private void cancelV20Bridge() {
		if(V20bridgeHandler != null) {
			if(ProcessMessageActivity.debugMode && ProcessMessageActivity.debugLightsMode) {
				Log.d(TAG, "cancelV20Bridge: cancelling");
			}
			scanThread.interrupt();
		}
	}

	/**
	 * Runs detect, parseConnectionData and connect in order, reporting each stage to the UI. On
	 * success the handler stays in V20bridgeHandler. On any failure its socket is released, the
	 * field is cleared and null is returned.
	 */
	private IWiFiBox connectV20Bridge(SupportedWiFiBox supportedWiFiBox) {
		BridgeHandlerData bridgeHandlerData = new BridgeHandlerData(supportedWiFiBox);
		bridgeHandlerData.setNetworkType(networkType);
		V20bridgeHandler = new BridgeHandler(bridgeHandlerData);
		if(V20bridgeHandler.detect(3000)) {
			iLightsUIHandler.extractingIpAddress();
			if(V20bridgeHandler.parseConnectionData()) {
				iLightsUIHandler.connecting();
				return V20bridgeHandler.connectV20Bridge(iLightsUIHandler);
			}
		}
		V20bridgeHandler.releaseSocket();
		V20bridgeHandler = null;
		if(ProcessMessageActivity.debugMode && ProcessMessageActivity.debugLightsMode) {
			Log.d(TAG, "connectV20Bridge: done");
		}
		return null;
	}
}
