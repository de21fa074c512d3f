/*
 * Runs the letters library game in GameHost, pauses it, closes it, and inspects what the analytics
 * code printed to standard output. It expects a recorded START_APK event whose APK_NAME is the
 * game's package, and a "submitted" line produced by the pause.
 */
package com.valrotra.aws;

import static org.junit.Assert.assertTrue;

import com.valrotra.host.GameHost;
import com.valrotra.sensorybox.letters.library.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** A game records its start and submits its events when it pauses. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventsTest {

    @Test
    public void gameStartIsRecordedAndSubmittedOnPause() throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured with autoflush on, and the finally block restores the real stream
        // even when start or pause throws.
        System.setOut(new PrintStream(printed, true));
        try {
            GameHost host = new GameHost();
            host.start(MainActivity.class.getName(), "");
            host.controller().pause();
            host.close();
        } finally {
            System.setOut(stdout);
        }
        String text = printed.toString();
        // The captured text is the failure message, so a mismatch shows everything that was
        // printed.
        assertTrue(text, text.contains("analytics: recorded " + AnalyticsEvents.START_APK + " {"
                + AnalyticsEventsAttributes.APK_NAME + "=com.valrotra.sensorybox.letters.library}"));
        assertTrue(text, text.contains("analytics: submitted"));
    }
}
