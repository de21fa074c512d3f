/*
 * Checks and changes the device's Wi-Fi state for the app. It reports whether Wi-Fi is the active
 * network, probes reachability by running an external ping process, and judges a router failure
 * from the ARP table. It also adds, enables or removes saved Wi-Fi configurations through
 * WifiManager. The constructor reads the router address, the test address and the ping binary from
 * default shared preferences; the binary goes into a static field, so the static ping helpers
 * share it and each new instance replaces it. The expected SSID is stored quoted and compared
 * quote-free, and connectivity is looked up again on every call rather than cached.
 */
package com.valrotra.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Class which is responsible for handling the wifi connectivity of the app to the network / Sensory Box.
 */
public class InternetConnection {

    /**
     * Passed as the -W argument, so each ping waits about one second for its single reply.
     */
    private static final String PING_TIMEOUT_SECONDS = "1";
    // The ping binary, preference "internetPingCommand"; read with the addresses below.
    private static String pingCommand = "/system/bin/ping";

    //Default WIFI values when starting SB app
    public static final String DEFAULT_SSID = "SensoryBox";
    public static final String DEFAULT_PASSWORD = "<DEFAULT_WIFI_PASSWORD>";


    //Constants
    public final String ROUTER_IP;
    /**
     * Pinged by isInternet; it is fixed at construction from the internetTestIp preference.
     */
    public final String INTERNET_TEST_IP;

    /**
     * This and the password below are read only by connectDefaultWifi; the SSID also seeds
     * sensoryBoxSSID in the constructor.
     */
    private String ssidDefaultSensoryBox;
    private String passwordDefaultSensoryBox;
    private final Context applicationContext;

    private String sensoryBoxSSID; //stored wrapped in quotes
    /**
     * A null argument leaves the stored SSID unchanged. Otherwise all quotes are stripped and one
     * pair is added, so "Net" and "\"Net\"" both store as "\"Net\"".
     */
    private void setSensoryBoxSSID(String s) {
        if (s != null)
            sensoryBoxSSID = "\"" + removeQuotes(s) + "\"";
    }
    /**
     * Removes every double quote, not just an outer pair; null is returned as null.
     */
    private String removeQuotes(String s) {
        if (s != null && s.contains("\""))
            s = s.replace("\"", "");

        return s;
    }
    /**
     * Null when no SSID was ever set (a null default in the constructor); isCorrectWifi then
     * compares against null and returns false.
     */
    private String getSensoryBoxSSIDNoQuotes() {
        return removeQuotes(sensoryBoxSSID);
    }

    /**
     * context must be non-null: it is kept for every later system-service lookup and is also used
     * here to read preferences.
     */
    public InternetConnection(String ssidDefaultSensoryBox, String passwordDefaultSensoryBox, Context context) {
        this.ssidDefaultSensoryBox = ssidDefaultSensoryBox;
        this.passwordDefaultSensoryBox = passwordDefaultSensoryBox;
        applicationContext = context;

        // Settings of the app's default preferences (launch extras fill them).
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // ROUTER_IP is the neighbour that isRouterFailure leaves out when it pings the ARP table.
        ROUTER_IP = preferences.getString("routerIp", "192.168.1.1");
        INTERNET_TEST_IP = preferences.getString("internetTestIp", "8.8.8.8");
        // Assigns the static field, so the most recently built instance decides the binary that
        // every static ping and tolerantPing call runs.
        pingCommand = preferences.getString("internetPingCommand", "/system/bin/ping");

        setSensoryBoxSSID(ssidDefaultSensoryBox);
    }

    /*****************************
     *  Basic connectivity data
     ******************************/

    private NetworkInfo getNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active; isConnected checks for that before any field is read.
        return connectivityManager.getActiveNetworkInfo();
    }

    private boolean isConnected(NetworkInfo networkInfo) {
        // A network that is still connecting counts too, so isWifiConnected can be true before the
        // link is fully up.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    private boolean isWifiConnected(NetworkInfo networkInfo) {
        // isConnected runs first, so getType is never called on a null NetworkInfo.
        return isConnected(networkInfo) && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
    }

    public boolean isWifiConnected() {
        return isWifiConnected(getNetworkInfo());
    }

    public boolean isInternet() {
        // Short-circuits: no ping process is started unless Wi-Fi is the active network. A single
        // lost reply makes this false.
        return isWifiConnected() && ping(this.INTERNET_TEST_IP);
    }

    /**
     * Runs "<pingCommand> -c 1 -W 1 <address>" as a child process and blocks the calling thread
     * until it exits. Only exit code 0 counts as success.
     */
    public static boolean ping(String address) {
        boolean success = false;
        Process mProcess = null;
        try {
            // Runtime.exec splits this string on whitespace into the program and its arguments.
            mProcess = Runtime.getRuntime().exec(pingCommand + " -c 1 -W " + PING_TIMEOUT_SECONDS + " " + address);

            int mExitValue = mProcess.waitFor();
            if (mExitValue == 0) {
                success = true;
            } else {
                success = false;
            }
        } catch (InterruptedException ignore) {

            success = false;
        } catch (IOException e) {

            success = false;
        } finally {
            // Ends the process if it still runs and closes its streams.
            if (mProcess != null) mProcess.destroy();
        }
        return success;
    }

    /**
     * Up to three pings, with pauses of 100 ms and then 200 ms, returning at the first success.
     * With one-second timeouts the worst case is roughly 3.3 s. Unlike ping, an interrupt during a
     * pause is thrown to the caller.
     */
    public static boolean tolerantPing(String address) throws InterruptedException {
        // try once
        if (InternetConnection.ping(address))
            return true;

        // try a second time
        Thread.sleep(100);
        if (InternetConnection.ping(address))
            return true;

        // try a third time
        Thread.sleep(200);
        return InternetConnection.ping(address);
    }

    /**
     * Returns whether there is a router failure: every known ARP neighbour other than the router fails to answer a ping.
     *
     * @return Returns true if there is a failure
     */
    public boolean isRouterFailure() {
        // Off Wi-Fi this returns false at once, without reading the ARP table.
        if (this.isWifiConnected()) {
            int totalCount;

            ArrayList<String[]> arpEntries = new ArrayList<String[]>(3);

            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader("/proc/net/arp"));
                String line;
                while ((line = br.readLine()) != null) {
                    // Columns in /proc/net/arp are separated by runs of spaces; column 0 holds the
                    // neighbour's IP, and the header row starts with "IP".
                    String[] splitted = line.split(" +");
                    // Rows need at least four columns; the header and the router's own entry are
                    // dropped, so only other neighbours count.
                    if (splitted.length >= 4 && !splitted[0].equals("IP") && !splitted[0].equals(this.ROUTER_IP)) {
                        // Basic sanity check
                        arpEntries.add(splitted);
                    }
                }
            } catch (Exception e) {

                // A read error keeps the rows collected so far; if the file cannot be opened, no
                // rows are kept and the result is false.
                e.printStackTrace();
            } finally {
                try {

                    if (br != null)
                        br.close();
                    br = null;
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }

            // totalCount starts at the number of neighbours and drops by one for each one that
            // fails to answer.
            totalCount = arpEntries.size();

            // With no other neighbours known there is nothing to judge by, so no failure is
            // reported.
            if (totalCount <= 0) {
                // no neighbours to check
                return false;
            } else {
                // Pings each neighbour once, one after another, so this can block about a second
                // per silent neighbour. Example: three neighbours with none answering takes the
                // count from 3 to 0 and returns true; if one answers, the count ends at 1 and the
                // result is false.
                for (String[] address : arpEntries) {
                    if (!this.ping(address[0])) {
                        totalCount--;
                    }
                }

                if (totalCount == 0) {
                    // nothing works, is our router failed?
                    return true;
                }
            }
        }

        return false;
    }

    /*****************************
     *  Wi-Fi operations
     ******************************/

    /**
     * Reconnect WiFi of current saved SSID
     */
    public void refreshWifi() {
        WifiManager wifiManager = (WifiManager) applicationContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();

        // The connection info was read before Wi-Fi is enabled, so it reflects the state at entry.
        wifiManager.setWifiEnabled(true);
        if (info != null) {

            // Passing true disables the other saved networks, so the reconnect tries only this
            // network id.
            wifiManager.enableNetwork(info.getNetworkId(), true);
            wifiManager.reconnect();
        }
    }

    /**
     * Connects to a Wi-Fi network with the given SSID and password
     *
     * @param SSID     Wi-Fi's SSID
     * @param password Wi-Fi's password
     * @return true if successful, false otherwise
     */
    public boolean connectWifi(String SSID, String password) {
        WifiConfiguration wifiConfig = new WifiConfiguration();
        // SSID and password must be non-null. Each has every quote stripped and is wrapped in one
        // pair, which is how WifiConfiguration takes a named SSID and a passphrase.
        wifiConfig.SSID = String.format("\"%s\"", SSID.replace("\"", ""));
        wifiConfig.preSharedKey = String.format("\"%s\"", password.replace("\"", ""));

        WifiManager wifiManager = (WifiManager) applicationContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The platform returns -1 when it refuses the configuration.
        int networkId = wifiManager.addNetwork(wifiConfig);
        if (networkId == -1) {
            // Not added: the current Wi-Fi is left as it is.
            return false;
        }

        // Disconnecting drops the current network so the reconnect can pick up the one just
        // enabled; if Wi-Fi was off, it is switched on instead.
        if (wifiManager.isWifiEnabled()) {
            wifiManager.disconnect();
        } else {
            wifiManager.setWifiEnabled(true);
        }
        wifiManager.enableNetwork(networkId, true);

        // Tells only whether the reconnect request was accepted, not whether the network joined;
        // isWifiConnected(String) checks that.
        return wifiManager.reconnect();
    }

    /**
     * Returns whether the device is connected to a Wi-Fi network with the given SSID
     *
     * @param SSID Wi-Fi's SSID in question
     * @return true if successful, false otherwise
     */
    public Boolean isWifiConnected(String SSID) {
        // Unlike isWifiConnected(), this needs a fully connected active network but does not check
        // its type. SSID must be non-null.
        final ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService(
                Context.CONNECTIVITY_SERVICE);

        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        final WifiManager manager = (WifiManager) applicationContext.getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        final WifiInfo info = manager.getConnectionInfo();

        // Quotes are removed on both sides, so "\"Net\"" matches Net.
        return (networkInfo != null && networkInfo.isConnected() && info != null && info.getSSID().replace("\"", "").equals(SSID.replace("\"", "")));
    }

    public boolean isCorrectWifi() {
        // Checks no connection state: it compares whatever SSID WifiInfo reports, quotes removed,
        // with the stored SSID.
        WifiManager wifiManager = ((WifiManager) applicationContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE));

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        String currentWifiSSID = wifiInfo.getSSID().replace("\"", "");
        String oldSSID = getSensoryBoxSSIDNoQuotes();

        return currentWifiSSID.equals(oldSSID);
    }

    /**
     * Switches Wi-Fi on as a side effect when it is off, then reads the address from the
     * connection info.
     */
    public static String getMacAddress(Context myContext) {
        WifiManager wifi = (WifiManager) myContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wifi.isWifiEnabled()) {

            wifi.setWifiEnabled(true);
        }
        WifiInfo wInfo = wifi.getConnectionInfo();
        return wInfo.getMacAddress();
    }

    /**
     * Builds a text report, not a single address: one "SiteLocalAddress: <ip>" line per site-local
     * address on any interface, plus an error line if enumeration fails. Returns an empty string
     * when none is found.
     */
    public static String getIpAddress() {
        String ip = "";

        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();


                    if (inetAddress.isSiteLocalAddress()) {

                        ip = ip + "SiteLocalAddress: "
                                + inetAddress.getHostAddress() + "\n";
                    }
                }
            }
        } catch (SocketException e) {

            e.printStackTrace();
            ip += "Something Wrong! " + e.toString() + "\n";
        }
        return ip;
    }

    /*****************************
     *  Saved SSIDs operations
     *****************************/

    /**
     * Connects to the default SensoryBox's SSID and password.
     */
    public void connectDefaultWifi() {
        // The boolean from connectWifi is dropped, so the caller cannot tell whether the network
        // was added.
        connectWifi(ssidDefaultSensoryBox, passwordDefaultSensoryBox);
    }

    /**
     * Removes all saved Wi-Fi configurations and disconnects from the current Wi-Fi.
     */
    public void resetDefaultWifiConfigurations() {
        WifiManager wifiManager = (WifiManager) applicationContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // When the list is null nothing is removed, but the save and the disconnect below still
        // run.
        List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
        if (list != null) {
            for (WifiConfiguration config : list) {
                int networkId = config.networkId;

                wifiManager.removeNetwork(networkId);
                Log.d("InternetConnection", "removed " + config.SSID);
            }
        }
        // Persists the removals made in the loop.
        wifiManager.saveConfiguration();

        // disconnect from current wifi
        if (wifiManager.isWifiEnabled()) {
            wifiManager.disconnect();
        }
    }
}
