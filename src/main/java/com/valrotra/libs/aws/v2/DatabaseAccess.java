/*
 * Wraps one DynamoDB table of streaming samples behind a process-wide singleton, reached with
 * Cognito identity-pool credentials. The first getInstance call builds the credentials provider,
 * the client and the table, and later calls return that same object. Items are keyed by sample ID
 * as hash key and sort order as range key. create fills in a missing ID, sort order and creation
 * time before writing, and the read methods either fetch one item by that key pair or scan the
 * whole table.
 */
package com.valrotra.libs.aws.v2;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.dynamodbv2.document.Expression;
import com.amazonaws.mobileconnectors.dynamodbv2.document.Table;
import com.amazonaws.mobileconnectors.dynamodbv2.document.UpdateItemOperationConfig;
import com.amazonaws.mobileconnectors.dynamodbv2.document.datatype.Document;
import com.amazonaws.mobileconnectors.dynamodbv2.document.datatype.Primitive;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.ReturnValue;

import java.util.List;
import java.util.UUID;

public class DatabaseAccess {

  public static final String KEY_SAMPLE_ID = "sampleId";
  public static final String KEY_SAMPLE_NAME = "sampleName";
  public static final String KEY_SAMPLE_URI = "sampleUri";
  public static final String KEY_SAMPLE_DRM_UUID = "sampleDrmUuid";
  public static final String KEY_SAMPLE_DRM_LICENSE_URL = "sampleDrmLicenseUrl";
  public static final String KEY_SAMPLE_DRM_KEY_REQUEST_PROPERTIES =
          "sampleDrmKeyRequestProperties";
  public static final String KEY_SAMPLE_PREFER_EXTENSION_DECODERS = "samplePreferExtensionDecoders";
  public static final String KEY_SAMPLE_SORT_ORDER = "sampleSortOrder";
  public static final String KEY_CREATION_DATE = "creationDate";
  public static final String KEY_SAMPLE_VIDEO_ID = "sampleVideoId";
  public static final String KEY_SAMPLE_NAME_ID = "sampleNameId";
  public static final String KEY_SAMPLE_EXT = "sampleExtension";
  public static final String KEY_SAMPLE_CATEGORY = "sampleCategory";

  private Context context;

  private final String COGNITO_POOL_ID = "us-east-1:00000000-0000-0000-0000-000000000000";
  private final Regions COGNITO_REGION = Regions.US_EAST_1;

  private final String sensoryBoxStreamingSamplesTable = "SensoryBox_Streaming_Samples";
  /**
   * Volatile and assigned only inside the synchronized getInstance, so every caller sees the fully
   * built instance.
   */
  private volatile static DatabaseAccess instance;

  private CognitoCachingCredentialsProvider credentialsProvider;
  private AmazonDynamoDBClient dbClient;
  private Table dbTable;

  /**
   * Held only in memory, so it starts again at 1 in each new process.
   */
  private int sampleSortOrder = 1;

  private DatabaseAccess(Context context) {
    this.context = context;

    this.credentialsProvider = new CognitoCachingCredentialsProvider(this.context,
            COGNITO_POOL_ID, COGNITO_REGION);

    this.dbClient = new AmazonDynamoDBClient(credentialsProvider);

    // Loaded once here and reused by every read and write on this instance.
    this.dbTable = Table.loadTable(dbClient, sensoryBoxStreamingSamplesTable);
  }

  /**
   * Only the Context from the first call is kept; later Context arguments are ignored.
   */
  public static synchronized DatabaseAccess getInstance(Context context) {
    if (instance == null) {
      instance = new DatabaseAccess(context);
    }

    return instance;
  }

  /**
   * Fills in missing keys before writing. For example, a document with only a name gets a random
   * UUID string as sampleId, sort order 1 on the first call (2 on the next) and the current time
   * in milliseconds.
   */
  public void create(Document document) {
    if (!document.containsKey(KEY_SAMPLE_ID)) {
      document.put(KEY_SAMPLE_ID, UUID.randomUUID().toString());
    }

    if (!document.containsKey(KEY_SAMPLE_SORT_ORDER)) {
      // Post-increment stores the current value, then advances the counter for the next create.
      document.put(KEY_SAMPLE_SORT_ORDER, sampleSortOrder++);
    }

    if (!document.containsKey(KEY_CREATION_DATE)) {
      document.put(KEY_CREATION_DATE, System.currentTimeMillis());
    }

    dbTable.putItem(document);
  }

  public void update(Document sample) {
    dbTable.updateItem(sample, new UpdateItemOperationConfig().withReturnValues(ReturnValue.ALL_NEW));
  }

  /**
   * The document must hold both the sample ID and the sort order, because together they form the
   * item's key.
   */
  public void delete(Document sample) {
    Primitive hashKey = sample.get(KEY_SAMPLE_ID).asPrimitive();
    Primitive rangeKey = sample.get(KEY_SAMPLE_SORT_ORDER).asPrimitive();

    dbTable.deleteItem(hashKey, rangeKey);
  }

  /**
   * Performs the same lookup as getSample.
   */
  public Document getMemoById(String sampleId, int sampleSortOrder) {
    Primitive hashKey = new Primitive(sampleId);
    Primitive rangeKey = new Primitive(sampleSortOrder);
    return dbTable.getItem(hashKey, rangeKey);
  }

  public List<Document> getAllMemos() {
    Expression expression = new Expression();
    // The empty expression applies no filter, so every item in the table is read into one list.
    return dbTable.scan(expression).getAllResults();
  }

  public Document getSample(String sampleId, int sampleSortOrder) {
    Primitive hashKey = new Primitive(sampleId);
    Primitive rangeKey = new Primitive(sampleSortOrder);
    return dbTable.getItem(hashKey, rangeKey);

  }
}
