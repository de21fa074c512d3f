/*
 * Drives the MiLight lights service over Android Messenger IPC. The constructor binds to
 * LightsService and gives it a Messenger backed by LightsIncomingHandler, which receives the
 * replies. initialState sends MSG_SET_VALUE with the response code and a running call count.
 * delegateLightsRequest sends a string-array request, then blocks the caller until the handler
 * posts the reply code into the shared static req_code or a timeout passes. Status updates from
 * the service are forwarded to the CommonUIHandler, and a lights-success status triggers
 * initialState.
 */
package com.valrotra.lights;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.valrotra.layouts.report.StatusReport;
import com.valrotra.lights.milights.LightsService;
import com.valrotra.sensoryboxservers.CommonUIHandler;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;
import com.valrotra.sensoryboxservers.ServiceWrapperBinder;
import com.valrotra.sensoryboxservers.ServicesOps;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

public class MiLightsServiceWrapper implements ILightsWrapper {

    private static final String TAG = "MiLightsServiceWrapper";

    private final ServiceWrapperBinder serviceWrapperBinder;

    /**
     * Both fields are static, so all instances share one reply slot and one lock. Volatile makes
     * the preset written outside the lock visible to the handler's thread.
     */
    private final static Object req_codeSyncObject = new Object();
    private volatile static int req_code;
    private int cnt = 0;

    MiLightsServiceWrapper(CommonUIHandler commonUIHandler, ProcessMessageActivity processMessageActivity) {
        // Both references are weak, so the handler, which stays reachable through the Messenger,
        // does not keep the UI handler or this wrapper alive. The activity's TAG only labels log
        // lines.
        Handler _handler = new LightsIncomingHandler(new WeakReference<>(commonUIHandler), new WeakReference<>(this), processMessageActivity.TAG);
        Messenger messenger = new Messenger(_handler);
        this.serviceWrapperBinder = new ServiceWrapperBinder(messenger);
        this.serviceWrapperBinder.doBindService(processMessageActivity, new Intent(processMessageActivity, LightsService.class));
    }

    @Override
    public void release(Activity processMessageActivity) {
        this.serviceWrapperBinder.doUnbindService(processMessageActivity);
    }

    @Override
    public void initialState(int responseCode) {
        cnt++;// number of calls, sent along as arg2
        if (ProcessMessageActivity.debugMode) Log.d(TAG, "initialState count: " + cnt);
        // cnt also counts calls made while no service is bound, so the arg2 values the service
        // sees can skip numbers. Nothing is sent until hasService() is true.
        if (serviceWrapperBinder.hasService()) {
            Message _msg = Message.obtain(null, ServicesOps.MSG_SET_VALUE, responseCode, cnt);
            serviceWrapperBinder.send(_msg);
        }
    }

    /**
     * Returns the reply code as decimal text; for example, a reply with arg1 200 gives "200".
     * Replies are handled on the Looper of the thread that created this wrapper, so this must be
     * called from another thread, or no reply can be applied during the wait.
     */
    @Override
    public String delegateLightsRequest(String[] data) {
        // With no bound service, the method logs and returns 500 without sending anything.
        if (serviceWrapperBinder.hasService()) {
            Message _msg = Message.obtain(null, ServicesOps.MSG_PROCESS_REQUEST);
            Bundle responseBundle = new Bundle();
            responseBundle.putStringArray(ServicesOps.BUNDLE_PROCESS_REQUEST_MESSAGE, data);
            _msg.setData(responseBundle);

            req_code = 576; // returned if no reply arrives before the wait times out; the incoming handler replaces it and notifies
            // If send reports failure, the wait is skipped and the method falls through to 500.
            if (serviceWrapperBinder.send(_msg)) {
                synchronized (req_codeSyncObject) {
                    try {
                        // Waits at most 800 ms, and the handler's notify ends the wait early. If
                        // the reply lands between the send and this wait, the notify is missed,
                        // but req_code already holds the reply, so the real code is still returned
                        // once the 800 ms pass.
                        req_codeSyncObject.wait(800L);
                        return req_code + "";
                    } catch (InterruptedException ex) {
                        // Restores the interrupt flag so code up the stack can still see it, and
                        // reports 500 instead of whatever req_code holds.
                        Thread.currentThread().interrupt();
                        return HttpURLConnection.HTTP_INTERNAL_ERROR + "";
                    }
                }
            }
        } else {
            if (ProcessMessageActivity.debugMode)
                Log.e(TAG, "delegateLightsCommand: service is null. propably disconnected unexpectedly");
        }
        return HttpURLConnection.HTTP_INTERNAL_ERROR + "";
    }

    @Override
    public void delegateResetLightsRequest(String reset, Context mApp_context, String wifiPassword, String ssid) {
        // not used for MiLight bridges
    }

    /**
     * As a static nested class it holds no implicit reference to the wrapper and reaches the
     * wrapper only through the weak reference.
     */
    private static class LightsIncomingHandler extends Handler {

        private final WeakReference<CommonUIHandler> commonUIHandlerWeakReference;
        private final WeakReference<MiLightsServiceWrapper> wrapperWeakReference;
        private final String tag;

        LightsIncomingHandler(WeakReference<CommonUIHandler> commonUIHandler, WeakReference<MiLightsServiceWrapper> wrapper, String tag) {
            this.commonUIHandlerWeakReference = commonUIHandler;
            this.wrapperWeakReference = wrapper;
            this.tag = tag;
        }

        @Override
        public void handleMessage(Message msgHandler) {
            switch (msgHandler.what) {
                // Acknowledgements of initialState and SEND_HTTP messages are only logged.
                case ServicesOps.MSG_SET_VALUE:
                    if (ProcessMessageActivity.debugMode)
                        Log.d(tag, "handleMessage: MSG_SET_VALUE: " + msgHandler.arg1 + ", cnt: " + msgHandler.arg2);
                    break;
                case ServicesOps.MSG_PROCESS_RESPONSE:
                    if (ProcessMessageActivity.debugMode)
                        Log.d(tag, "handleMessage: MSG_PROCESS_REQUEST: " + msgHandler.arg1 + ", arg2: " + msgHandler.arg2);
                    // The write and the notify happen under the same lock the waiting request
                    // holds, and notify wakes that single waiter. If nothing is waiting, the value
                    // is overwritten by the next request's preset.
                    synchronized (req_codeSyncObject) {
                        req_code = msgHandler.arg1; // wake the request waiting in delegateLightsRequest
                        req_codeSyncObject.notify();
                    }
                    break;
                case ServicesOps.SEND_HTTP:
                    if (ProcessMessageActivity.debugMode)
                        Log.d(tag, "handleMessage: SEND_HTTP:: " + msgHandler.arg1);

                    break;
                case ServicesOps.MSG_STATUS_UPDATE:
                    @SuppressWarnings("HandlerLeak")
                    CommonUIHandler commonUIHandler = commonUIHandlerWeakReference.get();
                    if (commonUIHandler != null) {
                        commonUIHandler.sendBundle(msgHandler.getData(), msgHandler.arg1);
                    }
                    // 40: the bridge is connected, so the lights are set to their initial state.
                    MiLightsServiceWrapper wrapper = wrapperWeakReference.get();
                    // initialState then sends MSG_SET_VALUE back to the service with this status
                    // code as arg1.
                    if (msgHandler.arg1 == StatusReport.LIGHTS_SUCCESS && wrapper != null) {
                        wrapper.initialState(msgHandler.arg1);
                    }
                    break;
                default:
                    // Unknown message codes go to the base Handler, whose handleMessage does
                    // nothing.
                    super.handleMessage(msgHandler);
            }
        }
    }
}
