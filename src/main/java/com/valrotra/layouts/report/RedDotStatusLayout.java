/*
 * Toggles the visibility of a ProcessMessageActivity's red-dot container and shows messages as
 * toasts through one ToastSingleton. Before each new toast it cancels the one currently showing,
 * so toasts do not queue up. The constructor throws if the container is missing, so it must run
 * after the activity's content view is set.
 */
package com.valrotra.layouts.report;

import android.util.Log;
import android.view.View;

import com.valrotra.sensoryboxservers.ProcessMessageActivity;
import com.valrotra.sensoryboxservers.R;

public class RedDotStatusLayout {

    private static final String TAG = RedDotStatusLayout.class.getName();

    private final ToastSingleton toastSingleton;

    private View redStatusParentLayout;

    public RedDotStatusLayout(ProcessMessageActivity processMessageActivity) {
        toastSingleton = new ToastSingleton(processMessageActivity);
        redStatusParentLayout = processMessageActivity.findViewById(R.id.redDotParentLayout);

        if (redStatusParentLayout == null) {
            Log.e(TAG, "updateVisibility: no views");
            // Fails construction outright, so show and hide can later use the view without null
            // checks.
            throw new ExceptionInInitializerError("no redDotParentLayout");
        }
    }

    public void setMessageText(final String message) {
        // An empty message is ignored. A null message throws NullPointerException here.
        if (!message.isEmpty()) {
            if (toastSingleton != null) {
                toastSingleton.cancel();
                toastSingleton.showToast(message);
            } else {
                Log.e(TAG, "setMessageText: toastSingleton is null");
            }
        }
    }

    public void show() {
        Log.i("REDDOT", "showing red dot");
        redStatusParentLayout.setVisibility(View.VISIBLE);
    }

    public void hide() {
        Log.i("REDDOT", "hiding red dot");
        redStatusParentLayout.setVisibility(View.GONE);
    }

    /**
     * Cancels a toast still on screen; the dot's visibility is left as it is.
     */
    public void release(){
        if(toastSingleton != null) toastSingleton.cancel();
    }


}
