/*
 * Hosts status_report_layout in a minimal activity and drives the static StatusReportLayout
 * methods. setText shows the strip, a second setText replaces the text, and hide sets it to GONE.
 * The argument-free isVisible must follow each change.
 */
package com.valrotra.layouts.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.valrotra.sensoryboxservers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The status strip shows its first message, shows updates and hides. */
@RunWith(RobolectricTestRunner.class)
public class StatusReportLayoutTest {
    /**
     * A bare activity whose content is the strip layout, so statusReportParentLayout can be found
     * in it.
     */
    public static class StripActivity extends Activity implements IStatusReportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.status_report_layout);
        }
    }

    @Test
    public void showsUpdatesAndHidesItsText() {
        Activity activity = Robolectric.setupActivity(StripActivity.class);
        View strip = activity.findViewById(R.id.statusReportParentLayout);

        StatusReportLayout.setText(activity, "Connecting");
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertTrue(StatusReportLayout.isVisible());
        StatusReportLayout.setText(activity, "Connected");
        // getText returns a CharSequence, so it is turned into a String before comparing.
        assertEquals("Connected", StatusReportLayout.getText(activity).toString());
        StatusReportLayout.hide(activity);
        assertEquals(View.GONE, strip.getVisibility());
        assertFalse(StatusReportLayout.isVisible());
    }
}
