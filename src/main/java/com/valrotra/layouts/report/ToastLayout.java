/*
 * Shows a long toast with left gravity, using a view inflated from toast_layout on each call with
 * the message put in its text view.
 */
package com.valrotra.layouts.report;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotra.sensoryboxservers.R;

public class ToastLayout {

    public static void showMessage(Activity activity, String messageToBeDisplayed) {
        LayoutInflater inflater = activity.getLayoutInflater();
        ViewGroup container = activity.findViewById(R.id.toast_layout_root);
        // With a non-null container, inflate attaches the layout to it and returns the container.
        // If toast_layout_root is not found, it returns the new layout's root unattached.
        View view = inflater.inflate(R.layout.toast_layout, container);
        TextView text = view.findViewById(R.id.text);
        text.setText(messageToBeDisplayed);
        Toast toast = new Toast(activity.getApplicationContext());
        toast.setGravity(Gravity.LEFT, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

}
