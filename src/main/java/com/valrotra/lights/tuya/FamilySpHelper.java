package com.valrotra.lights.tuya;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.home.sdk.bean.HomeBean;

/**
 * Keeps the current home (its id and name) in the app's preferences, so a new start finds it.
 */
class FamilySpHelper {

    private static final String PREFS_NAME = "tuya_family";
    private static final String KEY_HOME_ID = "current_home_id";
    private static final String KEY_HOME_NAME = "current_home_name";

    private final SharedPreferences mPreferences;

    FamilySpHelper(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    void putCurrentHome(HomeBean homeBean) {
        mPreferences.edit()
                .putLong(KEY_HOME_ID, homeBean.getHomeId())
                .putString(KEY_HOME_NAME, homeBean.getName())
                .apply();
    }

    /**
     * Returns null when no home was stored.
     */
    HomeBean getCurrentHome() {
        long homeId = mPreferences.getLong(KEY_HOME_ID, -1);
        if (homeId < 0) {
            return null;
        }
        HomeBean homeBean = new HomeBean();
        homeBean.setHomeId(homeId);
        homeBean.setName(mPreferences.getString(KEY_HOME_NAME, ""));
        return homeBean;
    }
}
