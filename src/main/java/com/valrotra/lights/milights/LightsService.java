/*
 * Runs as a bound Android service that lets clients drive a lights controller through Messenger
 * messages and pushes status updates back to every registered client. Incoming messages go to
 * IncomingHandler, which registers clients in the shared ServiceClientDispatcher, forwards request
 * arrays to LightsManager and replies with a parsed result code, or fires a Volley GET at a test
 * URL. LightsManager reports progress through LightsUIHandlerReporter, which turns each callback
 * into an MSG_STATUS_UPDATE broadcast. onCreate builds lightsManager and requestQueue, which the
 * message handling then uses, and release undoes its receiver registrations and frees the manager
 * and the queue.
 */
package com.valrotra.lights.milights;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrotra.layouts.report.StatusReport;
import com.valrotra.lights.ILightsUIHandler;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;
import com.valrotra.sensoryboxservers.R;
import com.valrotra.sensoryboxservers.ServiceClientDispatcher;
import com.valrotra.sensoryboxservers.ServicesOps;

import java.lang.ref.WeakReference;
import java.util.List;

public class LightsService extends Service {
    private static final String TAG = "LightsService";

    /**
     * Holds the registered client Messengers; the incoming handler, the status reporter and
     * sendToClients all use this one instance, so every reply and update goes to the same set of
     * clients.
     */
    private final ServiceClientDispatcher serviceClientDispatcher = new ServiceClientDispatcher();

    /**
     * The handler holds the service and the dispatcher only through weak references, so it never
     * keeps them reachable by itself.
     */
    private final Messenger mMessenger = new Messenger(new IncomingHandler(new WeakReference<>(this), new WeakReference<>(serviceClientDispatcher)));

    /**
     * Set only in onCreate, so it is null until then, which the handler checks before using it.
     */
    protected LightsManager lightsManager;
    /**
     * Registered in onCreate for connectivity changes; it drops the lights controller when the
     * network goes and rescans when it returns.
     */
    private final ConnectivityBroadcastReceiver connectivityBroadcastReceiver = new ConnectivityBroadcastReceiver();
    /**
     * Created in onCreate, used by SEND_HTTP messages and stopped in release.
     */
    private RequestQueue requestQueue;

    /**
     * Force-stops every other process whose name starts with "com.valrotra", except the autostart
     * process and this app. A null process list does nothing.
     */
    public static void sResetSensoryBox(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = activityManager.getRunningAppProcesses();

        if (runningAppProcessInfos != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfos) {

                if (processInfo.processName.equals("com.valrotra.sensorybox.autostart")) {
                    continue;
                }

                if (processInfo.processName.equals(activity.getApplicationContext().getPackageName())) {
                    continue;
                }

                // Reached only for names other than the two excluded above; each match gets both a
                // background kill and a SIGKILL on its pid.
                boolean irisServerPackage = processInfo.processName.startsWith("com.valrotra");

                if (irisServerPackage) {
                    activityManager.killBackgroundProcesses(processInfo.processName);
                    android.os.Process.sendSignal(processInfo.pid, android.os.Process.SIGNAL_KILL);
                }
            }
        }
    }

    /**
     * Passes the three ints straight to the shared dispatcher, so they reach every registered
     * client rather than one sender.
     */
    private void sendToClients(int messageWhat, int messageArg, int poolSize) {
        serviceClientDispatcher.sendMessageToClients(messageWhat, messageArg, poolSize);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients bind to obtain this Messenger's binder and then talk to the service only through
        // messages handled by IncomingHandler.
        return mMessenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: Lights Service Started");
        Toast.makeText(this, "Lights Service Started", Toast.LENGTH_SHORT).show();
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and its scan setup again.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Refreshes ProcessMessageActivity's static settings from the default preferences before
        // the manager is built.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        ProcessMessageActivity.refreshPreferences(sharedPref);
        requestQueue = Volley.newRequestQueue(getApplicationContext());

        // The reporter is an inner class, so LightsManager's callbacks reach this service's
        // dispatcher and string resources.
        lightsManager = new LightsManager(new LightsUIHandlerReporter(), TAG);
        // The manager's own receiver is registered and the first scan started before the
        // connectivity receiver is added, which can later restart the scan.
        registerReceiver(lightsManager.getReceiver(), lightsManager.getFilter());
        lightsManager.enabledLightScan();
        registerReceiver(connectivityBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        if (ProcessMessageActivity.debugMode) {
            Log.d(TAG, "onCreate: ");
        }
    }

    @Override
    public void onDestroy() {
        // Receivers and the queue are released before the base class finishes destroying the
        // service.
        release();
        super.onDestroy();
    }

    /**
     * Rescans only when the manager reports the controller lost; otherwise clients are just told
     * LIGHTS_SUCCESS with -1 as the extra argument.
     */
    private void safeEnableLightsScan() {
        if (lightsManager.isLightsControllerLost()) {
            lightsManager.enabledLightScan();
            Log.d(TAG, "onReceive: enabledLightScan");
        } else {
            sendToClients(ServicesOps.MSG_STATUS_UPDATE, StatusReport.LIGHTS_SUCCESS, -1);
        }
    }

    /**
     * Undoes onCreate: both unregister calls share one try, and an IllegalArgumentException from
     * either ends that block silently; the manager and the Volley queue are then released.
     */
    void release() {
        try {
            unregisterReceiver(lightsManager.getReceiver());
            unregisterReceiver(connectivityBroadcastReceiver);
        } catch (IllegalArgumentException ignored) {
        }

        if (lightsManager != null) {
            lightsManager.release();
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Built in the service's field initializer, so it uses the main thread's Looper, and every
     * client message is handled there in arrival order.
     */
    private static class IncomingHandler extends Handler {

        private final WeakReference<LightsService> lightsServiceWeakReference;
        private final WeakReference<ServiceClientDispatcher> serviceClientDispatcherWeakReference;
        /**
         * Running count of successful SEND_HTTP responses across all requests; Volley delivers its
         * listeners on the main thread, the same thread as this handler.
         */
        private int cnt = 0;

        IncomingHandler(WeakReference<LightsService> lightsServiceWeakReference, WeakReference<ServiceClientDispatcher> serviceClientDispatcherWeakReference) {
            this.lightsServiceWeakReference = lightsServiceWeakReference;
            this.serviceClientDispatcherWeakReference = serviceClientDispatcherWeakReference;
        }

        @Override
        public void handleMessage(Message msg) {

            // Either referent being gone makes the message a silent no-op.
            final LightsService lightsService = lightsServiceWeakReference.get();

            if (lightsService == null) {
                return;
            }

            final ServiceClientDispatcher dispatcher = serviceClientDispatcherWeakReference.get();

            if (dispatcher == null) {
                return;
            }

            switch (msg.what) {

                // replyTo is the client's own Messenger; adding it makes that client a target of
                // every later broadcast.
                case ServicesOps.MSG_REGISTER_CLIENT:
                    dispatcher.add(msg.replyTo);
                    break;

                case ServicesOps.MSG_UNREGISTER_CLIENT:
                    dispatcher.remove(msg.replyTo);
                    break;

                // Sets the lights to their initial state, then echoes the message to the clients.
                case ServicesOps.MSG_SET_VALUE:
                    if (lightsService.lightsManager != null) {
                        lightsService.lightsManager.initialState();
                    }
                    dispatcher.sendMessageToClients(ServicesOps.MSG_SET_VALUE, msg.arg1, msg.arg2);
                    break;

                case ServicesOps.MSG_PROCESS_REQUEST:

                    String replyCode;

                    if (msg.getData() != null) {

                        Bundle bundle = msg.getData();

                        String[] requestMessage = bundle.getStringArray(ServicesOps.BUNDLE_PROCESS_REQUEST_MESSAGE);

                        // At least four entries are needed: an array whose third entry starts with
                        // "ResetLightsBridge" passes its fourth entry to resetLightsBridge, and
                        // any other action hands the whole array to processRequest.
                        if (requestMessage != null && requestMessage.length > 3) {

                            LightsManager lightsManager = lightsService.lightsManager;

                            // Reported as a not-ready error instead of running the request.
                            if (lightsManager == null) {
                                replyCode = ProcessMessageActivity.REQ_ERR_LOADING_NOT_READY;
                            } else if (requestMessage[2].startsWith("ResetLightsBridge")) {

                                Log.d(TAG, "handleMessage: ResetLightsBridge");

                                // The boolean result of the reset maps to the success or the
                                // logic-failed code.
                                replyCode = lightsManager.resetLightsBridge(requestMessage[3]) ? ProcessMessageActivity.REQ_SUC : ProcessMessageActivity.REQ_ERR_LOGIC_FAILED;
                            } else {
                                replyCode = lightsManager.processRequest(requestMessage);
                            }

                        } else {
                            replyCode = ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
                        }

                    } else {
                        replyCode = ProcessMessageActivity.REQ_ERR_UNEXPECTED_PARAM;
                    }

                    // Each branch sets replyCode; it is parsed to an int and sent to all clients,
                    // not only the sender, with -1 as the third argument.
                    dispatcher.sendMessageToClients(ServicesOps.MSG_PROCESS_RESPONSE, ProcessMessageActivity.requestCodeParseInt(replyCode), -1);

                    break;

                case ServicesOps.SEND_HTTP:

                    Log.d(TAG, "handleMessage: serivce received" + msg.arg1);

                    // The core server's test URL is the setting coreServerTestUrl, ServicesOps.URL_TEST by default.
                    String urlTest = PreferenceManager.getDefaultSharedPreferences(lightsService).getString("coreServerTestUrl", ServicesOps.URL_TEST);
                    // A plain GET whose body is only logged indirectly through the counter;
                    // clients learn just success or failure.
                    StringRequest stringRequest = new StringRequest(Request.Method.GET, urlTest, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // Post-increment: the first success logs 0, then cnt is 1 when sent,
                            // so clients receive the running success total.
                            Log.d(TAG, "Response count: " + (cnt++));

                            lightsService.sendToClients(ServicesOps.SEND_HTTP, 1, cnt);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d(TAG, "Response error: " + error);

                            // Failures send -1 with the current success count, which they do not
                            // change.
                            lightsService.sendToClients(ServicesOps.SEND_HTTP, -1, cnt);
                        }
                    });

                    // The request runs on Volley's network threads; the listeners above fire
                    // later, after this message is handled.
                    lightsService.requestQueue.add(stringRequest);
                    break;


                default:
                    // Unknown codes fall to the base Handler.
                    super.handleMessage(msg);
                    break;

            }

        }
    }

    /**
     * Turns LightsManager's progress callbacks into client messages; most send MSG_STATUS_UPDATE
     * with a StatusReport code as arg1 and a string-resource text under a bundle key.
     */
    private class LightsUIHandlerReporter implements ILightsUIHandler {

        /**
         * Builds a fresh Message on each call, with -1 as arg2 and a one-entry Bundle holding the
         * text.
         */
        private void sendMessage(String bundleName, String bundleValue, int messageCode) {
            Bundle toClients = new Bundle();
            toClients.putString(bundleName, bundleValue);
            Message message = Message.obtain(null, ServicesOps.MSG_STATUS_UPDATE, messageCode, -1);
            message.setData(toClients);
            serviceClientDispatcher.sendMessageToClients(message);
        }

        @Override
        public void checkingWifi() {
            sendMessage(getString(R.string.LIGHTS_BUNDLE), getString(R.string.CHECK_WIFI), StatusReport.LIGHTS_UPDATE);
        }

        @Override
        public void detectingLights() {
            sendMessage(getString(R.string.LIGHTS_BUNDLE), getString(R.string.DETECT), StatusReport.LIGHTS_UPDATE);
        }

        @Override
        public void taskFinished() {
            sendMessage(getString(R.string.LIGHTS_BUNDLE), getString(R.string.TASK_FINISHED), StatusReport.TASK_FINISHED);
        }

        @Override
        public void extractingIpAddress() {
            sendMessage(getString(R.string.LIGHTS_BUNDLE), getString(R.string.EXTRACT_IP), StatusReport.LIGHTS_UPDATE);
        }

        @Override
        public void connecting() {
            sendMessage(getString(R.string.LIGHTS_BUNDLE), getString(R.string.BRIDGE_SOCKET), StatusReport.LIGHTS_UPDATE);
        }

        @Override
        public void resetSensoryBox() {
            // Only logs; clients are not told.
            Log.d(TAG, "resetSensoryBox() called");
        }

        @Override
        public void notSet() {
            // The only callback that uses the error bundle key and the LIGHTS_ERROR code.
            sendMessage(getString(R.string.LIGHTS_ERROR_BUNDLE), getString(R.string.LIGHTS_NOT_SET), StatusReport.LIGHTS_ERROR);
        }

        @Override
        public Context getApplicationContext() {
            Log.d(TAG, "getApplicationContext() called");
            // Gives LightsManager the service's application context.
            return LightsService.this.getApplicationContext();
        }

        @Override
        public void successConnection() {
            // Stops scanning once connected, then reports LIGHTS_SUCCESS with no Bundle, unlike
            // the text-carrying updates.
            LightsService.this.lightsManager.disableLightsScan();
            Message message = Message.obtain(null, ServicesOps.MSG_STATUS_UPDATE, StatusReport.LIGHTS_SUCCESS, -1);
            serviceClientDispatcher.sendMessageToClients(message);
        }

        @Override
        public void cantGetWifiBox() {
            // Sent as a regular LIGHTS_UPDATE with the handler-error text, not under the
            // LIGHTS_ERROR code.
            sendMessage(getString(R.string.LIGHTS_BUNDLE), getString(R.string.HANDLER_ERROR), StatusReport.LIGHTS_UPDATE);
        }

        @Override
        public void wifiLost() {

        }
    }

    /**
     * When a connectivity broadcast says there is no connectivity the controller is destroyed; any
     * other change goes through safeEnableLightsScan, which rescans only if the controller was
     * lost.
     */
    private class ConnectivityBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (lightsManager != null) {
                // EXTRA_NO_CONNECTIVITY defaults to false, so a broadcast without it is treated as
                // connected.
                if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                    lightsManager.destroyLightsController();
                    Log.d(TAG, "onReceive: destroyLightsController");
                } else {
                    safeEnableLightsScan();
                }
            }
        }

    }


}
