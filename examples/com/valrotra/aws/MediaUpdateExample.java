/*
 * Runs the media update library end to end under Robolectric. It fills a temporary local cloud
 * folder with bucket objects and fills the media folder with some of the same files. It points the
 * S3 download setting at a loopback web server, registers the device, then prepares and triggers
 * downloads twice, each time passing the download screen's result back to a caller activity. It
 * then lists S3 transfers in DownloadStatusActivity, loads a sample catalogue, runs the device
 * table's update, delete and clean-up calls, and repeats the update with the cloud property
 * pointing at a missing folder. The order matters: the cloud property and
 * UpdateMediaManager.clientManager are set before the calls that follow them, and each
 * asyncTriggerDownload is followed by runDownloadScreen, which consumes the activity it started.
 */
package com.valrotra.aws;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.amazonaws.LocalCloud;
import com.amazonaws.mobileconnectors.dynamodbv2.document.datatype.Document;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.services.dynamodbv2.model.AttributeDefinition;
import com.amazonaws.services.dynamodbv2.model.CreateTableRequest;
import com.amazonaws.services.dynamodbv2.model.KeySchemaElement;
import com.amazonaws.services.dynamodbv2.model.KeyType;
import com.amazonaws.services.dynamodbv2.model.ScalarAttributeType;
import com.amazonaws.services.s3.S3WebServer;
import com.valrotra.host.GameHost;
import com.valrotra.libs.aws.AWSSampleHandler;
import com.valrotra.libs.aws.ISampleDelegate;
import com.valrotra.libs.aws.v2.DatabaseAccess;
import com.valrotra.sensoryboxservers.MediaConstants;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;
import com.valrotra.sensoryboxservers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * What a caller app of the media update library does, against a local cloud folder (the system
 * property aws.cloud.dir, made here in a temporary folder) and the loopback S3 web server.
 * Run with JUnitCore; it prints what each call returned.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaUpdateExample {

    /**
     * Seeded objects are written under the cloud folder's s3/BUCKET directory, and the transfer
     * list step downloads clip.mp4 from the same bucket.
     */
    private static final String BUCKET = UpdateMediaManager.DEFAULT_REGISTERED_BUCKET;

    /** The launcher app's activity: hands the download screens' results to DownloadStatusActivity. */
    public static class CallerActivity extends Activity {
        /**
         * Each result from the download screen arrives here because runDownloadScreen delivers it
         * with receiveResult against this activity.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Prints null for the extras when no result intent came back, so an empty result is
            // still visible in the output.
            System.out.println("caller: onActivityResult request " + requestCode + " result " + resultCode
                    + " extras " + (data == null ? null : data.getExtras()));
            // Every result goes to DownloadStatusActivity's static handler, whatever its request
            // code.
            DownloadStatusActivity.handleActivityResult(requestCode, resultCode, data, this);
            if (requestCode == 1) { // handleActivityResult handles request code 1 only
                System.out.println("caller: checkFinishDownload = " + DownloadStatusActivity.checkFinishDownload);
            }
        }
    }

    @Test
    public void run() throws Exception {
        // A fresh temporary folder per run keeps objects from an earlier run out of the bucket
        // listing.
        File cloud = Files.createTempDirectory("aws-cloud").toFile();
        // Set before any client or manager is created below; it is repointed to a missing folder
        // only near the end.
        System.setProperty(LocalCloud.PROPERTY, cloud.getPath());
        ProcessMessageActivity.tabletBuild = true; // media folder on the (Robolectric) external storage
        System.out.println("cloud folder: " + cloud);

        // The cloud: a bucket of media files; the media folder: some of them, with the same or another size.
        String[][] objects = {{"Music|Relax|song1.ogg", "1000", "1000"}, {"Music|Relax|song2.ogg", "2000", "1500"},
                {"Video|Animals|clip.mp4", "30000", null}, {"SFX|pop.wav", "500", "500"},
                {"archive/Music|Relax|old.ogg", "100", null}, {"Music|bad.ogg", "100", null}};
        // Only the key and the cloud size of each row are read here; the keys collected are later
        // handed to prepareIrisResourcesDownload as the list to update.
        ArrayList<String> keys = new ArrayList<>();
        for (String[] object : objects) {
            keys.add(object[0]);
            // Keys are used as relative paths, so "archive/Music|Relax|old.ogg" lands in an
            // archive subfolder while the other keys become single files whose names contain '|'.
            write(new File(new File(cloud, "s3/" + BUCKET), object[0]), Integer.parseInt(object[1]));
        }
        // The media folder's copies: song1 at 1000 bytes matches its 1000-byte cloud object, song2
        // at 1500 is smaller than its 2000-byte object, pop.wav matches at 500, and clip.mp4 is
        // absent.
        write(new File(MediaConstants.MUSIC_PATH + "relax/song1.ogg"), 1000);
        write(new File(MediaConstants.MUSIC_PATH + "relax/song2.ogg"), 1500);
        write(new File(MediaConstants.SFX_PATH + "pop.wav"), 500);
        // Recorded so the run can later show whether the matching-size song1 was rewritten by the
        // download.
        long song1Modified = new File(MediaConstants.MUSIC_PATH + "relax/song1.ogg").lastModified();
        printMedia("media folder before");

        // Its URL is stored under the s3DownloadUrlKey preference just below, with commit so the
        // value is written before any download reads settings.
        S3WebServer web = new S3WebServer();
        // setup drives the activity through create, start and resume, so it can start other
        // activities for a result.
        ActivityController<CallerActivity> callerController = Robolectric.buildActivity(CallerActivity.class).setup();
        CallerActivity caller = callerController.get();
        PreferenceManager.getDefaultSharedPreferences(caller).edit()
                .putString(caller.getString(R.string.s3DownloadUrlKey), web.getUrl()).commit();
        System.out.println("S3 download address setting: " + web.getUrl());

        // The device table, then the update.
        UpdateMediaManager.clientManager = new AmazonClientManager(caller);
        // The device table is created and its status printed before init, so the output shows the
        // table's state when the device registers.
        System.out.println("createMacAddressBucketTable: " + DynamoDBManager.createMacAddressBucketTable());
        System.out.println("getTableStatus: " + DynamoDBManager.getTableStatus(DynamoDBManager.MAC_ADDRESS_BUCKET_TABLE));
        UpdateMediaManager.init(caller);
        UpdateMediaManager manager = UpdateMediaManager.getInstance();
        System.out.println("init: device " + manager.getMacAddress() + " registered, table status " + manager.getMacTableStatus());
        // Prints every item the device table holds after init, with its bucket, bundles and
        // identity.
        for (DynamoDBManager.DevicePreferences device : DynamoDBManager.getUserList()) {
            System.out.println("  device table item: " + device.getMacAddress() + " bucket " + device.getBucketId()
                    + " bundles " + device.getBundles() + " identity " + device.getIdentityId());
        }
        // Registering the same device a second time shows what a repeated registration returns.
        System.out.println("registerMacAddress again: " + manager.registerMacAddress());
        System.out.println("retrieveRegisteredBucket(false): " + manager.retrieveRegisteredBucket(false));

        // The key list includes an archive entry and a two-part key, so the printed Data.test
        // queue shows which keys became downloads and to which paths.
        System.out.println("prepareIrisResourcesDownload: " + manager.prepareIrisResourcesDownload(keys));
        for (FetchDownloadItem item : Data.test) {
            System.out.println("  queued " + item.getUrl() + " -> " + item.getPath());
        }
        // The trigger starts the download screen for a result on the caller; runDownloadScreen
        // then runs that screen to its finish.
        manager.asyncTriggerDownload();
        runDownloadScreen(caller);
        printMedia("media folder after");
        // True when song1's modification time is unchanged, meaning its file was not rewritten.
        System.out.println("song1.ogg (fresh) left alone: "
                + (new File(MediaConstants.MUSIC_PATH + "relax/song1.ogg").lastModified() == song1Modified));

        // A second update finds nothing stale.
        System.out.println("prepareIrisResourcesDownload again: " + manager.prepareIrisResourcesDownload(keys));
        // The second trigger is also followed by runDownloadScreen, which expects a screen to have
        // been started again.
        manager.asyncTriggerDownload();
        runDownloadScreen(caller);

        // The S3 transfer list screen.
        TransferObserver transfer = Util.getTransferUtility(caller).download(BUCKET, "Video|Animals|clip.mp4",
                new File(caller.getCacheDir(), "clip.mp4"));
        // Polls until the observer's state reads COMPLETED, or about ten seconds pass (500 polls
        // of 20 ms).
        waitFor(() -> transfer.getState().toString().equals("COMPLETED"));
        // Built after the transfer finished, so the list it shows already contains the completed
        // clip download.
        ActivityController<DownloadStatusActivity> status = Robolectric.buildActivity(DownloadStatusActivity.class).setup();
        ListAdapter adapter = status.get().getListAdapter();
        System.out.println("DownloadStatusActivity lists " + adapter.getCount() + " transfer(s)");
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row, and its text views are read
            // back by id.
            View row = adapter.getView(i, null, status.get().getListView());
            System.out.println("  " + text(row, R.id.textFileName) + " | " + text(row, R.id.textState) + " | "
                    + text(row, R.id.textBytes) + " | " + text(row, R.id.textPercentage));
        }
        // Tears the screen down so it does not stay alive through the later steps.
        status.pause().stop().destroy();

        // The sample catalogue.
        Context app = caller.getApplicationContext();
        // The catalogue table is keyed by sample id (string hash key) and sort order (number range
        // key), using DatabaseAccess's attribute names.
        UpdateMediaManager.clientManager.ddb().createTable(new CreateTableRequest().withTableName("SensoryBox_Streaming_Samples")
                .withKeySchema(new KeySchemaElement().withAttributeName(DatabaseAccess.KEY_SAMPLE_ID).withKeyType(KeyType.HASH),
                        new KeySchemaElement().withAttributeName(DatabaseAccess.KEY_SAMPLE_SORT_ORDER).withKeyType(KeyType.RANGE))
                .withAttributeDefinitions(new AttributeDefinition().withAttributeName(DatabaseAccess.KEY_SAMPLE_ID)
                        .withAttributeType(ScalarAttributeType.S), new AttributeDefinition()
                        .withAttributeName(DatabaseAccess.KEY_SAMPLE_SORT_ORDER).withAttributeType(ScalarAttributeType.N)));
        // Each row holds id, name, URI and extension; every sample gets the category "nature".
        for (String[] sample : new String[][]{{"s1", "Ocean waves", "http://127.0.0.1/ocean.mp4", "mp4"},
                {"s2", "Forest birds", "http://127.0.0.1/forest.ogg", "ogg"}}) {
            Document document = new Document();
            document.put(DatabaseAccess.KEY_SAMPLE_ID, sample[0]);
            document.put(DatabaseAccess.KEY_SAMPLE_NAME, sample[1]);
            document.put(DatabaseAccess.KEY_SAMPLE_URI, sample[2]);
            document.put(DatabaseAccess.KEY_SAMPLE_EXT, sample[3]);
            document.put(DatabaseAccess.KEY_SAMPLE_CATEGORY, "nature");
            DatabaseAccess.getInstance(app).create(document);
        }
        // A one-element array lets the anonymous delegate write the result; null means the
        // callback has not run yet, otherwise it holds sawError.
        final Boolean[] loaded = {null};
        AWSSampleHandler samples = new AWSSampleHandler(new ISampleDelegate() {
            @Override
            public void onSamplesLoaded(boolean sawError) {
                loaded[0] = sawError;
            }

            @Override
            public Context getApplicationContext() {
                return app;
            }
        });
        samples.loadSamples();
        // waitFor idles the main looper between polls, so callbacks posted there can run and set
        // the flag.
        waitFor(() -> loaded[0] != null);
        System.out.println("onSamplesLoaded(sawError=" + loaded[0] + "), getSamples:");
        for (AWSSampleHandler.AWSUriSample sample : samples.getSamples()) {
            System.out.println("  " + sample.getSampleId() + " " + sample.name + " " + sample.getUri() + " "
                    + sample.getExtension() + " " + sample.getCategory());
        }
        AWSSampleHandler.AWSUriSample s1 = samples.getSampleById("s1", 1);
        System.out.println("getSampleById(s1, 1): " + (s1 == null ? null : s1.name));
        // An id that is not in the catalogue; the print shows what getSampleById returns for it.
        System.out.println("getSampleById(unknown, 1): " + samples.getSampleById("unknown", 1));

        // The device table's operations.
        DynamoDBManager.DevicePreferences device = DynamoDBManager.getUserList().get(0);
        // The bundles are changed and saved, then read back through getDevicePreferences to show
        // the stored value.
        device.setBundles("Music");
        DynamoDBManager.updateUserPreference(device);
        System.out.println("updateUserPreference: bundles now "
                + DynamoDBManager.getDevicePreferences(device.getMacAddress(), UpdateMediaManager.clientManager).getBundles());
        // Deletes the only item used here; the following count shows how many items remain.
        DynamoDBManager.deleteUser(device);
        System.out.println("deleteUser: getUserList " + DynamoDBManager.getUserList().size() + " item(s)");
        System.out.println("cleanUp: " + DynamoDBManager.cleanUp(DynamoDBManager.MAC_ADDRESS_BUCKET_TABLE));
        // Printed in quotes so an empty status string is visible.
        System.out.println("getTableStatus after cleanUp: \"" + DynamoDBManager.getTableStatus(DynamoDBManager.MAC_ADDRESS_BUCKET_TABLE) + "\"");
        System.out.println("createUpdateInfoTable: " + DynamoDBManager.createUpdateInfoTable());

        // With the cloud folder missing.
        System.setProperty(LocalCloud.PROPERTY, new File(cloud, "missing").getPath());
        // A new caller is built after the property points at a missing folder, so init runs
        // against a cloud that does not exist.
        CallerActivity other = Robolectric.buildActivity(CallerActivity.class).setup().get();
        // The try/catch lets the run continue and print the outcome whether init returns or
        // throws.
        try {
            UpdateMediaManager.init(other);
            System.out.println("init without cloud: returned");
        } catch (Exception e) {
            System.out.println("init without cloud: threw " + e);
        }
        // Uses the manager obtained earlier, not one from the failed init.
        System.out.println("prepareIrisResourcesDownload without cloud: " + manager.prepareIrisResourcesDownload(keys));
        manager.asyncTriggerDownload();
        runDownloadScreen(caller);
        // The web server is stopped only after the last download screen has run.
        web.stop();

        // Analytics of a game: it starts and pauses.
        GameHost host = new GameHost();
        // Starts the game activity named by the class string, with an empty second argument, then
        // pauses it through its controller.
        host.start("com.valrotra.sensorybox.letters.library.MainActivity", "");
        System.out.println("game started");
        host.controller().pause();
        System.out.println("game paused");
    }

    /** Runs the download screen that the caller started and hands its result back to the caller. */
    private static void runDownloadScreen(CallerActivity caller) throws InterruptedException {
        // Takes the next activity the caller started for a result; the method expects one to exist
        // and has no check for its absence.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        System.out.println("started " + started.intent.getComponent().getShortClassName() + " request " + started.requestCode
                + " extras " + started.intent.getExtras());
        // Built from the same intent, so the screen receives the extras and component the caller
        // set.
        ActivityController<FetchDownloadActivity> screen = Robolectric.buildActivity(FetchDownloadActivity.class, started.intent).setup();
        // Waits until the screen calls finish, at which point its result code and intent are set.
        waitFor(() -> screen.get().isFinishing());
        ShadowActivity shadow = shadowOf(screen.get());
        // Delivers the result as if returning to the caller, so CallerActivity.onActivityResult
        // runs with the original request code.
        shadowOf(caller).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
        screen.pause().stop().destroy();
    }

    /**
     * Gives up silently after 500 polls of about 20 ms; the last idle runs anything posted on the
     * main looper even when the condition is met at once.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void write(File file, int size) throws IOException {
        // Creates missing parent folders, such as the bucket directory or the Music/relax path.
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        // The file's contents are size bytes, each equal to the first character of its name, so
        // sizes can be compared afterward.
        Arrays.fill(bytes, (byte) file.getName().charAt(0));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    private static void printMedia(String title) {
        System.out.println(title + ":");
        // Paths are relative to MEDIA_PATH and use the lowercase folder names written above;
        // absent files print "missing".
        for (String path : new String[]{"Music/relax/song1.ogg", "Music/relax/song2.ogg", "Video/animals/clip.mp4", "SFX/pop.wav"}) {
            File file = new File(MediaConstants.MEDIA_PATH + path);
            System.out.println("  " + path + ": " + (file.exists() ? file.length() + " bytes" : "missing"));
        }
    }
}
