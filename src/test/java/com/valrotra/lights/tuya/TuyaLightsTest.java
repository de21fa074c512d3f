/*
 * Drives the Tuya lights path of LightsDelegate in newMiBoxerBridge mode, with the Wi-Fi and
 * account settings written to the default preferences before each test. setUp copies System.out
 * into a buffer so tests can read lines printed during pairing and registration, and tearDown puts
 * the console back. Pairing goes through delegateResetLightsRequest and counts as done once a
 * device id is stored under mDevID. listen then registers a device listener whose data point
 * updates collect in reported, so a test can check what each request sent. startGame clears the
 * singleton fields of TuyaLightsWrapper and FamilyManager by reflection to start as a new process
 * would.
 */
package com.valrotra.lights.tuya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.valrotra.lights.LightsDelegate;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class TuyaLightsTest {
    private Application app;
    private LightsDelegate lights;
    private final List<String> reported = new ArrayList<>();
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * The real stream is kept so output still reaches it and so tearDown can restore it.
     */
    private final PrintStream console = System.out;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putBoolean("newMiBoxerBridge", true).putString("miBoxerEmail", "room@example.com")
                .putString("miBoxerPasswd", "pw").putString("ssidDefaultSensoryBox", "RoomWiFi")
                .putString("passwordDefaultSensoryBox", "wifi-pw").commit();
        // The preferences are copied into ProcessMessageActivity's static fields, which startGame
        // and pair then read.
        ProcessMessageActivity.refreshPreferences(prefs);
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                // Each byte goes both to the real console and to the buffer; the PrintStream
                // flushes on its own.
                console.write(b);
                printed.write(b);
            }
        }, true));
        lights = startGame();
    }

    @After
    public void tearDown() {
        System.setOut(console);
    }

    /** A new start of the game: a new process (no singletons), then the activity's onCreate and onStart. */
    private LightsDelegate startGame() throws Exception {
        // Nulling the static instance fields makes the next access build new objects, as after a
        // process restart; only these two classes are reset.
        for (Class<?> c : new Class<?>[]{TuyaLightsWrapper.class, FamilyManager.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        LightsDelegate delegate = new LightsDelegate();
        delegate.setLightsMode(ProcessMessageActivity.newMiBoxerBridge);
        delegate.onCreate(app, null);
        delegate.onStart(null, null);
        return delegate;
    }

    private String request(String line) {
        return lights.delegateLightsRequest(line.split("/"));
    }

    /** A reset (what=9), with the Wi-Fi settings in the order ProcessMessageActivity hands them on. */
    private String pair() throws Exception {
        lights.delegateResetLightsRequest("udp", app, ProcessMessageActivity.passwordDefaultSensoryBox,
                ProcessMessageActivity.ssidDefaultSensoryBox);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // At most 200 rounds of about 50 ms, around ten seconds. If pairing never stores an id, an
        // empty string is returned and the callers' assertions fail.
        for (int i = 0; i < 200 && prefs.getString("mDevID", "").isEmpty(); i++) settle();
        return prefs.getString("mDevID", "");
    }

    private void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
    }

    private void listen(String devId) {
        TuyaHomeSdk.newDeviceInstance(devId).registerDevListener(new IDevListener() {
            public void onDpUpdate(String id, String dpStr) { reported.add(dpStr); }
            public void onRemoved(String id) {}
            public void onStatusChanged(String id, boolean online) {}
            public void onNetworkStatusChanged(String id, boolean status) {}
            public void onDevInfoUpdate(String id) {}
        });
    }

    @Test
    public void resetPairsTheLightThenRequestsDriveIt() throws Exception {
        // Before pairing, a lights request answers 578.
        assertEquals("578", request("/SensoryBoxAPK/TurnOnLights/0"));
        String devId = pair();
        assertTrue(printed.toString().contains(devId + " joined Wi-Fi 'RoomWiFi'"));
        listen(devId);
        assertEquals("200", request("/SensoryBoxAPK/SetLightColor/255/0/0/1"));
        assertEquals("200", request("/SensoryBoxAPK/SetLightBrightness/0.5"));
        assertEquals("200", request("/SensoryBoxAPK/TurnOffLights/0"));
        assertEquals("571", request("/SensoryBoxAPK/Blink/0"));
        // There is one report per request that reached the light, in request order; Blink answers
        // 571 and adds none.
        assertEquals(Arrays.asList("{\"24\":\"192\"}", "{\"101\":\"490000090001000000010256\"}", "{\"22\":500}",
                "{\"20\":false}"), reported);
    }

    @Test
    public void newStartFindsTheSavedLightThroughTheHomeList() throws Exception {
        String devId = pair();
        lights = startGame();
        // After the restart, requests answer 578 until the saved light is found again. Blink
        // serves as the probe and is retried up to 100 times with a settle between tries.
        for (int i = 0; i < 100 && request("/SensoryBoxAPK/Blink/0").equals("578"); i++) settle();
        listen(devId);
        assertEquals("200", request("/SensoryBoxAPK/DiscoMode/0"));
        assertEquals(Arrays.asList("{\"101\":\"410000090501000000010354\"}"), reported);
    }

    @Test
    public void aRefusedPairingTokenIsReportedToTheHandler() {
        // the app remembers a home that the cloud does not have (999)
        app.getSharedPreferences("tuya_family", Context.MODE_PRIVATE).edit().putLong("current_home_id", 999).commit();
        lights.delegateResetLightsRequest("udp", app, "wifi-pw", "RoomWiFi");
        String told = "";
        // The failure is read from the log under the TuyaLightsWrapper tag, and the collected text
        // doubles as the assertion message.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TuyaLightsWrapper")) told += item.msg + "\n";
        assertTrue(told, told.contains("showMessage") && told.contains("HOME_NOT_EXIST"));
    }

    @Test
    public void registerSendsACodeAndTakesOnlyThatCode() {
        ECRegisterPresenter presenter = new ECRegisterPresenter("new@example.com");
        presenter.getCode(app);
        Matcher code = Pattern.compile("new@example.com: verification code (\\d+)").matcher(printed.toString());
        assertTrue(code.find());
        // This picks a code that surely differs from the one sent: 111111 if the sent code is
        // 000000, otherwise 000000.
        presenter.register(app, code.group(1).equals("000000") ? "111111" : "000000", "secret");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("CODE_WRONG"));
        presenter.register(app, code.group(1), "secret");
        // The right code then registers; only the latest toast is checked.
        assertEquals("User successfully Registered with email new@example.com", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void schemaListOfThePairedLightIsInNumericIdOrder() throws Exception {
        String devId = pair();
        List<String> ids = new ArrayList<>();
        for (SchemaBean schema : new DeviceCommonPresenter(devId).getSchemaList()) ids.add(schema.getId());
        // The ids are strings, yet 101 comes last, so the order is numeric, not lexical; lexically
        // "101" would sort before "20".
        assertEquals(Arrays.asList("20", "21", "22", "23", "24", "101"), ids);
        assertEquals("Tuya Light", new DeviceCommonPresenter(devId).getDevName());
        // An unknown device gives an empty list, not null.
        assertTrue(new DeviceCommonPresenter("unknown").getSchemaList().isEmpty());
    }
}
