/*
 * Tests DownloadStatusActivity against LocalCloud, whose storage folder comes from a system
 * property. The first test downloads one object through Util's TransferUtility, then checks the
 * list row for that transfer. It then sets the clean-completed preference and checks the list is
 * empty. The second test sends the screen an "update" broadcast and checks that it finishes as
 * cancelled, and that handleActivityResult turns that result into the status text.
 */
package com.valrotra.aws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.amazonaws.LocalCloud;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.valrotra.sensoryboxservers.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/** The S3 transfer list screen and the result it gives its caller. */
@RunWith(RobolectricTestRunner.class)
public class DownloadStatusActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listsTransfersWithStateAndProgressUnlessCompletedOnesAreCleaned() throws Exception {
        File cloud = tmp.newFolder();
        // The object lives at s3/<bucket>/<key> under the cloud folder, and its key uses '|'
        // between path parts.
        System.setProperty(LocalCloud.PROPERTY, cloud.getPath());
        new File(cloud, "s3/bucket").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cloud, "s3/bucket/Music|Calm|a.ogg"))) {
            out.write(new byte[2048]);
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(tmp.getRoot(), "a.ogg");
        TransferObserver transfer = Util.getTransferUtility(caller).download("bucket", "Music|Calm|a.ogg", file);
        // Waits at most 300 × 10 ms = 3 s for completion, then drains the main looper so the
        // queued transfer callbacks run.
        for (int i = 0; i < 300 && transfer.getState() != TransferState.COMPLETED; i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2048, file.length());

        ActivityController<DownloadStatusActivity> screen = Robolectric.buildActivity(DownloadStatusActivity.class).setup();
        ListAdapter adapter = screen.get().getListAdapter();
        // The newest transfer is expected in the last row, which matters when other transfers are
        // listed too.
        View row = adapter.getView(adapter.getCount() - 1, null, screen.get().getListView());
        assertEquals(file.getAbsolutePath(), text(row, R.id.textFileName));
        assertEquals("COMPLETED", text(row, R.id.textState));
        assertEquals("100%", text(row, R.id.textPercentage));
        // 2048 bytes is shown as 2.0 KB, both for the bytes moved and for the total.
        assertEquals("2.0 KB/2.0 KB", text(row, R.id.textBytes));
        // The first screen is torn down before the preference changes, so the second screen reads
        // the new value during its own setup.
        screen.pause().stop().destroy();

        PreferenceManager.getDefaultSharedPreferences(caller).edit()
                .putBoolean(caller.getString(R.string.cleanCompletedTransfersKey), true).commit();
        screen = Robolectric.buildActivity(DownloadStatusActivity.class).setup();
        assertEquals(0, screen.get().getListAdapter().getCount());
    }

    @Test
    public void updateBroadcastCancelsAndTheCallerReportsIt() {
        ActivityController<DownloadStatusActivity> screen = Robolectric.buildActivity(DownloadStatusActivity.class).setup();
        // Android hands a receiver registered on an activity that activity as its context.
        screen.get().getReceiver().onReceive(screen.get(), new Intent("update"));
        assertTrue(screen.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen.get()).getResultCode());
        // A cancelled screen is expected to finish with RESULT_CANCELED and a "cancel" extra set
        // to true.
        assertTrue(shadowOf(screen.get()).getResultIntent().getBooleanExtra("cancel", false));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The caller side reads the cancel result and stores its message in the static
        // checkFinishDownload.
        DownloadStatusActivity.handleActivityResult(1, Activity.RESULT_CANCELED, shadowOf(screen.get()).getResultIntent(), caller);
        assertEquals("Update cancelled", DownloadStatusActivity.checkFinishDownload);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
