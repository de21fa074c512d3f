/*
 * Binds to a core service in another package and exchanges Messenger messages with it.
 * CoreIncomingHandler dispatches each incoming message by its kind. Plain requests run on the
 * activity at once, light requests run in an AsyncTask, status updates go to the UI handler, and
 * reset and stream messages go to the activity. Request outcomes go back through sendToService as
 * MSG_PROCESS_RESPONSE, with the numeric result code in arg1 and -1 in arg2. The handler and the
 * task hold only weak references, so a collected activity turns requests into error replies or
 * silent drops.
 */
package com.valrotra.sensoryboxservers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import java.lang.ref.WeakReference;

public class CoreServiceWrapper {

	private final static String TAG = "CoreServiceWrapper";
	private final ServiceWrapperBinder serviceWrapperBinder;
	


	CoreServiceWrapper(CommonUIHandler commonUIHandler, ProcessMessageActivity activity) {

		// The Messenger wraps the incoming handler and is given to the binder. Its weak references
		// keep the handler from holding the UI handler, the activity or this wrapper alive.
		Messenger messenger = new Messenger(new CoreIncomingHandler(new WeakReference<>(commonUIHandler), new WeakReference<>(activity), new WeakReference<>(this)));

		serviceWrapperBinder = new ServiceWrapperBinder(messenger);

		Intent coreIntent = new Intent();
		coreIntent.setComponent(new ComponentName("com.valrotra.sensorybox.autostart", "com.valrotra.sensorybox.autostart.core.CoreServersService"));
		// Binding starts in the constructor, so the wrapper tries to connect as soon as it exists.
		// doUnbindService undoes the binding.
		serviceWrapperBinder.doBindService(activity, coreIntent);

	}



	void doUnbindService(Activity activity) {
		serviceWrapperBinder.doUnbindService(activity);
	}


	public void sendToService(Message msg) {
		if (serviceWrapperBinder.hasService()) {
			serviceWrapperBinder.send(msg);
		} else { // parties will not get a reply.. then it timeouts.
			if (ProcessMessageActivity.debugMode)
				Log.e(TAG, "sendToService: service is null. propably disconnected unexpectedly");
		}
	}




	private static class ProcessLightsRequestAsyncTask extends AsyncTask<Void,Object,String> {

		private final WeakReference<ProcessMessageActivity> processMessageActivityWeakReference;
		private final WeakReference<CoreServiceWrapper> coreServiceWrapper;
		/**
		 * Passed unchanged to delegateLightsRequest, and logged after the task finishes.
		 */
		private String[] params;

		ProcessLightsRequestAsyncTask(ProcessMessageActivity processMessageActivity, CoreServiceWrapper coreServiceWrapper, String[] params) {
			processMessageActivityWeakReference = new WeakReference<>(processMessageActivity);
			this.coreServiceWrapper = new  WeakReference<>(coreServiceWrapper);
			this.params = params;
		}

		@Override
		protected String doInBackground(Void... voids) {

			ProcessMessageActivity processMessageActivity = processMessageActivityWeakReference.get();

			if (processMessageActivity != null)
				return processMessageActivity.delegateLightsRequest(params);
			// If the activity was collected before the task ran, the reply carries the
			// activity-not-set code.
			return ProcessMessageActivity.REQ_ERR_ACTIVITY_NOT_SET;
		}

		@Override
		protected void onPostExecute(String response) {
			CoreServiceWrapper coreServiceWrapper = this.coreServiceWrapper.get();
			if (coreServiceWrapper != null) {
				// 7: request processed
				Message msg = Message.obtain(null, ServicesOps.MSG_PROCESS_RESPONSE, ProcessMessageActivity.requestCodeParseInt(response == null?ProcessMessageActivity.REQ_ERR_UNKNOWN:response), -1);

				// A null result is replaced by the unknown-error code before conversion. The reply
				// is skipped if the wrapper has been collected.
				coreServiceWrapper.sendToService(msg);
			}
			
			// Runs even when no reply was sent because the wrapper is gone.
			for (String param : params) {
				Log.d(TAG, "onPostExecute: " + param);
			}

		}

	}







	private static class CoreIncomingHandler extends Handler {
		private final WeakReference<CommonUIHandler> mUiHandlerWeakReference;
		private final WeakReference<ProcessMessageActivity> processMessageActivityWeakReference;
		private final WeakReference<CoreServiceWrapper> coreServiceWrapperWeakReference;

		CoreIncomingHandler(WeakReference<CommonUIHandler> uiHandlerWeakReference, WeakReference<ProcessMessageActivity> processMessageActivityWeakReference, WeakReference<CoreServiceWrapper> coreServiceWrapperWeakReference) {
			this.mUiHandlerWeakReference = uiHandlerWeakReference;
			this.processMessageActivityWeakReference = processMessageActivityWeakReference;
			this.coreServiceWrapperWeakReference = coreServiceWrapperWeakReference;
		}
		
		@Override
		public void handleMessage(Message msg) {
			
			// Without the wrapper no reply can be sent, so messages of every kind are dropped
			// here, including kinds that never reply.
			CoreServiceWrapper coreServiceWrapper = coreServiceWrapperWeakReference.get();
			if (coreServiceWrapper ==null) {
				if (ProcessMessageActivity.debugMode)
					Log.e(TAG, "handleMessage: coreServiceWrapper is not assigned! Requests will timout");
				return;
			}
			
            switch (msg.what) {

            	case ServicesOps.MSG_PROCESS_REQUEST: {///Execute request
					// The code starts as unexpected-param. A present bundle narrows it to
					// incorrect-number-of-param, and a present string array narrows it further to
					// the activity's result or loading-not-ready. Example: a bundle without the
					// array key gets the incorrect-number code.
					String responseCode = ProcessMessageActivity.REQ_ERR_UNEXPECTED_PARAM;
					String [] params;
					if (msg.getData() != null) {
						responseCode = ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
						if ((params = msg.getData().getStringArray(ServicesOps.BUNDLE_PROCESS_REQUEST_MESSAGE)) != null) {

							ProcessMessageActivity processMessageActivity = processMessageActivityWeakReference.get();
							if (processMessageActivity != null) {
								responseCode = processMessageActivity.processRequest(params);
							} else {
								responseCode = ProcessMessageActivity.REQ_ERR_LOADING_NOT_READY;
							}
						}
					}

					// A reply goes back for this kind whatever the outcome.
					Message reply = Message.obtain(null, ServicesOps.MSG_PROCESS_RESPONSE, ProcessMessageActivity.requestCodeParseInt(responseCode), -1);

					coreServiceWrapper.sendToService(reply);
            		break;

            }
            
            case ServicesOps.MSG_STATUS_UPDATE: {///Send status update to ui
            	CommonUIHandler commonUIHandler = mUiHandlerWeakReference.get();
				if (commonUIHandler != null)
					commonUIHandler.sendBundle(msg.getData(), msg.arg1);
				
            	break;
            }

				case ServicesOps.MSG_PROCESS_LIGHT_REQUEST:///Execute lights request in the background
					// Declared without braces, so the name stays in scope for the later case
					// labels of this switch; the stream-data case reuses it.
					String [] params;
					String responseCode = ProcessMessageActivity.REQ_ERR_UNEXPECTED_PARAM;
					if (msg.getData() != null) {
						responseCode = ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
						if ((params = msg.getData().getStringArray(ServicesOps.BUNDLE_PROCESS_REQUEST_MESSAGE)) != null) {

							ProcessMessageActivity processMessageActivity = processMessageActivityWeakReference.get();
							if (processMessageActivity != null) {
								// The task runs delegateLightsRequest off the main thread and
								// sends its own reply. responseCode is set to null so that no
								// second reply is sent here.
								new ProcessLightsRequestAsyncTask(processMessageActivity, coreServiceWrapper, params).execute();
								responseCode = null;
							} else {
								responseCode = ProcessMessageActivity.REQ_ERR_LOADING_NOT_READY;
							}
						}
					}

					// The async task replies itself once it has run
					if (responseCode != null) {
						Message reply = Message.obtain(null, ServicesOps.MSG_PROCESS_RESPONSE, ProcessMessageActivity.requestCodeParseInt(responseCode), -1);

						coreServiceWrapper.sendToService(reply);
					}
					break;


				case ServicesOps.MSG_PROCESS_LIGHT_RESET_REQUEST:///Reset lights
					if (msg.getData() != null) {
						ProcessMessageActivity processMessageActivity = processMessageActivityWeakReference.get();
						if (processMessageActivity != null) {
							// A single string is read here, not an array, and no reply is sent.
							processMessageActivity.delegateResetLightsRequest(msg.getData().getString(ServicesOps.BUNDLE_PROCESS_REQUEST_MESSAGE));
						}
					}
					break;


				case ServicesOps.PROCESS_WS_MESSAGE:///Stream data
					// Reuses params from the light-request case. Stream messages get no reply.
					if (msg.getData() != null && (params = msg.getData().getStringArray(ServicesOps.BUNDLE_PROCESS_REQUEST_MESSAGE)) != null) {

						ProcessMessageActivity processMessageActivity = processMessageActivityWeakReference.get();

						if (processMessageActivity != null)
							processMessageActivity.processWSMessage(params);
					}
					break;



            default:
                Log.w(TAG, "handleMessage: unknown: " + msg);
                // Unknown kinds are logged and handed to the base Handler.
                super.handleMessage(msg);
            }
		}

	}

	
	
}
