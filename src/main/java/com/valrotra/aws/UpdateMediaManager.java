/*
 * Singleton that sets up Cognito credentials, a sync manager and a client manager, and makes sure
 * the device's MAC address has preferences stored through DynamoDBManager. It then checks the
 * given object keys in the default bucket against local files, queues each one that is missing or
 * a different size, and opens FetchDownloadActivity to fetch them. The calls must come in order:
 * init, then getInstance, then prepareIrisResourcesDownload, then asyncTriggerDownload, which
 * reads the list that the prepare step builds.
 */
package com.valrotra.aws;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.cognito.CognitoSyncManager;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.valrotra.network.InternetConnection;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;

import java.util.ArrayList;
import java.util.List;

public class UpdateMediaManager {

    private static final String TAG = UpdateMediaManager.class.getCanonicalName();

    public static final String UPDATE_MEDIA_MANAGER_NOT_INITIALIZED_EXCEPTION = "UpdateMediaManager not initialized";

    public static final String IDENTITY_POOL_ID = "us-east-1:00000000-0000-0000-0000-000000000000";
    public static final String DEFAULT_REGISTERED_BUCKET = "com.valrotra.sensorybox.buckets.default";
    public static final Regions REGION_COGNITO = Regions.US_EAST_1;
    public static final Regions REGION_S3 = Regions.EU_WEST_1;
    public static final String EXTRAS_BUCKET = "BUCKET";

    private static UpdateMediaManager sInstance;
    private static CognitoCachingCredentialsProvider sCredentialsProvider;
    private static CognitoSyncManager sSyncClient;
    /**
     * Holds the hash code of the activity used by the last successful init, or -1 when there is
     * none.
     */
    private static int currentRegisteredActivity = -1;
    public static AmazonClientManager clientManager = null;
    private ArrayList<IrisResource> resourcesToDownload;
    public List<String> alloweditems = null;

    private Activity activity;
    private String identityId;
    private String registeredBucketIdCache;
    private final String macAddress;
    private final String defaultRegisteredBucket;


    /**
     * registerMacAddress uses the static clientManager here, so init must set clientManager before
     * building the instance.
     */
    private UpdateMediaManager(Activity parentActivity, String identityId) throws Exception {
        activity = parentActivity;
        this.identityId = identityId;
        macAddress = InternetConnection.getMacAddress(activity.getApplicationContext());
        registerMacAddress();
        defaultRegisteredBucket = UpdateMediaManager.DEFAULT_REGISTERED_BUCKET;
    }

    /**
     * A repeated call with the same activity returns at once. A different activity replaces the
     * credentials, the clients and the instance.
     */
    public static void init(Activity activity) throws Exception {
        if (currentRegisteredActivity == activity.hashCode()) {
            return;
        }
        // Recorded only once the instance is built, so a failed init is rebuilt by the next call.
        currentRegisteredActivity = -1;

        sCredentialsProvider = new CognitoCachingCredentialsProvider(
                activity,
                IDENTITY_POOL_ID,
                REGION_COGNITO);

        sSyncClient = new CognitoSyncManager(
                activity,
                REGION_COGNITO,
                sCredentialsProvider);

        clientManager = new AmazonClientManager(activity);

        sInstance = new UpdateMediaManager(activity, sCredentialsProvider.getIdentityId());
        currentRegisteredActivity = activity.hashCode();
    }

    public static UpdateMediaManager getInstance() throws Exception {
        if (sInstance == null) {
            throw new Exception(UPDATE_MEDIA_MANAGER_NOT_INITIALIZED_EXCEPTION);
        }
        return sInstance;
    }

    /**
     * When isActivityResult is true this returns the cached id without a query, which is null if
     * no lookup has run yet. Otherwise it clears the cache and queries again, leaving null when no
     * preferences exist.
     */
    public String retrieveRegisteredBucket(boolean isActivityResult) throws Exception {
        if (!isActivityResult) {
            registeredBucketIdCache = null;
            DynamoDBManager.DevicePreferences dp = DynamoDBManager.getDevicePreferences(macAddress, clientManager);

            if (dp != null) {
                registeredBucketIdCache = dp.getBucketId();
            } else if (ProcessMessageActivity.debugMode) {
                Log.e(TAG, "retrieveRegisteredBucket: Failed to get devicePreferences");
            }
        }
        return registeredBucketIdCache;
    }

    public void cancelUpdate() {
    }

    /**
     * Returns true only when no preferences existed and default ones were written for this device.
     */
    public boolean registerMacAddress() throws Exception {
        boolean registered = false;
        DynamoDBManager.DevicePreferences devicePreferences = DynamoDBManager.getDevicePreferences(macAddress, clientManager);
        if (devicePreferences == null) {
            DynamoDBManager.registerDeviceWithDefaultPreferences(identityId, clientManager, macAddress);
            registered = true;
        }
        return registered;
    }

    /**
     * Fetches each key's metadata to get its remote size, and a key whose lookup or check throws
     * is logged and skipped. The method still returns REQ_SUC_UPDATING even when every key fails,
     * and returns REQ_ERR_IS_NULL only when there is no S3 client.
     */
    public String prepareIrisResourcesDownload(ArrayList<String> objectKeys) {
        Log.d("allowedList",""+objectKeys.size()+" ");
        AmazonS3Client s3Client;
         s3Client = Util.getS3Client(activity);
        if(s3Client==null){
            Log.e(TAG, "update: No S3 Client");
            return ProcessMessageActivity.REQ_ERR_IS_NULL;
        }
        s3Client.setRegion(Region.getRegion(REGION_S3));

        // Rebuilt on each call, so keys queued by an earlier call are dropped.
        resourcesToDownload= new ArrayList<>();
        for (int i = 0; i < objectKeys.size(); i++) {
            try {
                String objectKey = objectKeys.get(i);

                Log.d("tmpfileKeys",""+objectKey);

                ObjectMetadata info = s3Client.getObjectMetadata(defaultRegisteredBucket, objectKey);
                IrisResource resource = new IrisResource(objectKey, info.getContentLength());
                if (resource.isValidKey()) {
                        if (resource.parseKeyToLocalFile()) {
                            if (resource.needsUpdate()) {
                                resourcesToDownload.add(resource);
                                // The resolved local path is passed as the download target paired
                                // with the object's download URL.
                                Data.addItemsToDownload(Util.getDownloadUrl(activity, defaultRegisteredBucket, objectKey), resource.resolveLocalFile());
                                Log.d("needsUpdate ",resource.resolveLocalFile()+" size "+resource.getSize());
                            } else if (ProcessMessageActivity.debugMode) {
                                Log.d(TAG, "doInBackground: File exists: " + resource.getLocalFileName());
                            }
                        } else {
                            Log.e(TAG, "resolveLocalFile: failed to parse file from bucket key: " + resource.getKey());
                        }
                } else {
                    Log.d(TAG, "doInBackground: skipping invalid key: " + resource.getKey());
                }
            } catch (Exception e) {
                Log.e(TAG, "prepareIrisResourcesDownload: ", e);
            }
        }
        return ProcessMessageActivity.REQ_SUC_UPDATING;
    }

    public void asyncTriggerDownload() {
        Log.d("resourcesToDownload",""+resourcesToDownload.size());
         Util.getTransferUtility(activity);
         // With nothing queued it opens the activity with request code 2 and "updated" set.
         // Otherwise ui_update opens it on the UI thread with request code 1 and "auto" set.
         if(resourcesToDownload.size() == 0)
         {
             Intent dialogIntent = new Intent(activity, FetchDownloadActivity.class);
             dialogIntent.putExtra("updated", true);
             activity.startActivityForResult(dialogIntent, 2);
         }
        else{ activity.runOnUiThread(this::ui_update);

       }
    }


    public void ui_update() {
        Intent dialogIntent = new Intent(activity, FetchDownloadActivity.class);
        dialogIntent.putExtra("auto", true);
        activity.startActivityForResult(dialogIntent, 1);
    }

    public String getMacTableStatus(){
        return DynamoDBManager.getTableStatus("Mac_Address_Bucket_Table");
    }

    public String getMacAddress() {
        return macAddress;
    }
}
