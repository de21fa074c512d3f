/*
 * Checks InternetConnection against Robolectric's shadow connectivity and Wi-Fi services.
 * connection writes the test address and ping command into the default preferences and builds a
 * new InternetConnection for RoomWiFi on each call, so each check sees the settings of its own
 * call. The tests mark the active network as connected Wi-Fi, give the Wi-Fi manager a current
 * SSID, or make addNetwork fail, then check what the object reports.
 */
package com.valrotra.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** Wi-Fi state and the internet check, which pings the test address of the settings over Wi-Fi only. */
@RunWith(RobolectricTestRunner.class)
public class InternetConnectionTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private InternetConnection connection(String internetTestIp) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("internetTestIp", internetTestIp)
                .putString("internetPingCommand", "ping").commit();
        return new InternetConnection("RoomWiFi", "password", app);
    }

    @Test
    public void internetNeedsWifiAndAnAnsweringTestAddress() {
        // No active network has been set yet, so even the loopback address gives false.
        assertFalse(connection("127.0.0.1").isInternet());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(connection("127.0.0.1").isWifiConnected());
        assertTrue(connection("127.0.0.1").isInternet());
        // With Wi-Fi up, the address still decides: a link-local IPv6 address with a zone gives
        // false.
        assertFalse(connection("fe80::1%lo").isInternet());
    }

    @Test
    public void comparesSsidsWithoutQuotes() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID is set wrapped in double quotes while the connection was built with the bare
        // name, and isCorrectWifi still matches.
        shadowOf(info).setSSID("\"RoomWiFi\"");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);

        InternetConnection connection = connection("127.0.0.1");
        assertTrue(connection.isCorrectWifi());
        assertTrue(connection.isWifiConnected("\"RoomWiFi\""));
        assertFalse(connection.isWifiConnected("Other"));
    }

    @Test
    public void aNetworkThatCannotBeAddedIsNeitherEnabledNorReportedConnected() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // With addNetwork failing, connectWifi returns false and no network is ever enabled.
        shadowOf(wifi).setAddNetworkFailure();
        assertFalse(connection("127.0.0.1").connectWifi("Room", "room-password"));
        assertNull(shadowOf(wifi).getLastEnabledNetwork());
    }
}
