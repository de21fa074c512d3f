// Stand-in for the Tuya cloud behind the SDK: accounts, homes, tokens and devices kept in a local file, no network.
package com.tuya.smart.home.sdk;

import android.content.Context;
import android.util.Log;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.interior.device.bean.GwDevResp;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.INeedLoginListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.api.ITuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * One store, saved to tuya_cloud.json after every change, so a new start of the app finds its
 * session, homes and paired light again: in the folder the system property tuya.cloud.dir names
 * (to keep it across runs of the host), else in the app's files dir. Requests answer at once on the caller's
 * thread; pairing runs on its own thread, as a device joining the network takes time.
 */
public class LocalTuyaCloud {
    private static final String TAG = "LocalTuyaCloud";
    private static final String SESSION_INVALID = "USER_SESSION_INVALID";
    private final Context context;
    private final File file;
    private final JSONObject store;
    private final SecureRandom random = new SecureRandom();
    private final LocalLight light = new LocalLight();
    private INeedLoginListener needLoginListener;

    LocalTuyaCloud(Context context) {
        this.context = context;
        String dir = System.getProperty("tuya.cloud.dir");
        if (dir != null) new File(dir).mkdirs();
        this.file = new File(dir != null ? new File(dir) : context.getFilesDir(), "tuya_cloud.json");
        JSONObject loaded = new JSONObject();
        try {
            if (file.exists()) loaded = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log.e(TAG, "unreadable store " + file + ", starting empty", e);
        }
        store = loaded;
        for (String key : new String[]{"users", "codes", "homes", "tokens", "devices"}) {
            if (store.optJSONObject(key) == null) put(store, key, new JSONObject());
        }
    }

    void setNeedLoginListener(INeedLoginListener listener) {
        this.needLoginListener = listener;
    }

    // ---- store ----

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private JSONObject table(String name) {
        return store.optJSONObject(name);
    }

    private void save() {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(store.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "could not save " + file, e);
        }
    }

    private String newId(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }

    /** The logged-in user's id, or null (the need-login listener is told). */
    private String session() {
        String uid = store.optString("session", null);
        if (uid == null && needLoginListener != null) needLoginListener.onNeedLogin(context);
        return uid;
    }

    private JSONObject ownHome(String uid, long homeId) {
        JSONObject home = table("homes").optJSONObject(String.valueOf(homeId));
        return home != null && home.optString("owner").equals(uid) ? home : null;
    }

    private HomeBean homeBean(long homeId, JSONObject home, boolean withDevices) {
        HomeBean bean = new HomeBean();
        bean.setHomeId(homeId);
        bean.setName(home.optString("name"));
        if (withDevices) {
            List<DeviceBean> devices = new ArrayList<>();
            for (Iterator<String> it = table("devices").keys(); it.hasNext(); ) {
                String devId = it.next();
                if (table("devices").optJSONObject(devId).optLong("homeId") == homeId) devices.add(deviceBean(devId));
            }
            bean.setDeviceList(devices);
        }
        return bean;
    }

    private DeviceBean deviceBean(String devId) {
        // The one light is on the local network once it has joined the Wi-Fi while pairing.
        boolean bound = table("devices").has(devId);
        boolean onLan = devId.equals(store.optString("lightDevId")) && store.has("lightSsid");
        String name = bound ? table("devices").optJSONObject(devId).optString("name") : "";
        return new DeviceBean(devId, name, bound,
                bound && onLan, LocalLight.SCHEMA);
    }

    /** The device, if it is bound to a home of the logged-in user. */
    private synchronized JSONObject ownDevice(String devId) {
        String uid = store.optString("session", null);
        JSONObject device = devId == null ? null : table("devices").optJSONObject(devId);
        return uid != null && device != null && ownHome(uid, device.optLong("homeId")) != null ? device : null;
    }

    // ---- user (TuyaHomeSdk.getUserInstance) ----

    ITuyaUser user() {
        return new ITuyaUser() {
            @Override
            public boolean isLogin() {
                synchronized (LocalTuyaCloud.this) {
                    return store.optString("session", null) != null;
                }
            }

            @Override
            public void loginWithEmail(String countryCode, String email, String passwd, ILoginCallback callback) {
                synchronized (LocalTuyaCloud.this) {
                    if (email == null || email.isEmpty() || passwd == null || passwd.isEmpty()) {
                        callback.onError("USER_NAME_OR_PASSWD_EMPTY", "e-mail and password are needed");
                        return;
                    }
                    String key = countryCode + ":" + email.toLowerCase(Locale.ROOT);
                    JSONObject account = table("users").optJSONObject(key);
                    if (account == null) {
                        // Stands in for an account already made in the Tuya app.
                        account = newAccount(key, email, passwd);
                        System.out.println("TuyaCloud: account " + email + " made at first login");
                    } else if (!account.optString("password").equals(passwd)) {
                        callback.onError("USER_PASSWD_WRONG", "wrong e-mail or password");
                        return;
                    }
                    put(store, "session", account.optString("uid"));
                    save();
                }
                callback.onSuccess(new User());
            }

            @Override
            public void getRegisterEmailValidateCode(String countryCode, String email, IResultCallback callback) {
                synchronized (LocalTuyaCloud.this) {
                    String key = countryCode + ":" + (email == null ? "" : email.toLowerCase(Locale.ROOT));
                    if (email == null || !email.contains("@")) {
                        callback.onError("EMAIL_INVALID", "not an e-mail address: " + email);
                        return;
                    }
                    if (table("users").has(key)) {
                        callback.onError("USER_EXISTS", "an account exists for " + email);
                        return;
                    }
                    String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
                    put(table("codes"), key, code);
                    save();
                    // The mail the cloud sends.
                    System.out.println("TuyaCloud mail to " + email + ": verification code " + code);
                }
                callback.onSuccess();
            }

            @Override
            public void registerAccountWithEmail(String countryCode, String email, String passwd, String code,
                                                 IRegisterCallback callback) {
                synchronized (LocalTuyaCloud.this) {
                    String key = countryCode + ":" + (email == null ? "" : email.toLowerCase(Locale.ROOT));
                    if (table("users").has(key)) {
                        callback.onError("USER_EXISTS", "an account exists for " + email);
                        return;
                    }
                    if (code == null || !code.equals(table("codes").optString(key, null))) {
                        callback.onError("CODE_WRONG", "wrong or expired verification code");
                        return;
                    }
                    if (passwd == null || passwd.isEmpty()) {
                        callback.onError("USER_PASSWD_EMPTY", "a password is needed");
                        return;
                    }
                    table("codes").remove(key);
                    JSONObject account = newAccount(key, email, passwd);
                    put(store, "session", account.optString("uid"));
                    save();
                }
                callback.onSuccess(new User());
            }
        };
    }

    private JSONObject newAccount(String key, String email, String passwd) {
        JSONObject account = new JSONObject();
        put(account, "uid", "ay" + newId(8));
        put(account, "email", email);
        put(account, "password", passwd);
        put(table("users"), key, account);
        return account;
    }

    // ---- homes (TuyaHomeSdk.getHomeManagerInstance / newHomeInstance) ----

    public void createHome(String name, double lon, double lat, String geoName, List<String> rooms,
                           ITuyaHomeResultCallback callback) {
        HomeBean bean;
        synchronized (this) {
            String uid = session();
            if (uid == null) {
                callback.onError(SESSION_INVALID, "not logged in");
                return;
            }
            long homeId = store.optLong("nextHomeId", 1001);
            put(store, "nextHomeId", homeId + 1);
            JSONObject home = new JSONObject();
            put(home, "name", name);
            put(home, "owner", uid);
            put(home, "lon", lon);
            put(home, "lat", lat);
            put(home, "geoName", geoName);
            put(home, "rooms", new JSONArray(rooms));
            put(table("homes"), String.valueOf(homeId), home);
            save();
            bean = homeBean(homeId, home, true);
        }
        callback.onSuccess(bean);
    }

    public void queryHomeList(ITuyaGetHomeListCallback callback) {
        List<HomeBean> homes = new ArrayList<>();
        synchronized (this) {
            String uid = session();
            if (uid == null) {
                callback.onError(SESSION_INVALID, "not logged in");
                return;
            }
            List<Long> ids = new ArrayList<>();
            for (Iterator<String> it = table("homes").keys(); it.hasNext(); ) ids.add(Long.parseLong(it.next()));
            java.util.Collections.sort(ids);
            for (long id : ids) {
                if (ownHome(uid, id) != null) homes.add(homeBean(id, ownHome(uid, id), false));
            }
        }
        callback.onSuccess(homes);
    }

    /** One home, as TuyaHomeSdk.newHomeInstance gives it. */
    public class Home {
        private final long homeId;

        Home(long homeId) {
            this.homeId = homeId;
        }

        public void getHomeDetail(ITuyaHomeResultCallback callback) {
            HomeBean bean;
            synchronized (LocalTuyaCloud.this) {
                String uid = session();
                JSONObject home = uid == null ? null : ownHome(uid, homeId);
                if (home == null) {
                    callback.onError(uid == null ? SESSION_INVALID : "HOME_NOT_EXIST", "no home " + homeId);
                    return;
                }
                bean = homeBean(homeId, home, true);
            }
            callback.onSuccess(bean);
        }

        /** What the phone keeps of the home: answers without a session. */
        public void getHomeLocalCache(ITuyaHomeResultCallback callback) {
            HomeBean bean = getHomeBean();
            if (bean == null) callback.onError("HOME_NOT_CACHED", "no cached home " + homeId);
            else callback.onSuccess(bean);
        }

        public HomeBean getHomeBean() {
            synchronized (LocalTuyaCloud.this) {
                JSONObject home = table("homes").optJSONObject(String.valueOf(homeId));
                return home == null ? null : homeBean(homeId, home, true);
            }
        }
    }

    Home home(long homeId) {
        return new Home(homeId);
    }

    // ---- devices (TuyaHomeSdk.getDataInstance / newDeviceInstance) ----

    public DeviceBean getDeviceBean(String devId) {
        synchronized (this) {
            return ownDevice(devId) == null ? null : deviceBean(devId);
        }
    }

    ITuyaDevice device(final String devId) {
        return new ITuyaDevice() {
            private IDevListener listener;

            @Override
            public void registerDevListener(IDevListener listener) {
                // Only onDpUpdate and onRemoved ever reach these listeners, because the light here
                // never reports online or network changes, which the SDK's device listener also
                // receives.
                unRegisterDevListener();
                this.listener = listener;
                light.addListener(new DevIdFilter(devId, listener));
            }

            @Override
            public void unRegisterDevListener() {
                if (listener != null) light.removeListener(new DevIdFilter(devId, listener));
                listener = null;
            }

            @Override
            public void publishDps(String dps, IResultCallback callback) {
                publish(devId, dps, "auto", callback);
            }

            @Override
            public void publishDps(String dps, TYDevicePublishModeEnum mode, IResultCallback callback) {
                publish(devId, dps, mode == TYDevicePublishModeEnum.TYDevicePublishModeLocal ? "local" : "auto", callback);
            }

            @Override
            public void getDp(String dpId, IResultCallback callback) {
                String dpStr;
                synchronized (LocalTuyaCloud.this) {
                    JSONObject device = ownDevice(devId);
                    if (device == null) {
                        callback.onError("DEVICE_NOT_FOUND", "no device " + devId);
                        return;
                    }
                    if (!LocalLight.SCHEMA.containsKey(dpId)) {
                        callback.onError("DP_NOT_IN_SCHEMA", "data point " + dpId + " is not in the schema");
                        return;
                    }
                    Object value = device.optJSONObject("dps").opt(dpId);
                    JSONObject dp = new JSONObject();
                    if (value != null) put(dp, dpId, value);
                    dpStr = dp.toString();
                }
                callback.onSuccess();
                if (!"{}".equals(dpStr)) light.report(devId, dpStr);
            }

            @Override
            public void removeDevice(IResultCallback callback) {
                synchronized (LocalTuyaCloud.this) {
                    if (ownDevice(devId) == null) {
                        callback.onError("DEVICE_NOT_FOUND", "no device " + devId);
                        return;
                    }
                    table("devices").remove(devId);
                    save();
                }
                callback.onSuccess();
                light.removed(devId);
            }
        };
    }

    private void publish(String devId, String dps, String mode, IResultCallback callback) {
        synchronized (this) {
            JSONObject device = ownDevice(devId);
            if (device == null) {
                callback.onError("DEVICE_NOT_FOUND", "no device " + devId);
                return;
            }
            // Local mode here checks only the stored flag saying the light joined Wi-Fi while
            // pairing, and nothing is sent over the LAN, unlike the SDK, which sends the command
            // to the device on the network.
            if (mode.equals("local") && !deviceBean(devId).getIsLocalOnline()) {
                callback.onError("DEVICE_NOT_LOCAL", "device " + devId + " is not on the local network");
                return;
            }
            try {
                JSONObject command = new JSONObject(dps);
                String fault = LocalLight.check(command);
                if (fault != null) {
                    callback.onError("DP_INVALID", fault);
                    return;
                }
                // The command goes into the stored state at once and is echoed to listeners as a
                // report, with no round trip to a device.
                light.receive(devId, device.optJSONObject("dps"), command, mode);
                save();
            } catch (JSONException e) {
                callback.onError("DP_INVALID", "not a JSON object: " + dps);
                return;
            }
        }
        callback.onSuccess();
    }

    /** A listener that hears only the reports of its own device id. */
    private static class DevIdFilter implements IDevListener {
        private final String devId;
        private final IDevListener listener;

        DevIdFilter(String devId, IDevListener listener) {
            this.devId = devId;
            this.listener = listener;
        }

        @Override
        public void onDpUpdate(String id, String dpStr) {
            if (devId.equals(id)) listener.onDpUpdate(id, dpStr);
        }

        @Override
        public void onRemoved(String id) {
            if (devId.equals(id)) listener.onRemoved(id);
        }

        @Override
        public void onStatusChanged(String id, boolean online) {
            if (devId.equals(id)) listener.onStatusChanged(id, online);
        }

        @Override
        public void onNetworkStatusChanged(String id, boolean status) {
            if (devId.equals(id)) listener.onNetworkStatusChanged(id, status);
        }

        @Override
        public void onDevInfoUpdate(String id) {
            if (devId.equals(id)) listener.onDevInfoUpdate(id);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof DevIdFilter && ((DevIdFilter) o).listener == listener && ((DevIdFilter) o).devId.equals(devId);
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(listener);
        }
    }

    // ---- pairing (TuyaHomeSdk.getActivatorInstance) ----

    public void getActivatorToken(long homeId, ITuyaActivatorGetToken callback) {
        String token;
        synchronized (this) {
            String uid = session();
            if (uid == null || ownHome(uid, homeId) == null) {
                callback.onFailure(uid == null ? SESSION_INVALID : "HOME_NOT_EXIST", "no home " + homeId);
                return;
            }
            token = newId(8);
            put(table("tokens"), token, homeId);
            save();
        }
        callback.onSuccess(token);
    }

    /** Uses up a pairing token: the light joins the Wi-Fi and is bound to the token's home. */
    private synchronized DeviceBean bindLight(String token, String ssid) {
        long homeId = table("tokens").optLong(token, -1);
        if (homeId < 0) return null;
        table("tokens").remove(token);
        String devId = store.optString("lightDevId", null);
        if (devId == null) {
            devId = "vdev" + newId(6);
            put(store, "lightDevId", devId);
        }
        put(store, "lightSsid", ssid);
        JSONObject device = new JSONObject();
        put(device, "name", LocalLight.NAME);
        put(device, "homeId", homeId);
        put(device, "dps", new JSONObject());
        put(table("devices"), devId, device);
        save();
        System.out.println("TuyaLight " + devId + " joined Wi-Fi '" + ssid + "', bound to home " + homeId);
        return deviceBean(devId);
    }

    public ITuyaActivator newActivator(final ActivatorBuilder builder) {
        return new ITuyaActivator() {
            private volatile boolean stopped;

            @Override
            public void start() {
                stopped = false;
                // No Wi-Fi settings are broadcast here, and the builder's password is never read:
                // after a fixed 300 ms the one light is bound to the token's home, unlike the
                // SDK's activator, which waits for a real device to answer.
                new Thread(() -> {
                    ITuyaSmartActivatorListener listener = builder.getListener();
                    // The light hears the network settings, then asks the cloud to bind it.
                    pause(300);
                    if (stopped) return;
                    String ssid = builder.getSsid();
                    if (ssid == null || ssid.isEmpty() || builder.getToken() == null) {
                        listener.onError("ACTIVE_FAILED", "no Wi-Fi name or token to pair with");
                        return;
                    }
                    DeviceBean bean = bindLight(builder.getToken(), ssid);
                    if (bean == null) {
                        listener.onError("TOKEN_INVALID", "the pairing token is unknown or used");
                        return;
                    }
                    listener.onStep("device_find", bean.getDevId());
                    pause(300);
                    if (stopped) return;
                    listener.onStep("device_bind_success", new GwDevResp(bean.getName()));
                    listener.onActiveSuccess(getDeviceBean(bean.getDevId()));
                }, "tuya-activator").start();
            }

            @Override
            public void stop() {
                stopped = true;
            }

            @Override
            public void onDestroy() {
                stopped = true;
            }
        };
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
