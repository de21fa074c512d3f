/*
 * Holds the network name, password, token and pairing mode set by setEC or setAP, and turns them
 * into a new SDK activator on each start. Callbacks from the activator are wrapped in a Result and
 * sent as messages to the handler given at construction, so they are handled on that handler's
 * thread. The mode stored at the time of a callback decides whether EC or AP codes are posted.
 */
package com.valrotra.lights.tuya;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.interior.device.bean.GwDevResp;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

/**
 * Pairs a device through the SDK's activator and posts each step to the presenter's handler with
 * the codes ECBindPresenter.handleMessage reads: 2/4 EC/AP failure, 3/5 EC/AP success (a
 * DeviceBean), 7 device found (its id), 8 device bound (a GwDevResp).
 */
public class DeviceBindModel implements IDeviceBindModel {

    private static final int WHAT_EC_ACTIVE_ERROR = 2;
    private static final int WHAT_EC_ACTIVE_SUCCESS = 3;
    private static final int WHAT_AP_ACTIVE_ERROR = 4;
    private static final int WHAT_AP_ACTIVE_SUCCESS = 5;
    private static final int WHAT_DEVICE_FIND = 7;
    private static final int WHAT_BIND_DEVICE_SUCCESS = 8;
    private static final String STEP_DEVICE_FIND = "device_find";
    private static final String STEP_DEVICE_BIND_SUCCESS = "device_bind_success";
    /** Seconds, the same span as the presenter's 100 one-second ticks. */
    private static final long CONFIG_TIME_OUT = 100;

    private final Context mContext;
    private final Handler mHandler;
    /**
     * TY_EZ until setAP is called, so start without any set pairs in EC mode with the credentials
     * still null.
     */
    private ActivatorModelEnum mModelEnum = ActivatorModelEnum.TY_EZ;
    private String mSsid;
    private String mPassword;
    private String mToken;
    private ITuyaActivator mActivator;

    public DeviceBindModel(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    @Override
    public void setEC(String ssid, String pwd, String token) {
        set(ActivatorModelEnum.TY_EZ, ssid, pwd, token);
    }

    @Override
    public void setAP(String ssid, String pwd, String token) {
        set(ActivatorModelEnum.TY_AP, ssid, pwd, token);
    }

    private void set(ActivatorModelEnum modelEnum, String ssid, String pwd, String token) {
        mModelEnum = modelEnum;
        mSsid = ssid;
        mPassword = pwd;
        mToken = token;
    }

    @Override
    public void start() {
        // Stops any activator from an earlier start before building the next, so an earlier
        // pairing is stopped before a new one begins.
        cancel();
        mActivator = TuyaHomeSdk.getActivatorInstance().newActivator(new ActivatorBuilder()
                .setContext(mContext)
                .setSsid(mSsid)
                .setPassword(mPassword)
                .setToken(mToken)
                .setActivatorModel(mModelEnum)
                .setTimeOut(CONFIG_TIME_OUT)
                .setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // The SDK's error code and message are not passed on; every failure
                        // becomes the same EC or AP error code.
                        configFailure();
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        // isEC is read when the callback fires, so a mode changed after start
                        // changes the code posted.
                        post(isEC() ? WHAT_EC_ACTIVE_SUCCESS : WHAT_AP_ACTIVE_SUCCESS, devResp);
                    }

                    @Override
                    public void onStep(String step, Object data) {
                        // Steps other than these two are ignored; the data is cast to the type
                        // posted for each step, a String id or a GwDevResp.
                        if (STEP_DEVICE_FIND.equals(step)) {
                            post(WHAT_DEVICE_FIND, (String) data);
                        } else if (STEP_DEVICE_BIND_SUCCESS.equals(step)) {
                            post(WHAT_BIND_DEVICE_SUCCESS, (GwDevResp) data);
                        }
                    }
                }));
        mActivator.start();
    }

    @Override
    public void cancel() {
        // Stops but keeps the activator, so onDestroy can still release it; does nothing before
        // the first start.
        if (mActivator != null) {
            mActivator.stop();
        }
    }

    @Override
    public void configFailure() {
        // Public so a caller can report a failure itself; the posted Result holds null.
        post(isEC() ? WHAT_EC_ACTIVE_ERROR : WHAT_AP_ACTIVE_ERROR, null);
    }

    public void onDestroy() {
        if (mActivator != null) {
            mActivator.onDestroy();
            // Cleared so a later cancel does nothing, while start can still build a fresh
            // activator.
            mActivator = null;
        }
    }

    private boolean isEC() {
        return mModelEnum == ActivatorModelEnum.TY_EZ;
    }

    private <T> void post(int what, T obj) {
        // obtainMessage takes a message from the pool targeted at this handler, with the code in
        // what and the Result in obj.
        mHandler.sendMessage(mHandler.obtainMessage(what, new Result<>(obj)));
    }
}
