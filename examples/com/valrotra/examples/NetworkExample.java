package com.valrotra.examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.valrotra.network.InternetConnection;
import com.valrotra.network.NetworkMethods;
import com.valrotra.sensorybox.autostart.CoreServerFinder;
import com.valrotra.sensorybox.autostart.IRescueServiceInterface;
import com.valrotra.sensorybox.autostart.RescueService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.ServerSocket;

/**
 * Asks InternetConnection and NetworkMethods their questions on this machine (addresses and the
 * ping command come from the app's preferences, set here to this machine), then updates two
 * preferences through the autostart app's rescue service (its stand-in), printing each answer.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkExample {
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; it stays null until the main
     * looper delivers the connection.
     */
    private IRescueServiceInterface rescue;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Committed before InternetConnection is built below, so the addresses it prints come from
        // these values.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("routerIp", System.getProperty("routerIp", "127.0.0.1"))
                .putString("internetTestIp", System.getProperty("internetTestIp", "127.0.0.1"))
                .putString("internetPingCommand", System.getProperty("internetPingCommand", "ping")).commit();
        // Defaults to a link-local address on the loopback interface; it can be overridden with
        // -Dunreachable.
        String unreachable = System.getProperty("unreachable", "fe80::1%lo");

        InternetConnection connection = new InternetConnection("RoomWiFi", "box-password", app);
        System.out.println("router " + connection.ROUTER_IP + ", internet test " + connection.INTERNET_TEST_IP);
        // Asked before the shadows report any active network, giving the disconnected answer.
        System.out.println("Wi-Fi connected: " + connection.isWifiConnected());

        System.out.println("the device joins Wi-Fi \"RoomWiFi\"");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the connectivity service report a connected Wi-Fi network as the active one.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID is set with surrounding quotes, the form Android reports for UTF-8 network
        // names.
        shadowOf(info).setSSID("\"RoomWiFi\"");
        shadowOf(wifi).setConnectionInfo(info);
        System.out.println("Wi-Fi connected: " + connection.isWifiConnected());
        System.out.println("connected to RoomWiFi: " + connection.isWifiConnected("RoomWiFi")
                + ", to Other: " + connection.isWifiConnected("Other") + ", correct Wi-Fi: " + connection.isCorrectWifi());
        System.out.println("internet (ping " + connection.INTERNET_TEST_IP + "): " + connection.isInternet());
        System.out.println("ping 127.0.0.1: " + InternetConnection.ping("127.0.0.1"));
        System.out.println("ping " + unreachable + ": " + InternetConnection.ping(unreachable));
        // Wall time is measured around tolerantPing so the print shows how long it spends on the
        // unreachable address.
        long started = System.currentTimeMillis();
        System.out.println("tolerant ping " + unreachable + ": " + InternetConnection.tolerantPing(unreachable)
                + " after " + (System.currentTimeMillis() - started) + " ms");
        // Wi-Fi is switched off before the MAC address is read, and the print reports whether it
        // is on again afterward.
        wifi.setWifiEnabled(false);
        System.out.println("MAC address: " + InternetConnection.getMacAddress(app) + " (Wi-Fi switched on again: " + wifi.isWifiEnabled() + ")");
        // The newline-separated address list is trimmed and joined with commas to print on one
        // line.
        System.out.println("site-local addresses: [" + InternetConnection.getIpAddress().trim().replace("\n", ", ") + "]");
        System.out.println("connect to \"Room\": " + connection.connectWifi("Room", "room-password")
                + ", saved networks: " + wifi.getConfiguredNetworks().size());
        connection.resetDefaultWifiConfigurations();
        System.out.println("after reset, saved networks: " + wifi.getConfiguredNetworks().size());

        int port = 1100;
        while (!NetworkMethods.portAvailable(port)) port++;
        System.out.println("free TCP port: " + port);
        // Holding the port with a listening socket, the check should report the port as taken; the
        // socket closes when the block ends.
        try (ServerSocket server = new ServerSocket(port)) {
            System.out.println("port " + port + " free while a server listens on it: " + NetworkMethods.portAvailable(port));
        }
        // Port 0 lets the system choose a free UDP port, and finder.port() returns the one
        // actually bound.
        CoreServerFinder finder = new CoreServerFinder(0, NetworkMethods.BROADCAST_MESSAGE);
        finder.start();
        // Saved before the finder closes, so the same port can be checked again after it stops.
        int udpPort = finder.port();
        System.out.println("UDP port " + finder.port() + " free while the core server's finder holds it: "
                + NetworkMethods.UDPPortAvailable(finder.port()));
        System.out.println("core server answers on 127.0.0.1:" + finder.port() + ": " + NetworkMethods.detectBridge(finder.port(), "127.0.0.1"));
        finder.close();
        // join waits for the finder's thread to end, so the port is released before the checks
        // that follow.
        finder.join();
        System.out.println("after it stops, UDP port free: " + NetworkMethods.UDPPortAvailable(udpPort)
                + ", answers: " + NetworkMethods.detectBridge(udpPort, "127.0.0.1"));

        // bind returns the service instance, whose preferences are read directly at the end.
        RescueService service = RescueService.bind(app);
        app.bindService(new Intent().setComponent(RescueService.COMPONENT), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                rescue = IRescueServiceInterface.Stub.asInterface(binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                rescue = null;
            }
        }, Context.BIND_AUTO_CREATE);
        // Idling runs the binding, which calls onServiceConnected and sets rescue.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("rescue service bound: " + (rescue != null));
        System.out.println("updateStringPreference(ssidDefaultSensoryBox, Room): " + rescue.updateStringPreference("ssidDefaultSensoryBox", "Room"));
        System.out.println("updateBooleanPreference(debugMode, true): " + rescue.updateBooleanPreference("debugMode", true));
        System.out.println("rescue service's preferences: " + service.preferences().getAll());
    }
}
