/*
 * Drives one Tuya light, chosen by device id, by publishing data points through an ITuyaDevice.
 * Most setters turn their argument into a one-entry JSON map keyed by a data-point id and pass it
 * to the private sendDpValue, which publishes in local mode. link, white and discoMode instead
 * build a 12-byte frame, which sendLinkCommand checksums, encodes as hex and publishes under data
 * point "101". The constructor registers a device listener that only logs. release() unregisters
 * that listener and drops the UI handler, which the async callbacks null-check before they use it.
 */
package com.valrotra.lights.tuya;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.io.IOException;
import java.util.HashMap;

public class ECBridgePresenter implements ILightsBridge {

    public static final String TAG = "ECBridgePresenter";

    /**
     * Gets error messages and the disconnect notice. release() sets it to null, so each use inside
     * a callback is null-checked.
     */
    private IDeviceUIHandler mDeviceHandler;
    /**
     * Set in initFromDevId. Every publish, listener registration and device removal goes through
     * this one instance, and release() keeps it.
     */
    private ITuyaDevice mTuyaDevice;
    private String mDevId;
    private IDevListener mDevListener;


    /**
     * The device instance and listener exist as soon as construction returns, so the setters can
     * be called right away.
     */
    ECBridgePresenter(IDeviceUIHandler deviceUIHandler, String devId) {
        mDeviceHandler = deviceUIHandler;
        mDevId = devId;
        initFromDevId(mDevId);
    }

    /**
     * Replaces the device instance and listener. release() unregisters only the instance made by
     * the latest call.
     */
    public void initFromDevId(String devId) {

        mTuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
        // Each callback only logs. Device updates, removal and online changes are not passed on to
        // the UI handler.
        mDevListener = new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                Log.d(TAG, "onDpUpdate() called with: devId = [" + devId + "], dpStr = [" + dpStr + "]");
            }

            @Override
            public void onRemoved(String devId) {
                Log.d(TAG, "onRemoved() called with: devId = [" + devId + "]");
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                Log.d(TAG, "onStatusChanged() called with: devId = [" + devId + "], online = [" + online + "]");
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
                Log.d(TAG, "onNetworkStatusChanged() called with: devId = [" + devId + "], status = [" + status + "]");

            }

            @Override
            public void onDevInfoUpdate(String devId) {
                Log.d(TAG, "onDevInfoUpdate() called with: devId = [" + devId + "]");
            }
        };
        mTuyaDevice.registerDevListener(mDevListener);

    }


    @Override
    public void sendDpValue(Object value, String dpId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(dpId, value);

        sendDpValue(JSONObject.toJSONString(map));
    }

    private void sendDpValue(String value) {

        // The result comes later on the callback, so public methods return before anyone knows
        // whether the publish worked.
        mTuyaDevice.publishDps(value, TYDevicePublishModeEnum.TYDevicePublishModeLocal, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                // For error code "10201" the device is also removed. Removal finishes
                // asynchronously, and only its success reports onDeviceDisconnected.
                if (errorCode.equals("10201")) {
                    mTuyaDevice.removeDevice(new IResultCallback() {
                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            Log.d(TAG, "onError() removeDevice called with: code = [" + errorCode + "], error = [" + errorMsg + "]");
                        }

                        @Override
                        public void onSuccess() {
                            Log.d(TAG, "onSuccess() removeDevice called");
                            // release() may have dropped the handler since the publish.
                            if (mDeviceHandler != null) mDeviceHandler.onDeviceDisconnected();
                        }
                    });
                }
                // Shown for every publish error, including "10201".
                if (mDeviceHandler != null) mDeviceHandler.showMessage("onError() called with: s = [" + errorCode + "], s1 = [" + errorMsg + "]");
                Log.d(TAG, "onError() called with: s = [" + errorCode + "], s1 = [" + errorMsg + "]");
            }

            @Override
            public void onSuccess() {
                Log.d("onSuccess", "sendDpValue" + value);

            }
        });
    }

    @Override
    public void off() throws IOException, IllegalArgumentException {
        // The declared exceptions come from the interface signature. Nothing here throws them,
        // since publish failures arrive only through the callback.
        sendDpValue(false, "20");

        Log.d(TAG, "off() called");
    }


    @Override
    public int getMaxColor() {
        return 0;
    }

    @Override
    public int getMinBrightness() {
        return 0;
    }

    @Override
    public float getRangeBrightness() {
        // Matches the 1000 that maxBrightness sends to "22".
        return 1000;
    }

    /**
     * Needs an array of at least 12 bytes and overwrites data[11] in the caller's array.
     */
    private void sendLinkCommand(byte[] data) {

        // last byte carries the checksum of the first eleven bytes
        data[11] = (byte) (data[0] + data[1] + data[2] + data[3] + data[4]
                + data[5] + data[6] + data[7] + data[8] + data[9]
                + data[10]);

        // The (byte) cast keeps the low 8 bits, so sums over 255 wrap. For the link frame the sum
        // is 0x49+0x09+0x01+0x01+0x02 = 0x56, so its last hex pair is "56". %02X prints a negative
        // byte as two digits too, so each byte gives exactly two uppercase characters.
        StringBuilder stringBuilder = new StringBuilder();
        for (byte datum : data) {
            stringBuilder.append(String.format("%02X ", datum));
        }

        // Dropping the separators leaves 24 hex characters for a 12-byte frame.
        String sendData = stringBuilder.toString().replaceAll(" ", "");

        Log.d("debug", "ayxsendData =" + sendData);

        HashMap<String, Object> map = new HashMap<>();
        map.put("101", sendData);

        // Unlike sendDpValue, this uses the default publish mode. An error is shown as there.
        mTuyaDevice.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                if (mDeviceHandler != null) mDeviceHandler.showMessage("onError() called with: s = [" + errorCode + "], s1 = [" + errorMsg + "]");
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    @Override
    public void link() throws IOException, IllegalArgumentException {
        // The last byte is a zero placeholder that sendLinkCommand replaces with the checksum.
        byte[] data = {0x49, 0x00, 0x00, 0x09, 0x00, 0x01, 0x00, 0x00, 0x00, 0x01, 0x02, 0x00};
        sendLinkCommand(data);
    }

    @Override
    public void white() {
        // Two separate publishes go out in order: first 1000 on "23" in local mode, then the frame
        // on "101" in default mode. Each reports its own result, so one can fail while the other
        // succeeds.
        temperature(1000);

        byte[] data = {0x41, 0x00, 0x00, 0x09, 0x06, 0x06, 0x00, 0x00, 0x00, 0x00, 0x03, 0x00};
        sendLinkCommand(data);
    }

    @Override
    public void discoMode() throws IllegalArgumentException, IOException {
        byte[] data = {0x41, 0x00, 0x00, 0x09, 0x05, 0x01, 0x00, 0x00, 0x00, 0x01, 0x03, 0x00};
        sendLinkCommand(data);
        Log.d(TAG, "discoMode() called");
    }


    private void temperature(int number) {
        sendDpValue(number, "23");
    }


    @Override
    public void brightness(int value) throws IOException, IllegalArgumentException {

        sendDpValue(value, "22");
        Log.d(TAG, "brightness() called with: value = [" + value + "]");
    }

    @Override
    public void color(int value) throws IOException, IllegalArgumentException {
        // Concatenation sends the number as text, unlike brightness, which sends an integer.
        sendDpValue(value + "", "24");
        Log.d(TAG, "color() called with: value = [" + value + "]");
    }


    @Override
    public void maxBrightness() throws IOException {
        sendDpValue(1000, "22");
        Log.d(TAG, "maxBrightness() called");
    }


    @Override
    public void release() {
        // After this call, publishes still go out through mTuyaDevice. Only the UI notifications
        // stop.
        mTuyaDevice.unRegisterDevListener();
        mDeviceHandler = null;
        mDevListener = null;
        Log.d(TAG, "release() called");
    }

    @Override
    public boolean isWiFiBoxAlive() {
        // Reads the SDK's cached device data rather than asking the device. Returns false when no
        // bean is cached or the bean is not locally online.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        return deviceBean != null && deviceBean.getIsLocalOnline();
    }

    @Override
    public void colorString(String s) {
        Log.d(TAG, "before colorString() called with: s = [" + s + "]");
        // Matches the input as an exact string. A matched branch sends a two-character prefix plus
        // the same ten-character suffix to "24", so "176" sends "300003e803e8". Any other input
        // sends nothing, and a null s throws NullPointerException.
        if (s.equals("176")) {
            sendDpValue("30" + "0003e803e8", "24");
            Log.d(TAG, "colorString() called with: s = [" + "30" + "]");
        } else if (s.equals("194")) {
            sendDpValue("44" + "0003e803e8", "24");
            Log.d(TAG, "colorString() called with: s = [" + "44" + "]");
        } else if (s.equals("125")) {
            sendDpValue("61" + "0003e803e8", "24");
            Log.d(TAG, "colorString() called with: s = [" + "61" + "]");
        } else if (s.equals("91")) {
            sendDpValue("50" + "0003e803e8", "24");
            Log.d(TAG, "colorString() called with: s = [" + "50" + "]");
        } else if (s.equals("75")) {
            sendDpValue("78" + "0003e803e8", "24");
            Log.d(TAG, "colorString() called with: s = [" + "78" + "]");
        } else if (s.equals("40")) {
            sendDpValue("32" + "0003e803e8", "24");
            Log.d(TAG, "colorString() called with: s = [" + "32" + "]");
        } else if (s.equals("6")) {
            sendDpValue("31" + "0003e803e8", "24");
            Log.d(TAG, "colorString() called with: s = [" + "31" + "]");
        } else if (s.equals("229")) {
            sendDpValue("80" + "0003e803e8", "24");
            Log.d(TAG, "colorString() called with: s = [" + "80" + "]");
        } else if (s.equals("23")) {
            sendDpValue("60" + "0003e803e8", "24");
            Log.d(TAG, "colorString() called with: s = [" + "60" + "]");
        } else if (s.equals("159")) {
            sendDpValue("84" + "0003e803e8", "24");
            Log.d(TAG, "colorString() called with: s = [" + "84" + "]");
        } else if (s.equals("143")) {
            sendDpValue("70" + "0003e803e8", "24");
            Log.d(TAG, "colorString() called with: s = [" + "70" + "]");
        } else if (s.equals("58")) {
            sendDpValue("74" + "0003e803e8", "24");
            Log.d(TAG, "colorString() called with: s = [" + "74" + "]");
        } else if (s.equals("246")) {
            sendDpValue("27" + "0003e803e8", "24");
            Log.d(TAG, "colorString() called with: s = [" + "27" + "]");
        } else if (s.equals("229")) {
            sendDpValue("85" + "0003e803e8", "24");
            Log.d(TAG, "colorString() called with: s = [" + "85" + "]");
        } else if (s.equals("211")) {
            sendDpValue("44" + "0003e803e8", "24");
            Log.d(TAG, "colorString() called with: s = [" + "44" + "]");
        }

    }

    enum work_mode {
        white,
        colour,
        scene,
        music
    }
}
