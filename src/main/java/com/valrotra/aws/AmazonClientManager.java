package com.valrotra.aws;

import android.content.Context;
import android.util.Log;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;

/**
 * Holds the Cognito credentials and the DynamoDB client made from them.
 */
public class AmazonClientManager {

    private static final String TAG = AmazonClientManager.class.getCanonicalName();

    private final CognitoCachingCredentialsProvider credentialsProvider;
    private AmazonDynamoDBClient ddb;

    public AmazonClientManager(Context context) {
        credentialsProvider = new CognitoCachingCredentialsProvider(context,
                UpdateMediaManager.IDENTITY_POOL_ID, UpdateMediaManager.REGION_COGNITO);
    }

    public AmazonDynamoDBClient ddb() {
        if (ddb == null) {
            ddb = new AmazonDynamoDBClient(credentialsProvider);
        }
        return ddb;
    }

    /**
     * An authentication error clears the cached identity and the client, so the next call starts
     * with fresh credentials. Returns true when the error was such an error.
     */
    public boolean wipeCredentialsOnAuthError(AmazonServiceException ex) {
        String code = ex.getErrorCode();
        if ("IncompleteSignature".equals(code)
                || "InvalidClientTokenId".equals(code)
                || "AccessDeniedException".equals(code)
                || "MissingAuthenticationTokenException".equals(code)
                || "UnrecognizedClientException".equals(code)
                || "ExpiredTokenException".equals(code)) {
            Log.e(TAG, "wipeCredentialsOnAuthError: " + code);
            credentialsProvider.clear();
            ddb = null;
            return true;
        }
        return false;
    }
}
