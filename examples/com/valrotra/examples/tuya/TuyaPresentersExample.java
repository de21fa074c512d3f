package com.valrotra.examples.tuya;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.valrotra.lights.tuya.DeviceCommonPresenter;
import com.valrotra.lights.tuya.ECRegisterPresenter;
import com.valrotra.lights.tuya.TuyaLightsWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Example of the Tuya presenters against the Tuya stand-in: ECRegisterPresenter asks for an e-mail
 * code and registers the account (-Demail=..., -Dpassword=...), a light is paired as a lights reset
 * does it, then DeviceCommonPresenter lists the light's schema and name. Run with JUnitCore.
 */
@RunWith(RobolectricTestRunner.class)
public class TuyaPresentersExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String email = System.getProperty("email", "family@example.com");
        ECRegisterPresenter register = new ECRegisterPresenter(email);

        // The stand-in cloud "mails" the code by printing it; read it from there.
        PrintStream console = System.out;
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                mail.write(b);
            }
        }, true));
        register.getCode(app);
        System.setOut(console);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        Matcher code = Pattern.compile("verification code (\\d+)").matcher(mail.toString());
        if (!code.find()) return;

        register.register(app, code.group(1), System.getProperty("password", "secret"));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

        // Pair the light as a lights reset does (the registered account is logged in); like
        // ProcessMessageActivity, the Wi-Fi password goes before the SSID.
        TuyaLightsWrapper.getInstance(app, null).delegateResetLightsRequest("reset", app, "wifi-password", "RoomWiFi");
        String devId = "";
        for (int i = 0; i < 200 && devId.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            devId = PreferenceManager.getDefaultSharedPreferences(app).getString("mDevID", "");
        }
        System.out.println("paired device: " + devId);

        DeviceCommonPresenter device = new DeviceCommonPresenter(devId);
        System.out.println("device name: " + device.getDevName());
        for (SchemaBean schema : device.getSchemaList()) {
            System.out.println("data point " + schema.getId() + " " + schema.getCode() + " (" + schema.getType() + ")");
        }
    }
}
