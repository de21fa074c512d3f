package com.valrotra.sensoryboxservers;

import android.util.Log;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.EventClient;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;

import java.util.ArrayList;

/**
 * Class that helps with safe delegated methods. Any delegated method should extend this class.
 * All exceptions in child run method will be handled internally.
 */
public abstract class SensoryBoxMethodSafeRunnable {
    private static final String TAG = SensoryBoxMethodSafeRunnable.class.getName();

    String safeRun(ArrayList<String> args) {
        String result = "";
        try {
            result = run(args);
        } catch (Exception e) {
            // Exception is handled
            Log.e(TAG, "safeRun: exception occurred and ignored", e);
            MobileAnalyticsManager sAnalytics = ProcessMessageActivity.sAnalytics;
            if (sAnalytics != null) { // Check if has instance of AWS
                EventClient eventClient = sAnalytics.getEventClient();
                if(eventClient != null) {
                    AnalyticsEvent exception = eventClient.createEvent("Safe Run Exception")
                            .withAttribute("Exception Cause", e.toString());
                    eventClient.recordEvent(exception);

                }
            }
            result = ProcessMessageActivity.REQ_ERR_UNKNOWN;
        }
        return result;
    }

    protected abstract String run(ArrayList<String> args) throws Exception ;
}
