// Stand-in for the AWS SDK's Cognito Sync manager: a plain holder of the credentials (nothing is synced).
package com.amazonaws.mobileconnectors.cognito;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;

public class CognitoSyncManager {
    public CognitoSyncManager(Context context, Regions region, CognitoCachingCredentialsProvider provider) {
    }
}
