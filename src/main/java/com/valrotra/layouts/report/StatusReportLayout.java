/*
 * Shows or hides the three status-report containers of an activity through static methods.
 * Visibility is kept in one static field, shared by every activity in the process. Show and hide
 * act only on IStatusReportActivity implementers, and setText always ends with a show request.
 * Whenever the message text is empty, the containers are set to GONE regardless of the request.
 */
package com.valrotra.layouts.report;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.valrotra.sensoryboxservers.R;

public class StatusReportLayout {

    /**
     * Static, so the last value applied for any activity is what isVisible reports and what
     * updateVisibility reapplies to the next one.
     */
    private static int mVisibility = View.GONE;

    public static void show(Activity activity) {
        if (activity instanceof IStatusReportActivity) {
            updateVisibility(activity, View.VISIBLE);
        }
    }

    public static void hide(Activity activity) {
        if (activity instanceof IStatusReportActivity) {
            updateVisibility(activity, View.GONE);
        }
    }

    private static void updateVisibility(Activity activity, int visibility) {
        mVisibility = visibility;
        updateVisibility(activity);
    }

    /**
     * Re-applies the stored visibility, so it can restore the state on a freshly inflated layout.
     * Calling it first forces GONE if the message view's text is empty.
     */
    public static void updateVisibility(Activity activity) {
        TextView tvStatusReportMessage = activity.findViewById(R.id.statusReportMessage);

        if (tvStatusReportMessage != null) {
            Typeface tfStatusReportMessage = Typeface.createFromAsset(activity.getAssets(), "Lato-Regular.ttf");
            tvStatusReportMessage.setTypeface(tfStatusReportMessage);

            if (tvStatusReportMessage.getText().length() < 1) {
                mVisibility = View.GONE;
            }
        }

        View statusReportParentLayout = activity.findViewById(R.id.statusReportParentLayout);
        if (statusReportParentLayout != null) {
            statusReportParentLayout.setVisibility(mVisibility);
        }

        View statusReportStartChildLayout = activity.findViewById(R.id.statusReportStartChildLayout);
        if (statusReportStartChildLayout != null) {
            statusReportStartChildLayout.setVisibility(mVisibility);
        }

        View statusReportEndChildLayout = activity.findViewById(R.id.statusReportEndChildLayout);
        if (statusReportEndChildLayout != null) {
            statusReportEndChildLayout.setVisibility(mVisibility);
        }
    }

    /**
     * Example: setText(activity, "") stores the empty text, show requests VISIBLE, and
     * updateVisibility then forces GONE, so isVisible returns false. For an activity that does not
     * implement IStatusReportActivity, the text is set but visibility is untouched.
     */
    public static void setText(Activity activity, String messageToBeDisplayed) {
        TextView tvStatusReportMessage = activity.findViewById(R.id.statusReportMessage);
        if (tvStatusReportMessage != null) {
            tvStatusReportMessage.setText(messageToBeDisplayed);
        }
        show(activity);
    }

    /**
     * Returns "" when the message view is absent, the same as for an empty message.
     */
    public static CharSequence getText(Activity activity) {
        TextView tvStatusReportMessage = activity.findViewById(R.id.statusReportMessage);
        if (tvStatusReportMessage != null) {
            return tvStatusReportMessage.getText();
        } else {
            return "";
        }
    }
    /**
     * Reflects the last value stored, not a live check of the views.
     */
    public static boolean isVisible() { return mVisibility==View.VISIBLE; }
}
