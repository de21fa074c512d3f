/*
 * Keeps one process-wide current home, saved through FamilySpHelper, and creates homes with a
 * fixed home name and a single fixed room. getCurrentHome loads the saved home lazily on first
 * use, and getCurrentHomeId turns a missing home into -1. createHome makes the new home current
 * before handing it to the caller's callback.
 */
package com.valrotra.lights.tuya;

import android.content.Context;
import android.util.Log;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import java.util.ArrayList;
import java.util.List;

class FamilyManager {
    public static final String TAG = "FamilyManager";
    private static final String DEFAULT_HOME = "SensoryBoxHome";
    private static final String DEFAULT_ROOM = "SensoryBoxRoom";


    private HomeBean currentHomeBean;
    private String homeName;
    private List<String> roomList;

    private FamilySpHelper mFamilySpHelper;

    private static volatile FamilyManager instance;

    /**
     * Double-checked locking on the volatile field builds the instance once. Only the Context of
     * the first call is used; later ones are ignored.
     */
    public static FamilyManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FamilyManager.class) {
                if (instance == null) {
                    List<String> roomList = new ArrayList<>();
                    roomList.add(DEFAULT_ROOM);
                    instance = new FamilyManager(context, DEFAULT_HOME, roomList);
                }
            }
        }
        return instance;
    }

    private FamilyManager(Context context, String homeName, List<String> roomList) {
        mFamilySpHelper = new FamilySpHelper(context);
        this.homeName = homeName;
        this.roomList = roomList;
    }


    /**
     * A null home is ignored and the current one stays. Otherwise the home becomes current and is
     * also written through mFamilySpHelper.
     */
    public void setCurrentHome(HomeBean homeBean) {
        if (homeBean == null) {
            return;
        }

        if (currentHomeBean == null) {
            Log.i(TAG, "setCurrentHome  currentHome is null so push current home change event");

        } else {
            long currentHomeId = currentHomeBean.getHomeId();
            long targetHomeId = homeBean.getHomeId();
            Log.i(TAG, "setCurrentHome: currentHomeId=" + currentHomeId + " targetHomeId=" + targetHomeId);
            int flag = 0;
            if (currentHomeId < targetHomeId) {
                flag = -1;
            } else if (currentHomeId == targetHomeId) {
                flag = 0;
            } else {
                flag = 1;
            }
        }

        currentHomeBean = homeBean;
        mFamilySpHelper.putCurrentHome(homeBean);
    }

    public HomeBean getCurrentHome() {
        if (currentHomeBean == null) {
            // Passing the loaded home to setCurrentHome also writes it back. If nothing was saved,
            // the field stays null and the load repeats on each call.
            setCurrentHome(mFamilySpHelper.getCurrentHome());
        }
        return currentHomeBean;
    }

    public long getCurrentHomeId() {
        HomeBean currentBean = getCurrentHome();
        if (currentBean == null) {
            // -1 means there is no current home.
            return -1;
        } else {
            return currentBean.getHomeId();
        }
    }

    public void createHome(final ITuyaHomeResultCallback callback) {
        // Uses the fixed home name, zeros and an empty string for the other arguments, and the
        // one-room list built in getInstance.
        TuyaHomeSdk.getHomeManagerInstance().createHome(homeName, 0, 0, "", roomList,
                new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        // The current home is updated before the caller's callback runs, so
                        // getCurrentHome inside that callback already returns the new home.
                        setCurrentHome(bean);
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        callback.onError(errorCode, errorMsg);
                    }
                });
    }

}
