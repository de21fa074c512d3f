package com.valrotra.lights.milights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.preference.PreferenceManager;

import com.valrotra.host.MiLightBridge;
import com.valrotra.sensorybox.autostart.core.CoreServersService;
import com.valrotra.sensorybox.letters.library.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

/**
 * LightsService as a game binds it in MiLight mode (the letters game, MiLightsServiceWrapper),
 * driving the bridge stand-in on loopback: the bridge found and driven, the bridge lost, the v2
 * bridge over TCP after a reset.
 */
@RunWith(RobolectricTestRunner.class)
public class LightsServiceTest {
    private ActivityController<MainActivity> game;
    private MiLightBridge bridge;

    private void start(boolean v2, boolean v3) throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        // printed is static and shared by all tests, so it is emptied before each new bridge
        // starts.
        MiLightBridge.printed.clear();
        bridge = new MiLightBridge(v2, v3);
        bridge.start();
        Application app = RuntimeEnvironment.getApplication();
        ComponentName core = new ComponentName("com.valrotra.sensorybox.autostart", CoreServersService.class.getName());
        // A bind to the core package's CoreServersService component is answered with the binder of
        // a service set up here, so the game's bind to that component succeeds inside the test
        // process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(core), core,
                Robolectric.setupService(CoreServersService.class).onBind(null));
        // the room's tablet is on the bridge's Wi-Fi
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // These extras are read by the activity when it starts; the broadcast address aims the
        // bridge search at loopback, where the bridge listens.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("bridgeBroadcastAddress", "127.0.0.1")
                .putExtra("internetPingCommand", "ping");
        game = Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @After
    public void stop() throws Exception {
        // game is null when a test already destroyed it, and bridge is null when a test stopped it
        // itself. The 100 ms of idling between the two steps lets the game's unbinding and stop
        // work finish before the bridge goes.
        if (game != null) game.pause().stop().destroy();
        idle(100);
        if (bridge != null) bridge.stop();
    }

    private static void idle(long ms) throws InterruptedException {
        // Because this is a do-while loop, even ms of 0 drains the looper once, and each pass
        // sleeps 10 ms so background threads can run.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** Lets the game run until the bridge has printed the line, or fails after timeoutMs. */
    private static void awaitBridge(String line, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!MiLightBridge.printed.contains(line)) {
            // The failure message carries everything printed so far, which shows how far the game
            // got.
            assertTrue("bridge never printed \"" + line + "\": " + MiLightBridge.printed, System.currentTimeMillis() < end);
            idle(50);
        }
    }

    /** A lights request as the core service's what=8 hands it to the game, off the main thread. */
    private String lights(final String request) throws Exception {
        // The request runs on its own thread while the test thread keeps draining the main looper,
        // so work the request posts there can run before the reply is read.
        FutureTask<String> reply = new FutureTask<>(() -> game.get().delegateLightsRequest(request.split("/")));
        new Thread(reply).start();
        while (!reply.isDone()) idle(10);
        // get rethrows anything the request threw, wrapped in an ExecutionException, which fails
        // the test.
        return reply.get();
    }

    @Test
    public void findsTheV3BridgeSetsItsInitialStateAndDrivesIt() throws Exception {
        start(true, true);
        // found (status 40): the game asks for the initial state, white at full brightness
        awaitBridge("zone 1 white 100", 20000);
        awaitBridge("zone 1 brightness 100", 2000);
        // Cleared so that the awaits below can only match lines caused by the requests that
        // follow.
        MiLightBridge.printed.clear();
        assertEquals("200", lights("/SensoryBoxAPK/SetLightColor/255/0/0/1"));
        awaitBridge("zone 1 color 192", 2000);
        awaitBridge("zone 1 on", 2000);
        assertEquals("200", lights("/SensoryBoxAPK/SetLightBrightness/0.5"));
        awaitBridge("zone 1 brightness 50", 2000);
        assertEquals("200", lights("/SensoryBoxAPK/DiscoMode/0"));
        awaitBridge("zone 1 disco slower", 2000);
        // A colour request with fewer parts than the one above gets 573, and Blink gets 571;
        // neither is awaited at the bridge.
        assertEquals("573", lights("/SensoryBoxAPK/SetLightColor/255/0"));
        assertEquals("571", lights("/SensoryBoxAPK/Blink/0"));
    }

    @Test
    public void reportsTheBridgeLostAndAnswersWithoutController() throws Exception {
        // Only the v3 flag is set here, and the initial brightness line marks that the bridge was
        // found.
        start(false, true);
        awaitBridge("zone 1 brightness 100", 20000);
        bridge.stop();
        bridge = null;
        // The lost bridge is not noticed at once, so the request is repeated about once a second
        // for up to 20 seconds until the reply becomes 579; the assertion fails if it never does.
        long end = System.currentTimeMillis() + 20000;
        String reply;
        do {
            idle(1000);
            reply = lights("/SensoryBoxAPK/TurnOnLights/0");
        } while (!reply.equals("579") && System.currentTimeMillis() < end);
        assertEquals("579", reply);
    }

    @Test
    public void findsTheV2BridgeOverTcpAfterAReset() throws Exception {
        start(true, false);
        // Switching the search to tcp answers 200, while an unrecognised mode such as none answers
        // 574.
        assertEquals("200", lights("/SensoryBoxAPK/ResetLightsBridge/tcp"));
        assertEquals("574", lights("/SensoryBoxAPK/ResetLightsBridge/none"));
        // The wait is up to 30 seconds because the TCP search has to find the bridge first.
        awaitBridge("brightness 27", 30000);
        MiLightBridge.printed.clear();
        assertEquals("200", lights("/SensoryBoxAPK/TurnOffLights/0"));
        awaitBridge("zone 1 off", 2000);
        assertEquals("200", lights("/SensoryBoxAPK/SetLightBrightness/0.5"));
        // With v3 off, the brightness lines carry no zone, and the same 0.5 request that printed
        // 50 on the v3 bridge prints 14 here.
        awaitBridge("brightness 14", 2000);
        // the commands went on the connection that the search opened, as raw 3-byte commands
        assertFalse(MiLightBridge.printed.contains("v2 tcp connection"));
    }

    @Test
    public void gameLeftDuringTheV2SearchKeepsItsThreadUninterrupted() throws Exception {
        start(false, false);
        // The game is torn down only after the bridge has ignored a search probe, which places the
        // teardown in the middle of the v2 search.
        awaitBridge("discovery probe \"Link_Wi-Fi\" ignored", 30000);
        // the game goes: the service is unbound and destroyed on the main thread
        game.pause().stop().destroy();
        game = null;
        shadowOf(Looper.getMainLooper()).idle();
        // Thread.interrupted also clears the flag, so a stray interrupt from teardown fails here
        // instead of leaking into a later test.
        assertFalse(Thread.interrupted());
    }

    @Test
    public void testRequestReachesTheCoreServerOfTheSetting() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the test URL.
        HttpServer core = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> asked = new ArrayList<>();
        core.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            // The content length of 2 matches the two bytes of OK written next.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("OK".getBytes());
            exchange.close();
        });
        core.start();
        try {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("bridgeBroadcastAddress", "127.0.0.1")
                    .putString("coreServerTestUrl", "http://127.0.0.1:" + core.getAddress().getPort() + "/SensoryBoxAPK/AudioVolume/0.5515591").commit();
            // The service is set up directly here, without the game; the test URL it should call
            // comes from the default preferences written above.
            LightsService service = Robolectric.setupService(LightsService.class);
            List<Message> replies = new ArrayList<>();
            Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Message.obtain(msg) takes a copy, because the looper recycles the original
                    // once handleMessage returns.
                    replies.add(Message.obtain(msg));
                }
            });
            Messenger messenger = new Messenger(service.onBind(null));
            // what=1 with replyTo registers the client; it is sent before what=4 so that the test
            // request's reply has somewhere to go.
            Message register = Message.obtain(null, 1);
            register.replyTo = client;
            messenger.send(register);
            messenger.send(Message.obtain(null, 4));
            long end = System.currentTimeMillis() + 5000;
            Message reply = null;
            // replies is filled by the client handler on the main looper, which runs only inside
            // idle, so this thread reads it between those runs.
            while (reply == null && System.currentTimeMillis() < end) {
                idle(20);
                // status updates (what=6) of the bridge search may come first
                for (Message message : replies) if (message.what == 4) reply = message;
            }
            assertEquals("[/SensoryBoxAPK/AudioVolume/0.5515591]", asked.toString());
            // The test treats arg1 of 1 as success; if no what=4 reply came within 5 seconds,
            // reply is still null and this line throws.
            assertEquals(1, reply.arg1);
            // Called by hand, because the service was set up directly and no controller destroys
            // it.
            service.onDestroy();
        } finally {
            core.stop(0);
        }
    }
}
