/*
 * Pairs a device in EC mode through a callback chain. detectTuyaBridge checks the app key and
 * secret in the manifest meta-data, logs in with stored credentials if needed, then finds or
 * creates a home and fetches an activator token. initConfigDevice then passes SSID, Wi-Fi password
 * and token to DeviceBindModel and starts a once-a-second progress loop. Results arrive as handler
 * messages and are routed in handleMessage to a view that only logs and to the IDeviceUIHandler.
 * mStop, mTime and mBindDeviceSuccess are shared by the loop and the message handlers. stopSearch
 * sets mStop, so later ticks, find messages and bind messages are ignored.
 */
package com.valrotra.lights.tuya;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.valrotra.sensoryboxservers.ProcessMessageActivity;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.interior.device.bean.GwDevResp;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;

public class ECBindPresenter extends BasePresenter {

    private static final String TAG = "ECBindPresenter";


    public static final String DEFAULT_COUNTRY_CODE = "972";
    public static final int AP_MODE = 0;
    public static final int EC_MODE = 1;
    public static final String CONFIG_SSID = "config_ssid";
    public static final String CONFIG_PASSWORD = "config_password";
    public static final String CONFIG_MODE = "config_mode";
    private final String mSSId;
    private final String mWifiPassWord;
    private final int mConfigMode;
    private final IECBindView mView;
    private DeviceBindModel mModel;
    private final IDeviceUIHandler mTuyaDeviceUIHandler;
    private final String email;
    private final String passwd;

    /**
     * The pairing loop's tick: startLoop posts it, checkLoop posts it again each second, and
     * stopSearch and onDestroy remove it.
     */
    private static final int MESSAGE_CONFIG_WIFI_OUT_OF_TIME = 22;
    /**
     * Posted 1000 ms after configSuccess, so the success page follows the final progress update.
     */
    private static final int MESSAGE_SHOW_SUCCESS_PAGE = 1001;


    /**
     * Tick count since startLoop. It rises by one per checkLoop, and the search stops once it
     * reaches 100.
     */
    private int mTime;
    /**
     * Cleared by startLoop and set by stopSearch. checkLoop, deviceFind and bindDeviceSuccess
     * return early while it is true.
     */
    private boolean mStop;
    /**
     * Set when a bind is reported. On an activation error it selects the final success tip instead
     * of the failure page.
     */
    private boolean mBindDeviceSuccess;
    private final Context mContext;
    /**
     * Filled by getToken's success callback. initConfigDevice does nothing while it is null.
     */
    private String mToken;

    public ECBindPresenter(Context context, IDeviceUIHandler iDeviceUIHandler,
                           String wifiPassWord, String SSId) {
        super(context);
        this.mContext = context;
        this.mTuyaDeviceUIHandler = iDeviceUIHandler;
        // Credentials are copied from static fields when the object is built, so later changes to
        // those fields are not seen here.
        this.email = ProcessMessageActivity.miBoxerEmail;
        this.passwd = ProcessMessageActivity.miBoxerPasswd;
        this.mWifiPassWord = wifiPassWord;
        this.mSSId = SSId;
        // The mode is fixed to EC_MODE, so initConfigDevice always takes its EC branch.
        this.mConfigMode = EC_MODE;
        // The model gets the same handler that the loop's tick messages go through, and
        // handleMessage is where that handler's messages are handled.
        this.mModel = new DeviceBindModel(context, mHandler);
        // Every view callback only writes a log line, so the only outward effects go through
        // mTuyaDeviceUIHandler, a Toast and the model.
        mView = new IECBindView() {
            @Override
            public void showSuccessPage() {
                Log.d(TAG, "showSuccessPage() called");
            }

            @Override
            public void showFailurePage() {
                Log.d(TAG, "showFailurePage() called");
            }

            @Override
            public void showConnectPage() {
                Log.d(TAG, "showConnectPage() called");
            }

            @Override
            public void setConnectProgress(float progress, int duration) {
                Log.d(TAG, "setConnectProgress() called with: progress = [" + progress + "], animationDuration = [" + duration + "]");
            }

            @Override
            public void showNetWorkFailurePage() {
                Log.d(TAG, "showNetWorkFailurePage() called");
            }

            @Override
            public void showBindDeviceSuccessTip() {
                Log.d(TAG, "showBindDeviceSuccessTip() called");
            }

            @Override
            public void showDeviceFindTip(String gwName) {
                Log.d(TAG, "showDeviceFindTip() called with: gwId = [" + gwName + "]");
            }

            @Override
            public void showConfigSuccessTip() {
                Log.d(TAG, "showConfigSuccessTip() called");
            }

            @Override
            public void showBindDeviceSuccessFinalTip() {
                Log.d(TAG, "showBindDeviceSuccessFinalTip() called");
            }

            @Override
            public void setAddDeviceName(String gwName) {
                Log.d(TAG, "setAddDeviceName() called with: name = [" + gwName + "]");
            }

            @Override
            public void showMainPage() {
                Log.d(TAG, "showMainPage() called");
            }

            @Override
            public void hideMainPage() {
                Log.d(TAG, "hideMainPage() called");
            }

            @Override
            public void showSubPage() {
                Log.d(TAG, "showSubPage() called");
            }

            @Override
            public void hideSubPage() {
                Log.d(TAG, "hideSubPage() called");
            }


        };
    }


    /**
     * The success flag is reset before the loop starts, so a bind from an earlier search cannot
     * turn a new failure into a success tip.
     */
    private void startSearch() {
        mModel.start();
        mTuyaDeviceUIHandler.detectingLights();
        mBindDeviceSuccess = false;
        startLoop();
    }

    /**
     * Clearing mStop here re-enables the guarded handlers. The first tick is posted with no delay,
     * so progress 0 is reported at once.
     */
    private void startLoop() {
        mTime = 0;
        mStop = false;
        mHandler.sendEmptyMessage(MESSAGE_CONFIG_WIFI_OUT_OF_TIME);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            case MESSAGE_CONFIG_WIFI_OUT_OF_TIME:
                checkLoop();
                break;

            // 激活成功
            case 3:
            // stopSearch runs here and again inside configSuccess. Repeating it only sets the
            // flag, removes pending ticks and cancels the model again.
            case 5:
                L.d(TAG, "active_success");
                Result<DeviceBean> configSuccess = (Result<DeviceBean>) msg.obj;
                DeviceBean deviceBean = configSuccess.getObj();
                stopSearch();
                configSuccess(deviceBean);
                break;

            // EC 激活失败
            case 2:
                L.d(TAG, "ec_active_error");
                stopSearch();
                // An activation error after a reported bind is shown as a final success tip, not
                // as a failure.
                if (mBindDeviceSuccess) {
                    mView.showBindDeviceSuccessFinalTip();
                } else {
                    mView.showFailurePage();
                }

                break;

            case 4:
                L.d(TAG, "ap_active_error");
                stopSearch();
                if (mBindDeviceSuccess) {
                    mView.showBindDeviceSuccessFinalTip();
                } else {
                    mView.showFailurePage();
                    WiFiUtil.getCurrentSSID(mContext);

                }
                break;

            // 网络错误
            case 6:
                stopSearch();
                mView.showNetWorkFailurePage();
                break;

            // The payload is a Result<String>, and its string is shown as the found device's name
            // unless the search has stopped.
            case 7:
                L.d(TAG, "device_find");
                Result<String> configFind = (Result<String>) msg.obj;
                String event = configFind.getObj();
                deviceFind(event);
                break;


            // The name from the GwDevResp payload becomes the displayed device name.
            case 8:
                L.d(TAG, "bind_device_success");
                Result<GwDevResp> configBind = (Result<GwDevResp>) msg.obj;
                GwDevResp gwDevResp = configBind.getObj();
                bindDeviceSuccess(gwDevResp.getName());
                break;

            case MESSAGE_SHOW_SUCCESS_PAGE:
                mView.showSuccessPage();
                break;
        }
        // Each message, handled above or not, is also passed to the base class, whose result is
        // returned.
        return super.handleMessage(msg);
    }


    private void bindDeviceSuccess(String name) {
        if (mStop) {
            return;
        }
        mBindDeviceSuccess = true;
        mView.setAddDeviceName(name);
        mView.showBindDeviceSuccessTip();
    }


    private void deviceFind(String name) {
        if (mStop) {
            return;
        }
        mView.showDeviceFindTip(name);
    }

    private void checkLoop() {
        if (mStop) {
            return;
        }
        // Trace: startLoop posts a tick at mTime 0. Each tick reports the current value and posts
        // the next one 1000 ms later. The tick that reports 99 is followed by one that sees 100
        // and stops, so timeout comes after about 100 seconds, and then the model is told the
        // configuration failed.
        if (mTime >= 100) {
            stopSearch();
            mModel.configFailure();
        } else {
            // Post-increment reports the value before it is raised, so the loop shows 0 through
            // 99. Only configSuccess shows 100.
            mView.setConnectProgress(mTime++, 1000);
            mHandler.sendEmptyMessageDelayed(MESSAGE_CONFIG_WIFI_OUT_OF_TIME, 1000);
        }
    }

    private void configSuccess(DeviceBean deviceBean) {
        // A null device skips the toast and the UI-handler callback, but the success tip, 100
        // progress and delayed success page still follow.
        if (deviceBean != null) {

            Toast.makeText(mContext, "the device id is: "+deviceBean.getDevId(),
                    Toast.LENGTH_SHORT).show();
            mTuyaDeviceUIHandler.onDeviceConfigured(deviceBean);
        }
        stopSearch();
        mView.showConfigSuccessTip();
        mView.setConnectProgress(100, 800);
        mHandler.sendEmptyMessageDelayed(MESSAGE_SHOW_SUCCESS_PAGE, 1000);
    }

    private void stopSearch() {
        mStop = true;
        // Removing the queued tick ends the loop, and mStop also stops a tick that is handled
        // anyway.
        mHandler.removeMessages(MESSAGE_CONFIG_WIFI_OUT_OF_TIME);
        mModel.cancel();
    }

    @Override
    public void onDestroy() {
        // Both delayed messages are removed so no tick or success page runs after destruction.
        // mStop is not set here.
        mHandler.removeMessages(MESSAGE_CONFIG_WIFI_OUT_OF_TIME);
        mHandler.removeMessages(MESSAGE_SHOW_SUCCESS_PAGE);
        mModel.onDestroy();
        super.onDestroy();
    }

    public void detectTuyaBridge() {
        // The chain stops before any SDK call if the manifest key or secret is missing.
        if (!isInitAppkey()) {
            mTuyaDeviceUIHandler.appSecretMissing();
            return;
        }
        ITuyaUser iTuyaUser = TuyaHomeSdk.getUserInstance();
        if (iTuyaUser == null) {
            mTuyaDeviceUIHandler.TuyaUserNull();
        } else {
            // An existing session goes straight to the home lookup, and otherwise the stored email
            // and password are used to log in first.
            if (iTuyaUser.isLogin()) {
                figureHome();
            } else {
                iTuyaUser.loginWithEmail(DEFAULT_COUNTRY_CODE, email
                        , passwd, new ILoginCallback() {
                            @Override
                            public void onSuccess(User user) {
                                figureHome();
                            }

                            @Override
                            public void onError(String errorCode, String error) {
                                Log.d(TAG, "onError() called with: code = [" + errorCode + "], error = [" + error + "]");
                                mTuyaDeviceUIHandler.onLoginFailed();
                            }
                        });
            }
        }
    }

    private void figureHome() {
        long homeId = FamilyManager.getInstance(mContext).getCurrentHomeId();
        // A negative id is treated as having no current home, so one is created and its new id is
        // used for the token.
        if (homeId < 0) {
            FamilyManager.getInstance(mContext).createHome(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    getToken(bean.getHomeId());
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    // On this error the flow ends, and the UI handler is told there is no home.
                    Log.d(TAG, "onError() called with: errorCode = [" + errorCode + "], errorMsg = [" + errorMsg + "]");
                    mTuyaDeviceUIHandler.noHomeFound();
                }
            });
        } else {
            getToken(homeId);
        }
    }

    private void getToken(final long homeId) {
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                // The token is stored before initConfigDevice runs, because that method returns
                // early while mToken is null.
                mToken = token;
                mTuyaDeviceUIHandler.onTokenFound(token);
                initConfigDevice();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                Log.d(TAG, "onFailure() called with: s = [" + errorCode + "], s1 = [" + errorMsg + "]");
                // On failure the error is only reported and the chain ends, so no search starts.
                mTuyaDeviceUIHandler.showMessage("getActivatorToken onFailure() called with: s = [" + errorCode + "], s1 = [" + errorMsg + "]");
            }
        });
    }

    private boolean isInitAppkey() {
        final String tuyaSmartAppKey = getInfo("TUYA_SMART_APPKEY", mContext);
        final String tuyaSmartAppSecret = getInfo("TUYA_SMART_SECRET", mContext);
        // Both values must be non-empty and must differ from the literal text "null". A key
        // missing from the meta-data gives null here, which TextUtils.isEmpty rejects.
        return !TextUtils.equals("null", tuyaSmartAppKey) && !TextUtils.equals("null",
                tuyaSmartAppSecret) && !TextUtils.isEmpty(tuyaSmartAppKey) && !TextUtils.isEmpty(tuyaSmartAppSecret);
    }

    public static String getInfo(String name, Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package lookup fails, and the empty result makes isInitAppkey
        // return false.
        return "";
    }


    /**
     * Public, so it can be called again once a token exists to restart the search with the same
     * SSID, password and token.
     */
    public void initConfigDevice() {
        if (mToken == null) {
            Log.e(TAG, "initConfigDevice: MTOken is null");
            return;
        }
        Log.d(TAG, "initConfigDevice() called with: mSSId = [" + mSSId + "]");
        // Only EC mode is handled, so any other mode value does nothing after the log line.
        if (mConfigMode == EC_MODE) {
            mModel.setEC(mSSId, mWifiPassWord, mToken);
            startSearch();
        }
    }
}
