/*
 * Loads sample records from a DynamoDB table and exposes them as AWSUriSample objects. loadSamples
 * starts a background scan through DatabaseAccess, and the worker thread turns each returned item
 * into a sample and stores both lists on the handler. The delegate's onSamplesLoaded then runs on
 * the main thread with an error flag, and getSamples returns the stored list from then on.
 * getSampleById skips the cache and fetches one item by its sample ID and sort order, waiting at
 * most three seconds. The scan task holds the handler and the delegate only through weak
 * references, so a pending scan keeps neither alive.
 */
package com.valrotra.libs.aws;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.mobileconnectors.dynamodbv2.document.datatype.Document;
import com.valrotra.libs.aws.v2.DatabaseAccess;
import com.valrotra.libs.aws.v2.ISampleHandler;
import com.valrotra.libs.aws.v2.IUriSample;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import static com.valrotra.libs.aws.v2.DatabaseAccess.KEY_CREATION_DATE;
import static com.valrotra.libs.aws.v2.DatabaseAccess.KEY_SAMPLE_CATEGORY;
import static com.valrotra.libs.aws.v2.DatabaseAccess.KEY_SAMPLE_DRM_KEY_REQUEST_PROPERTIES;
import static com.valrotra.libs.aws.v2.DatabaseAccess.KEY_SAMPLE_DRM_LICENSE_URL;
import static com.valrotra.libs.aws.v2.DatabaseAccess.KEY_SAMPLE_DRM_UUID;
import static com.valrotra.libs.aws.v2.DatabaseAccess.KEY_SAMPLE_EXT;
import static com.valrotra.libs.aws.v2.DatabaseAccess.KEY_SAMPLE_ID;
import static com.valrotra.libs.aws.v2.DatabaseAccess.KEY_SAMPLE_NAME;
import static com.valrotra.libs.aws.v2.DatabaseAccess.KEY_SAMPLE_NAME_ID;
import static com.valrotra.libs.aws.v2.DatabaseAccess.KEY_SAMPLE_PREFER_EXTENSION_DECODERS;
import static com.valrotra.libs.aws.v2.DatabaseAccess.KEY_SAMPLE_SORT_ORDER;
import static com.valrotra.libs.aws.v2.DatabaseAccess.KEY_SAMPLE_URI;
import static com.valrotra.libs.aws.v2.DatabaseAccess.KEY_SAMPLE_VIDEO_ID;

public class AWSSampleHandler implements ISampleHandler {
  private static final String TAG = AWSSampleHandler.class.getSimpleName();
  /**
   * Raw items from the last successful scan; release sets this to null, after which getSamples
   * returns an empty list.
   */
  private List<Document> documents;
  private List<AWSUriSample> awsUriSamples;
  private final ISampleDelegate sampleDelegate;
  /**
   * Created once in the constructor, so this task can be executed only once per handler.
   */
  private final AsyncTask<Void, Void, Void> scanSamplesOnCloudAsyncTask;

  public AWSSampleHandler(ISampleDelegate sampleDelegate) {
    this.sampleDelegate = sampleDelegate;
    documents = new ArrayList<>();
    scanSamplesOnCloudAsyncTask = new ScanCloudSamplesAsyncTask(sampleDelegate, this);
  }


  @Override
  public void loadSamples() {
    // An AsyncTask instance runs only once, so a second call on the same handler throws
    // IllegalStateException.
    scanSamplesOnCloudAsyncTask.execute();
  }

  @Override
  public void release() {
    documents = null;
  }

  /**
   * Static, so it holds no implicit reference to the handler and reaches it only through the weak
   * reference.
   */
  private static class ScanCloudSamplesAsyncTask extends AsyncTask<Void, Void, Void> {
    private final WeakReference<AWSSampleHandler> awsSampleHandler;
    private WeakReference<ISampleDelegate> sampleDelegateWeakReference;
    /**
     * Written on the worker thread and read in onPostExecute; true when the delegate was already
     * collected or the scan threw AmazonClientException.
     */
    private boolean sawError;

    private ScanCloudSamplesAsyncTask(
            ISampleDelegate sampleDelegate, AWSSampleHandler awsSampleHandler) {
      this.sampleDelegateWeakReference = new WeakReference<>(sampleDelegate);
      this.awsSampleHandler = new WeakReference<>(awsSampleHandler);
    }

    @Override
    protected Void doInBackground(Void... voids) {
      Log.d(TAG, "doInBackground() called ");
      try {
        ISampleDelegate iSampleDelegate = sampleDelegateWeakReference.get();
        if (iSampleDelegate == null) {
          sawError = true;
          return null;
        }
        // Scans the whole table on the worker thread; only AmazonClientException is caught, so
        // other exceptions leave this method.
        List<Document> localDocuments =
                DatabaseAccess.getInstance(iSampleDelegate.getApplicationContext()).getAllMemos();

        // If the handler was collected, the scanned items are dropped but sawError stays false.
        AWSSampleHandler awsSampleHandler = this.awsSampleHandler.get();
        if (awsSampleHandler != null) {
          awsSampleHandler.createYoutubeSampleList(localDocuments);
        }

      } catch (AmazonClientException ex) {
        Log.e(TAG, "doInBackground: ", ex);
        sawError = true;
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      ISampleDelegate sampleDelegate = sampleDelegateWeakReference.get();
      if (sampleDelegate != null) {
        // Runs on the main thread after doInBackground, so the handler's lists are already filled
        // when the delegate is told.
        sampleDelegate.onSamplesLoaded(sawError);
      }
    }
  }

  /**
   * Runs on the worker thread. A null list leaves the earlier documents and samples as they were;
   * otherwise each document becomes one sample, in order, so both lists have the same size.
   */
  private void createYoutubeSampleList(List<Document> documents) {
    if (documents != null) {
      Log.d(TAG, "onPostExecute: retreived " + documents.size());
      this.documents = documents;
      awsUriSamples = new ArrayList<>(documents.size());
      for (Document document : documents) {
        AWSUriSample uriSampleFromDocument = getUriSampleFromDocument(document);
        awsUriSamples.add(uriSampleFromDocument);
      }
    }
  }

  /**
   * Inner class, so call() reads the outer handler's sampleDelegate; it returns the item for the
   * key pair, or whatever getSample returns when none matches.
   */
  private class QuerySampleCallable implements Callable {
    private final String sampleId;
    private final int sampleSortId;

    public QuerySampleCallable(String sampleId, int sampleSortId) {
      this.sampleId = sampleId;
      this.sampleSortId = sampleSortId;
    }

    @Override
    public Object call() throws Exception {
      final DatabaseAccess instance =
              DatabaseAccess.getInstance(sampleDelegate.getApplicationContext());
      return instance.getSample(sampleId, sampleSortId);
    }
  }

  /**
   * Blocks the calling thread for up to three seconds. Returns null on timeout, query failure,
   * interruption, or a result that is not a Document.
   */
  @Override
  public AWSUriSample getSampleById(String sampleId, int sampleSortId) {
    ExecutorService executorService = Executors.newSingleThreadExecutor();
    AWSUriSample awsUriSample = null;
    try {
      // The raw Callable makes this an unchecked assignment, so the result is checked with
      // instanceof below rather than cast blindly.
      Future<Document> futureDocument = executorService.submit(new QuerySampleCallable(sampleId, sampleSortId));

      try {
        Object result = futureDocument.get(3000, TimeUnit.MILLISECONDS);
        if (result instanceof Document) {
          awsUriSample = getUriSampleFromDocument((Document) result);
        }
      } catch (InterruptedException e) {
        // Restores the interrupt flag so code further up the stack can still see the interruption.
        Thread.currentThread().interrupt();
      } catch (ExecutionException | TimeoutException e) {
        // query failed or timed out; no sample is returned
      }
    } catch (Exception ex){
      // submitting the query failed; no sample is returned
    }
    finally {
      Log.d(TAG, "UpdateContentResources: executorService.shutdown()");
      // Runs on every path; shutdown lets a query still in progress finish but accepts no new
      // tasks, so the executor's thread ends after that.
      executorService.shutdown();
    }

    return awsUriSample;
  }

  @Override
  public List<AWSUriSample> getSamples() {
    // Covers the case where nothing is loaded yet, the scan returned no items, or release was
    // called. Each of these gets a fresh empty list.
    if (documents == null || documents.isEmpty() || hasNoAWSUriSamples()) {
      Log.e(TAG, "getSamples: no samples loaded yet");
      return new ArrayList<>(0);
    }
    // Returns the stored list itself, not a copy.
    return awsUriSamples;
  }

  private boolean hasNoAWSUriSamples() {
    return awsUriSamples == null || awsUriSamples.isEmpty();
  }

  /**
   * Each text field is null when its key is missing from the item. For example, an item holding
   * only sampleId and sampleUri yields a sample whose name, extension, category and IDs are null.
   */
  private AWSUriSample getUriSampleFromDocument(Document document) {
    final String sampleId = document.containsKey(KEY_SAMPLE_ID) ? document.get(KEY_SAMPLE_ID).asString() : null;
    final String sampleVideoId =  document.containsKey(KEY_SAMPLE_VIDEO_ID) ? document.get(KEY_SAMPLE_VIDEO_ID).asString() : null;
    final String sampleName =  document.containsKey(KEY_SAMPLE_NAME) ? document.get(KEY_SAMPLE_NAME).asString() : null;
    final String sampleNameId =  document.containsKey(KEY_SAMPLE_NAME_ID) ? document.get(KEY_SAMPLE_NAME_ID).asString() : null;
    final String sampleUri = document.containsKey(KEY_SAMPLE_URI) ? document.get(KEY_SAMPLE_URI).asString() : null;
    final String sampleExt = document.containsKey(KEY_SAMPLE_EXT) ? document.get(KEY_SAMPLE_EXT).asString() : null;
    final String sampleCategory = document.containsKey(KEY_SAMPLE_CATEGORY) ? document.get(KEY_SAMPLE_CATEGORY).asString() : null;
    // these keys are checked but their values are not mapped onto the sample
    document.containsKey(KEY_SAMPLE_DRM_UUID);
    final String sampleDrmLicenseUrl =  document.containsKey(KEY_SAMPLE_DRM_LICENSE_URL) ? document.get(KEY_SAMPLE_DRM_LICENSE_URL).asString() : null;
    document.containsKey(KEY_SAMPLE_DRM_KEY_REQUEST_PROPERTIES);
    // Defaults to false when the item has no such key.
    final boolean samplePreferExtensionDecoders =  document.containsKey(KEY_SAMPLE_PREFER_EXTENSION_DECODERS) ? document.get(KEY_SAMPLE_PREFER_EXTENSION_DECODERS).asBoolean() : false;
    document.containsKey(KEY_SAMPLE_SORT_ORDER);
    document.containsKey(KEY_CREATION_DATE);
    // The DRM scheme UUID and key request properties are always passed as null here, whatever the
    // item holds.
    return new AWSUriSample(sampleId, sampleName, null, sampleDrmLicenseUrl, null, samplePreferExtensionDecoders, sampleUri, sampleExt, sampleCategory, sampleNameId, sampleVideoId);
  }

  /**
   * Value holder for one table item; the fields its constructor receives are kept as given.
   */
  public static class AWSUriSample implements IUriSample {
    public final String name;
    final UUID drmSchemeUuid;
    final String drmLicenseUrl;
    final String[] drmKeyRequestProperties;
    final boolean preferExtensionDecoders;
    final String extension;
    public final String uri;
    private final String sampleId;
    private String category;
    private final String sampleVideoId;
    private String sampleNameId;

    public AWSUriSample(
            String sampleId,
            String name,
            UUID drmSchemeUuid,
            String drmLicenseUrl,
            String[] drmKeyRequestProperties,
            boolean preferExtensionDecoders,
            String uri, String extension, String category, String sampleNameId, String sampleVideoId) {
      this.sampleId = sampleId;
      this.name = name;
      this.drmSchemeUuid = drmSchemeUuid;
      this.drmLicenseUrl = drmLicenseUrl;
      this.drmKeyRequestProperties = drmKeyRequestProperties;
      this.preferExtensionDecoders = preferExtensionDecoders;
      this.uri = uri;
      this.extension = extension;
      this.category = category;
      this.sampleNameId = sampleNameId;
      this.sampleVideoId = sampleVideoId;
    }


    @Override
    public Intent buildIntent(Context context) {
      return null;
    }

    @Override
    public String getSampleId() {
      return sampleId;
    }

    @Override
    public String getExtension() {
      return extension;
    }

    @Override
    public String getUri() {
      return uri;
    }

    public String getCategory() {
      return category;
    }

    public String getSampleNameId() {
      return sampleNameId;
    }

    public String getSampleVideoId() {
      return sampleVideoId;
    }
  }
}
