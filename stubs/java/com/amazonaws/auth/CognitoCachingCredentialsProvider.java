// Stand-in for the AWS SDK's Cognito credentials provider: a plain local identity kept in the app's preferences (no sign-in service).
package com.amazonaws.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazonaws.regions.Regions;

import java.util.UUID;

public class CognitoCachingCredentialsProvider {
    private static final String PREFS = "com.amazonaws.android.auth";
    private final SharedPreferences preferences;
    private final String identityPoolId;

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.identityPoolId = identityPoolId;
    }

    /** The cached identity, or a new one made and cached on first use. */
    public String getIdentityId() {
        String key = identityPoolId + ".identityId";
        String id = preferences.getString(key, null);
        if (id == null) {
            id = identityPoolId.substring(0, identityPoolId.indexOf(':') + 1) + UUID.randomUUID();
            preferences.edit().putString(key, id).apply();
        }
        return id;
    }

    /** Forgets the cached identity. */
    public void clear() {
        preferences.edit().remove(identityPoolId + ".identityId").apply();
    }
}
