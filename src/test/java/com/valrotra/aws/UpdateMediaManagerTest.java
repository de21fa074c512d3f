/*
 * Drives the media update against LocalCloud and an S3WebServer whose URL is stored under the
 * s3DownloadUrlKey preference. setUp prepares the device table and the static client manager. Each
 * test calls init, then prepareIrisResourcesDownload with S3 keys, then asyncTriggerDownload,
 * which starts FetchDownloadActivity for a result. runDownloadScreen runs that screen and passes
 * its result to DownloadStatusActivity.handleActivityResult, whose static message is then checked.
 */
package com.valrotra.aws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.amazonaws.AmazonClientException;
import com.amazonaws.LocalCloud;
import com.amazonaws.services.s3.S3WebServer;
import com.valrotra.sensoryboxservers.MediaConstants;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;
import com.valrotra.sensoryboxservers.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The media update: device registration, size check, download screen and its result. Its own
 * sandbox (instrumentedPackages) so that MediaConstants' media folder is made with tabletBuild set,
 * on Robolectric's external storage.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.valrotra.aws")
public class UpdateMediaManagerTest {
    private static final String BUCKET = UpdateMediaManager.DEFAULT_REGISTERED_BUCKET;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File cloud;
    private S3WebServer web;
    private Activity caller;

    @Before
    public void setUp() throws IOException {
        // Set first in setUp so it already holds when MediaConstants paths are first read in this
        // sandbox.
        ProcessMessageActivity.tabletBuild = true;
        cloud = tmp.newFolder();
        System.setProperty(LocalCloud.PROPERTY, cloud.getPath());
        web = new S3WebServer();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceManager.getDefaultSharedPreferences(caller).edit()
                .putString(caller.getString(R.string.s3DownloadUrlKey), web.getUrl()).commit();
        UpdateMediaManager.clientManager = new AmazonClientManager(caller);
        // The result is ignored; only the table's existence matters, so that init can register the
        // device.
        DynamoDBManager.createMacAddressBucketTable();
    }

    @After
    public void tearDown() {
        // The server is stopped after each test, so every setUp starts a new one.
        web.stop();
    }

    @Test
    public void downloadsOnlyStaleFilesAndAnswersTheCaller() throws Exception {
        // Keys use '|' between path levels: Music|Calm|x.ogg maps to MUSIC_PATH + "calm/x.ogg" and
        // SFX|x.wav to SFX_PATH + "x.wav", as the assertions below show.
        ArrayList<String> keys = new ArrayList<>(Arrays.asList("Music|Calm|fresh.ogg", "Music|Calm|stale.ogg", "SFX|new.wav"));
        write(new File(cloud, "s3/" + BUCKET + "/Music|Calm|fresh.ogg"), 10);
        write(new File(cloud, "s3/" + BUCKET + "/Music|Calm|stale.ogg"), 20);
        write(new File(cloud, "s3/" + BUCKET + "/SFX|new.wav"), 30);
        // Remote sizes are 10, 20 and 30 bytes. Locally, fresh matches at 10 bytes and gets an old
        // timestamp, stale has 5 bytes against 20, and new.wav is missing.
        File fresh = write(new File(MediaConstants.MUSIC_PATH + "calm/fresh.ogg"), 10);
        fresh.setLastModified(1000000000L);
        File stale = write(new File(MediaConstants.MUSIC_PATH + "calm/stale.ogg"), 5);

        UpdateMediaManager.init(caller);
        UpdateMediaManager manager = UpdateMediaManager.getInstance();
        assertFalse("init registered the device", manager.registerMacAddress());
        assertEquals("270", manager.prepareIrisResourcesDownload(keys));
        manager.asyncTriggerDownload();
        // Request code 1 is used when files need downloading.
        assertEquals(Activity.RESULT_OK, runDownloadScreen(1));
        assertEquals("Update completed successfully", DownloadStatusActivity.checkFinishDownload);
        assertEquals(20, stale.length());
        assertEquals(30, new File(MediaConstants.SFX_PATH + "new.wav").length());
        // An unchanged timestamp shows that fresh was not rewritten.
        assertEquals(1000000000L, fresh.lastModified());

        // nothing stale is left: the screen is started as "updated"
        assertEquals("270", manager.prepareIrisResourcesDownload(keys));
        manager.asyncTriggerDownload();
        // Request code 2 is used when nothing is stale; missingCloudFolderFailsInit gets the same
        // code for an empty key list.
        assertEquals(Activity.RESULT_OK, runDownloadScreen(2));
    }

    @Test
    public void failedDownloadAnswersNotCompleted() throws Exception {
        File object = write(new File(cloud, "s3/" + BUCKET + "/Video|Calm|gone.mp4"), 10);
        UpdateMediaManager.init(caller);
        UpdateMediaManager manager = UpdateMediaManager.getInstance();
        manager.prepareIrisResourcesDownload(new ArrayList<>(Arrays.asList("Video|Calm|gone.mp4")));
        // The object is listed while it exists and deleted before the download, so the transfer
        // itself fails.
        object.delete();
        manager.asyncTriggerDownload();
        // The screen still answers RESULT_OK; the failure shows only in the status message.
        assertEquals(Activity.RESULT_OK, runDownloadScreen(1));
        assertEquals("Update not completed!", DownloadStatusActivity.checkFinishDownload);
    }

    @Test
    public void missingCloudFolderFailsInit() throws Exception {
        System.setProperty(LocalCloud.PROPERTY, new File(cloud, "missing").getPath());
        // With the cloud folder missing, init throws AmazonClientException.
        assertThrows(AmazonClientException.class, () -> UpdateMediaManager.init(caller));

        // once the cloud is back, init again with the same activity builds the instance for it
        System.setProperty(LocalCloud.PROPERTY, cloud.getPath());
        UpdateMediaManager.init(caller);
        UpdateMediaManager.getInstance().prepareIrisResourcesDownload(new ArrayList<>());
        UpdateMediaManager.getInstance().asyncTriggerDownload();
        assertEquals(2, shadowOf(caller).getNextStartedActivityForResult().requestCode);
    }

    /** Runs the screen the caller started, hands its result to the caller; answers the result code. */
    private int runDownloadScreen(int requestCode) throws InterruptedException {
        // Takes the next startActivityForResult the caller made, which must be the download screen
        // with the expected request code.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(FetchDownloadActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        ActivityController<FetchDownloadActivity> screen = Robolectric.buildActivity(FetchDownloadActivity.class, started.intent).setup();
        // Alternates looper idling with 10 ms sleeps, for up to 500 rounds, until the screen
        // finishes itself and background transfer work can land.
        for (int i = 0; i < 500 && !screen.get().isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        ShadowActivity shadow = shadowOf(screen.get());
        Intent result = shadow.getResultIntent();
        assertTrue(result.hasExtra("result"));
        // The screen's result is forwarded as the system would, so that checkFinishDownload
        // reflects it.
        DownloadStatusActivity.handleActivityResult(requestCode, shadow.getResultCode(), result, caller);
        return shadow.getResultCode();
    }

    /**
     * Creates missing parent folders and fills the file with size zero bytes; only the length and
     * timestamps are compared.
     */
    private static File write(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }
}
