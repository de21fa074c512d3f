/*
 * Wraps DynamoDB calls for the device preference table keyed by MAC address: creating it, checking
 * or deleting a table, and saving, loading, scanning, updating and deleting DevicePreferences
 * items through DynamoDBMapper. Most methods take the client from the static
 * UpdateMediaManager.clientManager; registerDeviceWithDefaultPreferences and getDevicePreferences
 * take an AmazonClientManager argument. Caught AmazonServiceExceptions, except a missing table in
 * getTableStatus, go to wipeCredentialsOnAuthError on that manager, after which each method
 * returns false or null, swallows the error or rethrows it, as noted below.
 */
package com.valrotra.aws;

import android.util.Log;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBScanExpression;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.PaginatedScanList;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeDefinition;
import com.amazonaws.services.dynamodbv2.model.CreateTableRequest;
import com.amazonaws.services.dynamodbv2.model.DeleteTableRequest;
import com.amazonaws.services.dynamodbv2.model.DescribeTableRequest;
import com.amazonaws.services.dynamodbv2.model.DescribeTableResult;
import com.amazonaws.services.dynamodbv2.model.KeySchemaElement;
import com.amazonaws.services.dynamodbv2.model.KeyType;
import com.amazonaws.services.dynamodbv2.model.ProvisionedThroughput;
import com.amazonaws.services.dynamodbv2.model.ResourceNotFoundException;
import com.amazonaws.services.dynamodbv2.model.ScalarAttributeType;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;

import java.util.ArrayList;

/**
 * Class used to encapsulate DynamoDB commands.
 */
public class DynamoDBManager {

    private static final String TAG = "DynamoDBManager";
    /**
     * Table names; DevicePreferences maps only MAC_ADDRESS_BUCKET_TABLE.
     */
    public static final String UPDATE_INFO_TABLE = "Update_Info_Table";
    public static final String MAC_ADDRESS_BUCKET_TABLE = "Mac_Address_Bucket_Table";
    public static final String SENSORY_BOX_STREAMING_MEDIA_SAMPLES = "SensoryBox_Streaming_Media_Samples";

    /**
     * Queries the status of the update info table; never creates it.
     */
    public static boolean createUpdateInfoTable() {
        // The returned status is discarded; a service error that wipeCredentialsOnAuthError does
        // not claim still propagates out of this method.
        getTableStatus(UPDATE_INFO_TABLE);
        return false;
    }

    /**
     * Creates the MAC-address table with macAddress as a string hash key and 10 read and 5 write
     * provisioned units. A true result only means createTable returned; the table starts in
     * CREATING and reaches DynamoDBTableStatus.ACTIVE later.
     */
    public static boolean createMacAddressBucketTable() {

        Log.d(TAG, "Create table called");
        // Define Key Schema
        AmazonDynamoDBClient dynamoDBClient = UpdateMediaManager.clientManager.ddb();
        KeySchemaElement hashKey = new KeySchemaElement().withAttributeName(DevicePreferences.Columns.MAC_ADDRVESS).withKeyType(KeyType.HASH);

        // The attribute definition names the same attribute as the key schema, with type S for
        // string, as DynamoDB requires for key attributes.
        AttributeDefinition name = new AttributeDefinition().withAttributeName(DevicePreferences.Columns.MAC_ADDRVESS).withAttributeType(ScalarAttributeType.S);
        ProvisionedThroughput throughput = new ProvisionedThroughput().withReadCapacityUnits(10L).withWriteCapacityUnits(5L);
        CreateTableRequest request = new CreateTableRequest()
                .withTableName(MAC_ADDRESS_BUCKET_TABLE)
                .withKeySchema(hashKey)
                .withAttributeDefinitions(name)
                .withProvisionedThroughput(throughput);
        try {
            Log.d(TAG, "Sending Create table request");
            dynamoDBClient.createTable(request);
            Log.d(TAG, "Create request response successfully recieved");
            return true;
        } catch (AmazonServiceException ex) {
            Log.e(TAG, "Error sending create table request", ex);
            UpdateMediaManager.clientManager.wipeCredentialsOnAuthError(ex);
            return false;
        }

    }

    /**
     * Returns the table status string, such as ACTIVE, or "" when the table is missing or its
     * status is null. Other service errors are rethrown unless wipeCredentialsOnAuthError returns
     * true, in which case "" is returned.
     */
    public static String getTableStatus(String tableName) {
        try {
            AmazonDynamoDBClient dynamoDBClient = UpdateMediaManager.clientManager.ddb();
            DescribeTableRequest request = new DescribeTableRequest()
                    .withTableName(tableName);
            DescribeTableResult result = dynamoDBClient.describeTable(request);
            String state = result.getTable().getTableStatus();
            return state != null ? state : "";
        } catch (ResourceNotFoundException e) {
            return "";
        } catch (AmazonServiceException ex) {
            if (!UpdateMediaManager.clientManager.wipeCredentialsOnAuthError(ex)) {
                throw ex;
            }
        }
        return "";
    }

    /**
     * Saves an item keyed by the given MAC address with a fixed default bucket id, the identity id
     * and bundles "None"; since every mapped attribute is set, registering a known address
     * replaces its stored bucket id and bundles.
     */
    public static boolean registerDeviceWithDefaultPreferences(String identityId, AmazonClientManager clientManager, String macAddress) {
        DynamoDBMapper mapper = new DynamoDBMapper(clientManager.ddb());
        try {
            DevicePreferences devicePreferences = new DevicePreferences();
            devicePreferences.setMacAddress(macAddress);
            devicePreferences.setBucketId("com.example.buckets.default");
            devicePreferences.setIdentityId(identityId);
            devicePreferences.setBundles(DevicePreferences.Bundles.None);
            // Logging here is gated by ProcessMessageActivity.debugMode.
            if (ProcessMessageActivity.debugMode) {
                Log.d(TAG, "Inserting MacAddress");
            }
            mapper.save(devicePreferences);
            if (ProcessMessageActivity.debugMode) {
                Log.d(TAG, "MacAddress inserted");
            }
            return true;
        } catch (AmazonServiceException ex) {
            if (ProcessMessageActivity.debugMode) {
                Log.e(TAG, "Error inserting MacAddress");
            }
            clientManager.wipeCredentialsOnAuthError(ex);
            return false;
        } catch (Exception ex) {
            if (ProcessMessageActivity.debugMode) {
                Log.e(TAG, "registerDeviceWithDefaultPreferences: ", ex);
            }
            return false;
        }
    }

    /**
     * Scans the whole mapped table and copies every item into a new list; iterating the
     * PaginatedScanList fetches further pages as needed, so service errors can arise inside the
     * loop and are caught too. Returns null, not an empty list, after a service error.
     */
    public static ArrayList<DevicePreferences> getUserList() {
        AmazonDynamoDBClient dynamoDBClient = UpdateMediaManager.clientManager.ddb();
        DynamoDBMapper mapper = new DynamoDBMapper(dynamoDBClient);

        DynamoDBScanExpression scanExpression = new DynamoDBScanExpression();
        PaginatedScanList<DevicePreferences> result = null;
        try {
            result = mapper.scan(DevicePreferences.class, scanExpression);

            ArrayList<DevicePreferences> devicePreferencesList = new ArrayList<DevicePreferences>();
            for (DevicePreferences devicePreferences : result) {
                devicePreferencesList.add(devicePreferences);
            }

            return devicePreferencesList;
        } catch (AmazonServiceException ex) {
            UpdateMediaManager.clientManager.wipeCredentialsOnAuthError(ex);
        }
        return null;
    }

    /**
     * Loads the item whose hash key is macAddress; the mapper returns null when no such item
     * exists. Service errors go to the credential check and are always rethrown.
     */
    public static DevicePreferences getDevicePreferences(String macAddress, AmazonClientManager clientManager) {
        DynamoDBMapper mapper = new DynamoDBMapper(clientManager.ddb());
        try {
            return mapper.load(DevicePreferences.class, macAddress);
        } catch (AmazonServiceException ex) {

            clientManager.wipeCredentialsOnAuthError(ex);
            throw ex;
        }
    }

    /**
     * Service errors are swallowed after the credential check, so the caller cannot tell whether
     * the save happened.
     */
    public static void updateUserPreference(DevicePreferences devicePreferences){
        AmazonDynamoDBClient dynamoDBClient = UpdateMediaManager.clientManager.ddb();
        DynamoDBMapper mapper = new DynamoDBMapper(dynamoDBClient);
        try {
            mapper.save(devicePreferences);
        } catch (AmazonServiceException ex) {
            UpdateMediaManager.clientManager.wipeCredentialsOnAuthError(ex);
        }
    }

    /**
     * The mapper deletes by the item's hash key; failures are swallowed as in
     * updateUserPreference.
     */
    public static void deleteUser(DevicePreferences devicePreferences){
        AmazonDynamoDBClient dynamoDBClient = UpdateMediaManager.clientManager.ddb();
        DynamoDBMapper mapper = new DynamoDBMapper(dynamoDBClient);
        try {
            mapper.delete(devicePreferences);
        } catch (AmazonServiceException ex) {
            UpdateMediaManager.clientManager.wipeCredentialsOnAuthError(ex);
        }
    }

    /**
     * Deletes the table and all of the items within it.
     *
     * @return true if the delete request was accepted.
     */
    public static boolean cleanUp(String tableName) {
        AmazonDynamoDBClient dynamoDBClient = UpdateMediaManager.clientManager.ddb();
        DeleteTableRequest deleteTableRequest = new DeleteTableRequest().withTableName(tableName);
        try {
            dynamoDBClient.deleteTable(deleteTableRequest);
            return true;
        } catch (AmazonServiceException ex) {
            // A service error, such as a missing table, leads to false after the credential check.
            UpdateMediaManager.clientManager.wipeCredentialsOnAuthError(ex);
        }
        return false;
    }

    /**
     * Mapper model for MAC_ADDRESS_BUCKET_TABLE; it is a static nested class with a no-arg
     * constructor so the mapper can instantiate it, and the annotated getters with matching
     * setters define the stored attributes.
     */
    @DynamoDBTable(tableName = MAC_ADDRESS_BUCKET_TABLE)
    public static class DevicePreferences {

        private String macAddress;
        private String bucketId;
        private String bundles;
        private String identityId;

        @DynamoDBHashKey(attributeName = Columns.MAC_ADDRVESS)
        public String getMacAddress() {
            return macAddress;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }

        @DynamoDBAttribute(attributeName = Columns.BUCKET_ID)
        public String getBucketId() {
            return bucketId;
        }

        public void setBucketId(String bucketId) {
            this.bucketId = bucketId;
        }

        @DynamoDBAttribute(attributeName = Columns.BUNDLES)
        public String getBundles() {
            return bundles;
        }

        @DynamoDBAttribute(attributeName = Columns.BUNDLES)
        public void setBundles(String bundles) {
            this.bundles = bundles;
        }

        public void setIdentityId(String identityId) {
            this.identityId = identityId;
        }

        @DynamoDBAttribute(attributeName = Columns.IDENTITY_ID)
        public String getIdentityId() {
            return identityId;
        }

        /**
         * Attribute names shared by the mapper annotations and createMacAddressBucketTable;
         * changing one changes which stored attribute is read and written.
         */
        public static class Columns {
            public static final String MAC_ADDRVESS = "macAddress";
            public static final String BUCKET_ID = "bucketId";
            public static final String BUNDLES = "bundles";
            public static final String IDENTITY_ID = "identityId";
        }

        public class Bundles {
            /**
             * The bundles value stored by registerDeviceWithDefaultPreferences.
             */
            public static final String None = "None";
        }
    }
}
