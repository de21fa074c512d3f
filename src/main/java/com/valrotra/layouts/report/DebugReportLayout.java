/*
 * Shows or hides the three debug-report containers of an activity, and re-applies the message
 * typeface from an asset on each show or hide. Show and hide act only if the activity passed at
 * construction implements IStatusReportActivity; setMessage always acts. Whenever the message text
 * is empty, the containers are set to GONE even when showing was requested. Any view id not found
 * in the activity is silently skipped.
 */
package com.valrotra.layouts.report;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.valrotra.sensoryboxservers.R;

public class DebugReportLayout {

    /**
     * The last visibility applied. Each show or hide call recomputes it before use.
     */
    private int mVisibility = View.GONE;

    /**
     * Fixed at construction. If false, showDebugStatus and hideDebugStatus do nothing for any
     * activity passed later.
     */
    private boolean isIStatusActivityReport = false;

    public DebugReportLayout(Activity activity) {
        isIStatusActivityReport = activity instanceof IStatusReportActivity;
    }

    /**
     * Shows the views, apart from the empty-text rule.
     */
    public void showDebugStatus(Activity activity) {
        if (isIStatusActivityReport) {
            mVisibility = View.VISIBLE;
            // Views are looked up on each call, so the layout may be inflated after this object is
            // created.
            TextView tvDebugReportMessage = activity.findViewById(R.id.debugReportMessage);

            if (tvDebugReportMessage != null) {
                // The typeface is read from assets again on every call, not cached.
                Typeface tfDebugReportMessage = Typeface.createFromAsset(activity.getAssets(), "Lato-Regular.ttf");
                tvDebugReportMessage.setTypeface(tfDebugReportMessage);

                // An empty message keeps the views hidden on this call; a later show with text
                // shows them again.
                if (tvDebugReportMessage.getText().length() < 1) {
                    mVisibility = View.GONE;
                }
            }

            // The parent and both child containers always receive the same visibility value.
            View debugReportParentLayout = activity.findViewById(R.id.debugReportParentLayout);
            if (debugReportParentLayout != null) {
                debugReportParentLayout.setVisibility(mVisibility);
            }

            View debugReportStartChildLayout = activity.findViewById(R.id.debugReportStartChildLayout);
            if (debugReportStartChildLayout != null) {
                debugReportStartChildLayout.setVisibility(mVisibility);
            }

            View debugReportEndChildLayout = activity.findViewById(R.id.debugReportEndChildLayout);
            if (debugReportEndChildLayout != null) {
                debugReportEndChildLayout.setVisibility(mVisibility);
            }
        }
    }

    /**
     * Besides hiding the containers, this also re-applies the typeface to the message view through
     * updateVisibility.
     */
    public void hideDebugStatus(Activity activity) {
        if (isIStatusActivityReport) {
            updateVisibility(activity, View.GONE);
        }
    }

    private void updateVisibility(Activity activity, int visibility) {
        mVisibility = visibility;
        updateVisibility(activity);
    }

    /**
     * Applies whatever mVisibility holds to the three containers, first forcing GONE if the
     * message is empty. It repeats the body of showDebugStatus without the interface check.
     */
    private void updateVisibility(Activity activity) {
        TextView tvDebugReportMessage = activity.findViewById(R.id.debugReportMessage);

        if (tvDebugReportMessage != null) {
            Typeface tfDebugReportMessage = Typeface.createFromAsset(activity.getAssets(), "Lato-Regular.ttf");
            tvDebugReportMessage.setTypeface(tfDebugReportMessage);

            if (tvDebugReportMessage.getText().length() < 1) {
                mVisibility = View.GONE;
            }
        }

        View debugReportParentLayout = activity.findViewById(R.id.debugReportParentLayout);
        if (debugReportParentLayout != null) {
            debugReportParentLayout.setVisibility(mVisibility);
        }

        View debugReportStartChildLayout = activity.findViewById(R.id.debugReportStartChildLayout);
        if (debugReportStartChildLayout != null) {
            debugReportStartChildLayout.setVisibility(mVisibility);
        }

        View debugReportEndChildLayout = activity.findViewById(R.id.debugReportEndChildLayout);
        if (debugReportEndChildLayout != null) {
            debugReportEndChildLayout.setVisibility(mVisibility);
        }
    }

    /**
     * Only sets the text; visibility is unchanged. For example, setMessage with "x" followed by
     * showDebugStatus shows the containers, while setMessage with "" followed by showDebugStatus
     * leaves them GONE.
     */
    public void setMessage(Activity activity, String messageToBeDisplayed) {
        TextView tvDebugReportMessage = activity.findViewById(R.id.debugReportMessage);
        if (tvDebugReportMessage != null) {
            tvDebugReportMessage.setText(messageToBeDisplayed);
        }
    }

}
