/*
 * Finds the user's home and a locally online device in it, saves their ids in the default
 * SharedPreferences under "mHomeId" and "mDevID", and reports each outcome to an IDeviceUIHandler.
 * extractHomeThenSaveId queries the home list online, takes the first home, loads its details and
 * passes the devices to tryConnect. If that query fails, it falls back to the saved home id and
 * that home's local cache. tryConnect polls devices on a background thread and saves the first
 * locally online one through saveDevId. connectToCached reuses the stored device id when the
 * online home has no devices.
 */
package com.valrotra.lights.tuya;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

class ECDeviceManager {

    public static final String TAG = "ECDeviceManager";

    private IDeviceUIHandler mDeviceHandler;
    private Context applicationContext;


    private long mHomeId;
    private String mDevId;


    /**
     * mHomeId is -1 when no home was saved. The cache fallback treats any value of 0 or less as no
     * home.
     */
    public ECDeviceManager(Context context, IDeviceUIHandler deviceUIHandler) {
        applicationContext = context;
        mDeviceHandler = deviceUIHandler;
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        mHomeId = mSharedPreferences.getLong("mHomeId", -1);
    }

    /**
     * Saves the id only for a non-null, online device, then calls onSavedDeviceId. apply() writes
     * asynchronously. When tryConnect calls this, these handler calls run on its background
     * thread.
     */
    public void saveDevId(DeviceBean device) {
        if (device == null) {
            mDeviceHandler.DeviceIsNull();
        } else if (!device.getIsOnline()) {
            mDeviceHandler.showDevIsNotOnlineTip(device);
        } else {
            String devId = device.getDevId();
            SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString("mDevID", devId);
            editor.apply();
            mDeviceHandler.onSavedDeviceId(devId);
        }
    }

    synchronized void extractHomeThenSaveId() {

        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(final List<HomeBean> homes) {
                // Only the first home is used, and its id replaces the saved one for the offline
                // fallback.
                if (homes.size() == 0) {
                    mDeviceHandler.noHomeFound();
                    return;
                }
                mHomeId = homes.get(0).getHomeId();
                SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putLong("mHomeId", mHomeId);
                editor.apply();
                Log.d(TAG, "onSuccess: mHomeId = " + mHomeId);

                TuyaHomeSdk.newHomeInstance(mHomeId).getHomeDetail(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        final List<DeviceBean> deviceBeanList = bean.getDeviceList();

                        Log.d(TAG, "deviceListSize" + deviceBeanList.size());
                        // An online home with no devices falls back to the device id saved
                        // earlier.
                        if (deviceBeanList.isEmpty()) {
                            mDeviceHandler.NoDevicesInHome();
                            connectToCached();
                            Log.d(TAG, "onSuccess() called when deviceList isEmpty = [" + bean + "]");
                            return;
                        }
                        Log.d(TAG, "onSuccess() getHomeDetail called with: bean = [" + bean + "]");

                        tryConnect(bean, deviceBeanList);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        mDeviceHandler.getHomeDetailFailed(errorCode, errorMsg);
                        Log.d(TAG, "getHomeDetail onError() called with: errorCode = [" + errorCode + "], errorMsg = [" + errorMsg + "]");
                    }
                });
            }

            @Override
            public void onError(String errorCode, String error) {
                Log.d(TAG, "There is no internet will get home from cache");
                // A value of -1 means no home was ever saved, so there is no cache to look up.
                if (mHomeId <= 0) {
                    mDeviceHandler.noCachedHomeExiting();
                    return;
                }
                TuyaHomeSdk.newHomeInstance(mHomeId).getHomeLocalCache(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean homeBean) {
                        final List<DeviceBean> deviceList = homeBean.getDeviceList();
                        // Unlike the online path, an empty cached home does not try
                        // connectToCached.
                        if (deviceList.isEmpty()) {
                            mDeviceHandler.NoDevicesInHome();
                            return;
                        }
                        tryConnect(homeBean, deviceList);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        mDeviceHandler.localCachedHomeFailed(errorCode, errorMsg);
                        Log.d(TAG, "onError() called with: errorCode = [" + errorCode + "], errorMsg = [" + errorMsg + "]");

                    }
                });
            }
        });
    }

    /**
     * Each device is checked up to three times, with pauses of 2000, 1000 and 1370 ms, about 4.4 s
     * per device. Three offline devices therefore take about 13 s before the final log. The loop
     * stops at the first locally online device, and nothing is reported to the handler if none is
     * found.
     */
    private void tryConnect(HomeBean cache, List<DeviceBean> deviceBeanList) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                for (DeviceBean b : deviceBeanList) {
                    if (checkOnline(b, 0, cache, deviceBeanList)) return;
                    // An interrupt is only logged and polling goes on. The caught exception has
                    // already cleared the thread's interrupt flag.
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        Log.e(TAG, "run: ", e);
                    }
                    if (checkOnline(b, 1, cache, deviceBeanList)) return;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        Log.e(TAG, "run: ", e);
                    }
                    if (checkOnline(b, 2, cache, deviceBeanList)) return;
                    try {
                        Thread.sleep(1370);
                    } catch (InterruptedException e) {
                        Log.e(TAG, "run: ", e);
                    }
                }
                Log.d(TAG, "onSuccess: Error, no online bridge found");
            }

            // i is only the attempt number shown in the log.
            private boolean checkOnline(DeviceBean b, int i, HomeBean bean, List<DeviceBean> devices) {
                if (b.getIsLocalOnline()) {
                    // saveDevId checks getIsOnline, which the SDK sets for a device online on the
                    // LAN or in the cloud, so a device online only locally is saved too.
                    saveDevId(b);
                    Log.d(TAG, "checkOnline() is online " + i + " called with: bean = [" + bean + "], homeID " + bean.getHomeId() + ", devices count = [" + devices.size() + "]");
                    return true;
                } else {
                    Log.d(TAG, "checkOnline() is offline " + i + " called with: bean = [" + bean + "], homeID " + bean.getHomeId() + ", devices count = [" + devices.size() + "]");
                }
                return false;
            }
        }).start();

    }


    /**
     * Depends on a device id saved by an earlier successful saveDevId.
     */
    public void connectToCached() {
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        mDevId = mSharedPreferences.getString("mDevID", "");

        Log.d(TAG, "connectToCached() called mHomeId " + mHomeId);

        // The home bean is fetched here only for this log line.
        Log.d(TAG, "DeviceList : " + TuyaHomeSdk.newHomeInstance(mHomeId).getHomeBean().getDeviceList());

        // The result of this request is only logged and does not affect the check below.
        TuyaHomeSdk.newDeviceInstance(mDevId).getDp("28", new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                Log.d(TAG, "onError() called with: code = [" + errorCode + "], error = [" + errorMsg + "]");
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess() called in connectToCached ");
            }
        });

        DeviceBean mDev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        // Reports the saved id only when the SDK has a cached bean for it that is locally online.
        // Otherwise the handler hears nothing.
        if (mDev != null && mDev.getIsLocalOnline()) mDeviceHandler.onSavedDeviceId(mDevId);
    }

}
