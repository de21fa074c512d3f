/*
 * Tests AWSSampleHandler against a local DynamoDB store under Robolectric. Each test points
 * LocalCloud.PROPERTY at a new temporary folder. The first test also creates the samples table,
 * with a hash key on the sample id and a range key on the sort order, and writes one item through
 * DatabaseAccess; then loadSamples is called. The handler answers through the anonymous delegate,
 * whose onSamplesLoaded sets the shared sawError field. waitForSamples polls that field while
 * draining the main looper, so the assertions run only after the callback or after the wait runs
 * out.
 */
package com.valrotra.libs.aws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.amazonaws.LocalCloud;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.dynamodbv2.document.datatype.Document;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.CreateTableRequest;
import com.amazonaws.services.dynamodbv2.model.KeySchemaElement;
import com.amazonaws.services.dynamodbv2.model.KeyType;
import com.valrotra.libs.aws.v2.DatabaseAccess;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The streaming-sample catalogue reaches its delegate; without its table the delegate hears of an error. */
@RunWith(RobolectricTestRunner.class)
public class AWSSampleHandlerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void loadsTheCatalogue() throws Exception {
        // Each test gets a new folder, set before any client is built here, so this test's table
        // stays apart from the other test, which expects none.
        System.setProperty(LocalCloud.PROPERTY, tmp.newFolder().getPath());
        new AmazonDynamoDBClient(new CognitoCachingCredentialsProvider(app, "pool:id", Regions.US_EAST_1))
                .createTable(new CreateTableRequest().withTableName("SensoryBox_Streaming_Samples").withKeySchema(
                        new KeySchemaElement().withAttributeName(DatabaseAccess.KEY_SAMPLE_ID).withKeyType(KeyType.HASH),
                        new KeySchemaElement().withAttributeName(DatabaseAccess.KEY_SAMPLE_SORT_ORDER).withKeyType(KeyType.RANGE)));
        Document document = new Document();
        document.put(DatabaseAccess.KEY_SAMPLE_ID, "waves");
        document.put(DatabaseAccess.KEY_SAMPLE_NAME, "Ocean waves");
        document.put(DatabaseAccess.KEY_SAMPLE_URI, "http://127.0.0.1/waves.mp4");
        document.put(DatabaseAccess.KEY_SAMPLE_SORT_ORDER, 1);
        // The item's sort order is 1, which is why getSampleById below is asked for ("waves", 1).
        DatabaseAccess.getInstance(app).create(document);

        AWSSampleHandler handler = new AWSSampleHandler(delegate);
        handler.loadSamples();
        List<AWSSampleHandler.AWSUriSample> samples = waitForSamples(handler);
        // sawError stays null until the callback arrives, so comparing with Boolean.FALSE fails
        // both when an error was reported and when no callback came within the wait.
        assertEquals(Boolean.FALSE, sawError);
        assertEquals(1, samples.size());
        assertEquals("Ocean waves", samples.get(0).name);
        assertEquals("http://127.0.0.1/waves.mp4", handler.getSampleById("waves", 1).getUri());
        // An id with no stored item gives null rather than an exception.
        assertNull(handler.getSampleById("unknown", 1));
    }

    @Test
    public void missingTableIsReportedAsAnError() throws Exception {
        System.setProperty(LocalCloud.PROPERTY, tmp.newFolder().getPath());
        AWSSampleHandler handler = new AWSSampleHandler(delegate);
        handler.loadSamples();
        // The list is empty rather than null even when loading fails, since isEmpty is called on
        // it directly.
        assertTrue(waitForSamples(handler).isEmpty());
        assertEquals(Boolean.TRUE, sawError);
    }

    /**
     * Boxed so that null can mean "no callback yet", apart from both true and false.
     */
    private Boolean sawError;
    private final ISampleDelegate delegate = new ISampleDelegate() {
        @Override
        public void onSamplesLoaded(boolean error) {
            sawError = error;
        }

        @Override
        public Context getApplicationContext() {
            return app;
        }
    };

    private List<AWSSampleHandler.AWSUriSample> waitForSamples(AWSSampleHandler handler) throws InterruptedException {
        // The loop runs at most 300 rounds of about 10 ms plus looper work, roughly three seconds,
        // and stops as soon as the delegate has set sawError. The handler's list is returned
        // either way, so a timeout shows up in the callers' assertions.
        for (int i = 0; i < 300 && sawError == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return handler.getSamples();
    }
}
