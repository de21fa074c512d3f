/*
 * Holds one view inflated from toast_layout and reuses it for every message. Each showToast builds
 * a new Toast and keeps it so that cancel can act on it. The application context is held weakly,
 * and if it has been cleared showToast does nothing. Both methods are synchronized, so a cancel
 * and a show from different threads cannot interleave on the toast field.
 */
package com.valrotra.layouts.report;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotra.sensoryboxservers.ProcessMessageActivity;
import com.valrotra.sensoryboxservers.R;

import java.lang.ref.WeakReference;

class ToastSingleton {

    private final static String TAG = "ToastSingleton";

    private WeakReference<Context> contextWeakReference;
    private Toast toast;
    private View toastLayout;
    private TextView toastText;

    ToastSingleton(IRedDotStatusActivity redDotStatusActivity) {
        LayoutInflater inflater = redDotStatusActivity.getLayoutInflater();
        ViewGroup container = redDotStatusActivity.findViewById(R.id.toast_layout_root);
        // Inflated once here; every later toast reuses this same view.
        toastLayout = inflater.inflate(R.layout.toast_layout, container);
        toastText = toastLayout.findViewById(R.id.text);
        contextWeakReference = new WeakReference<>(redDotStatusActivity.getApplicationContext());
    }

    /**
     * Returns quietly before any toast has been shown, when the toast has no view, or when the
     * view is no longer on screen. Only a showing toast is cancelled.
     */
    public synchronized void cancel() {
        if (toast == null) {
            if (ProcessMessageActivity.debugMode) Log.d(TAG, "cancel: toast is null (occurs first time only)");
            return;
        }
        final View view = toast.getView();
        if (view == null) {
            Log.d(TAG, "cancel: view is null");
            return;
        }
        if (view.isShown()) {
            toast.cancel();
        } else {
            if (ProcessMessageActivity.debugMode) Log.d(TAG, "cancel: view is already dismissed");
        }
    }

    synchronized void showToast(String message) {
        if (contextWeakReference.get() == null) {
            if (ProcessMessageActivity.debugMode) Log.e(TAG, "showToast: contextWeakReference is null");
            return;
        }
        // A fresh Toast per call, while the view is shared. Setting the text replaces the previous
        // message in that one view.
        toast = new Toast(contextWeakReference.get());
        toastText.setText(message);
        // Anchored at the bottom, 25 pixels up from the edge.
        toast.setGravity(Gravity.BOTTOM, 0, 25);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastLayout);
        toast.show();
    }
}
