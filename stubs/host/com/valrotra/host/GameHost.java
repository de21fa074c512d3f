// Stand-in for the Android host: starts a game activity under Robolectric and plays the core service's part.
package com.valrotra.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotra.sensorybox.autostart.core.CoreServersService;
import com.valrotra.soundpool.SoundPoolManager;

import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Run with JUnitCore. -Dgame=activity class (the letters game by default), -Dextras=key=value,...
 * (launch extras; true/false become booleans), -Dqualifiers=Robolectric's device qualifiers. Reads lines on standard input:
 * <pre>
 *   /EducationAPK/PlayLetter/daa        a request (what=5), answered with "reply CODE"
 *   lights /SensoryBoxAPK/TurnOnLights/0 a lights request (what=8), answered later with "reply CODE"
 *   reset udp                           a reset of the lights (what=9)
 *   stream s s method arg...            stream data (what=10)
 *   status CODE KEY TEXT...             a status update (what=6) with TEXT under KEY
 *   wait MS                             lets MS milliseconds of the game's clock pass
 *   language TEXT                       writes language.txt, then leaves and resumes the game
 *   screen FILE.png                     a screenshot
 * </pre>
 * After each line it prints the sounds played and the pictures and texts the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameHost extends ExternalResource {
    /** Settings that point the game at this machine, unless the extras name them. */
    private static final String[][] LOCAL_SETTINGS = {{"bridgeBroadcastAddress", "127.0.0.1"}, {"routerIp", "127.0.0.1"},
            {"internetTestIp", "127.0.0.1"}, {"internetPingCommand", "ping"},
            {"coreServerTestUrl", "http://127.0.0.1:8888/SensoryBoxAPK/AudioVolume/0.5515591"}};

    private final Map<String, ServiceController<?>> startedServices = new HashMap<>();
    private final Set<String> lastScreen = new LinkedHashSet<>();
    private Application app;
    private CoreServersService core;
    private ActivityController<? extends Activity> game;
    private Toast lastToast;
    private int startId;
    private final StringBuilder out = new StringBuilder();
    private final Set<Integer> notified = new HashSet<>();
    private SoundPool notifiedPool;

    @Test
    public void run() throws Exception {
        System.out.print(start(System.getProperty("game", "com.valrotra.sensorybox.letters.library.MainActivity"),
                System.getProperty("extras", "")));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) System.out.print(send(line));
        }
        close();
        System.out.println("game closed");
    }

    /** Starts the game with the launch extras "key=value,..." and answers what the screen shows. */
    public String start(String gameClassName, String extras) throws Exception {
        out.setLength(0);
        System.setProperty("robolectric.bindRealServices", "true");
        app = RuntimeEnvironment.getApplication();
        // shared storage, where Android keeps the apps' OBB folders
        ShadowEnvironment.addExternalDir("storage");
        if (System.getProperty("qualifiers") != null) RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        setWifi(true);
        core = Robolectric.setupService(CoreServersService.class);
        ComponentName coreName = new ComponentName("com.valrotra.sensorybox.autostart",
                "com.valrotra.sensorybox.autostart.core.CoreServersService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(coreName), coreName, core.onBind(null));

        Intent intent = new Intent(Intent.ACTION_MAIN);
        for (String[] setting : LOCAL_SETTINGS) intent.putExtra(setting[0], setting[1]);
        for (String extra : extras.split(",")) {
            if (extra.contains("=")) {
                String key = extra.substring(0, extra.indexOf('=')), value = extra.substring(extra.indexOf('=') + 1);
                if (value.equals("true") || value.equals("false")) intent.putExtra(key, Boolean.parseBoolean(value));
                else intent.putExtra(key, value);
            }
        }
        Class<? extends Activity> gameClass = Class.forName(gameClassName).asSubclass(Activity.class);
        game = Robolectric.buildActivity(gameClass, intent).setup();
        settle(1500);
        loadSounds();
        report("started " + gameClass.getName());
        return out.toString();
    }

    /** Handles one input line and answers what came back: replies, sounds, pictures and texts. */
    public String send(String line) throws Exception {
        out.setLength(0);
        println("> " + line);
        try {
            handle(line);
        } catch (Exception e) {
            println("error: " + e);
        }
        loadSounds();
        report(null);
        return out.toString();
    }

    /** Closes the game and the services it started (after each test, as a rule). */
    @Override
    protected void after() {
        close();
    }

    public void close() {
        try {
            if (game != null) game.close();
            for (ServiceController<?> service : startedServices.values()) service.destroy();
            settle(300);
        } catch (RuntimeException | InterruptedException e) {
            System.out.println("closing: " + e);
        }
        game = null;
        startedServices.clear();
    }

    /** The device's Wi-Fi: connected, or no network at all. */
    public void setWifi(boolean connected) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    public Activity activity() {
        return game.get();
    }

    public ActivityController<? extends Activity> controller() {
        return game;
    }

    public CoreServersService core() {
        return core;
    }

    private void println(String text) {
        out.append(text).append('\n');
    }

    private void handle(String line) throws Exception {
        String[] words = line.split(" ");
        int replies = core.replies.size();
        switch (words[0]) {
            case "lights":
                core.send(8, words[1].split("/"));
                awaitReply(replies, 20000);
                break;
            case "reset":
                Bundle reset = new Bundle();
                reset.putString("BUNDLE_PROCESS_REQUEST_MESSAGE", words.length > 1 ? words[1] : "");
                core.send(9, 0, reset);
                settle(3000);
                break;
            case "stream":
                String[] stream = new String[words.length - 1];
                System.arraycopy(words, 1, stream, 0, stream.length);
                core.send(10, stream);
                settle(500);
                break;
            case "status":
                Bundle status = new Bundle();
                status.putString(words[2], line.substring(line.indexOf(words[2]) + words[2].length()).trim());
                core.send(6, Integer.parseInt(words[1]), status);
                settle(300);
                break;
            case "wait":
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[1])));
                settle(Math.max(300, Long.parseLong(words[1])));
                break;
            case "language":
                File dir = new File(Environment.getExternalStorageDirectory(), "SensoryBox");
                dir.mkdirs();
                try (FileWriter writer = new FileWriter(new File(dir, "language.txt"))) {
                    writer.write(line.substring("language".length()).trim());
                }
                game.pause().stop();
                settle(300);
                game.restart().resume();
                settle(1500);
                loadSounds();
                println("locale: " + game.get().getResources().getConfiguration().getLocales().get(0));
                break;
            case "screen":
                View decor = game.get().getWindow().getDecorView();
                // draws animations as they stand now, not at the time of the last frame
                Field attachInfo = View.class.getDeclaredField("mAttachInfo");
                attachInfo.setAccessible(true);
                Object info = attachInfo.get(decor);
                Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
                drawingTime.setAccessible(true);
                drawingTime.setLong(info, SystemClock.uptimeMillis());
                Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(words[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                println("screenshot " + new File(words[1]).getAbsolutePath() + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
                break;
            default:
                if (!line.startsWith("/")) throw new IllegalArgumentException("unknown line");
                core.send(5, line.split("/"));
                awaitReply(replies, 5000);
        }
    }

    private void awaitReply(int replies, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (core.replies.size() == replies && System.currentTimeMillis() < end) settle(50);
        settle(100);
        for (int i = replies; i < core.replies.size(); i++) println("reply " + core.replies.get(i));
        if (core.replies.size() == replies) println("no reply");
    }

    /** Runs the main looper, the services the game starts or stops, and its background work. */
    private void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                String name = intent.getComponent().getClassName();
                // Robolectric lists bound services as started too; the app's only bound one runs bound
                if (name.equals("com.valrotra.lights.milights.LightsService")) continue;
                if (!startedServices.containsKey(name)) {
                    try {
                        startedServices.put(name, Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), intent).create());
                    } catch (ClassNotFoundException e) {
                        println("no service " + name);
                        continue;
                    }
                }
                // startId here is one counter shared by all services, unlike Android, which
                // numbers each service's start requests separately from 1.
                startedServices.get(name).withIntent(intent).startCommand(0, ++startId);
            }
            while ((intent = shadowOf(app).getNextStoppedService()) != null) {
                ServiceController<?> service = startedServices.remove(intent.getComponent().getClassName());
                // A stopped service is destroyed here at once, even while something is still bound
                // to it, unlike Android, which keeps a bound service running until its last client
                // unbinds.
                if (service != null) service.destroy();
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Does the sound pool's part: each sound the game loaded reports, once, that its load completed. */
    private void loadSounds() throws Exception {
        SoundPool pool = soundPool();
        if (pool == null) return;
        Field mapField = SoundPoolManager.class.getDeclaredField("hashMap");
        mapField.setAccessible(true);
        Map<?, ?> sounds = (Map<?, ?>) mapField.get(SoundPoolManager.getInstance());
        if (sounds == null) return;
        ShadowSoundPool shadow = shadowOf(pool);
        if (pool != notifiedPool) notified.clear();
        notifiedPool = pool;
        for (Object resId : sounds.keySet().toArray()) {
            if (!notified.add((Integer) resId)) continue;
            try {
                // Each resource id is reported once per pool and always as a success here, unlike
                // Android's SoundPool, which calls the load listener for every load() with its own
                // sample id and gives a nonzero status when a load fails.
                shadow.notifyResourceLoaded((Integer) resId, true);
            } catch (IllegalArgumentException notLoadedYet) {
                notified.remove(resId);
            }
        }
        settle(300);
    }

    private static SoundPool soundPool() throws Exception {
        if (SoundPoolManager.getInstance() == null) return null;
        Field poolField = SoundPoolManager.class.getDeclaredField("soundPool");
        poolField.setAccessible(true);
        return (SoundPool) poolField.get(SoundPoolManager.getInstance());
    }

    /** Prints the sounds played since the last report and what the screen shows when it changed. */
    private void report(String heading) throws Exception {
        if (heading != null) println(heading);
        for (String message : core.gameMessages) println("game sent " + message);
        core.gameMessages.clear();
        SoundPool pool = soundPool();
        if (pool != null) {
            StringBuilder played = new StringBuilder();
            for (Field field : rawClass().getFields()) {
                if (shadowOf(pool).wasResourcePlayed(field.getInt(null))) played.append(' ').append(field.getName());
            }
            if (played.length() > 0) println("sounds played:" + played);
            shadowOf(pool).clearPlayed();
        }
        Set<String> screen = new LinkedHashSet<>();
        describe(game.get().getWindow().getDecorView(), screen);
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            TextView text = findText(toast.getView());
            println("toast: " + (text != null ? text.getText() : ShadowToast.getTextOfLatestToast()));
        }
        if (!screen.equals(lastScreen)) {
            println("screen shows:");
            for (String item : screen) println("  " + item);
            lastScreen.clear();
            lastScreen.addAll(screen);
        }
    }

    private Class<?> rawClass() throws ClassNotFoundException {
        return Class.forName(app.getPackageName() + ".R$raw");
    }

    private void describe(View view, Set<String> screen) {
        if (view.getVisibility() != View.VISIBLE) return;
        String name = view.getId() > 0 ? app.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
        String picture = pictureName(view.getBackground());
        if (view instanceof ImageView && picture == null && ((ImageView) view).getDrawable() != null) {
            android.graphics.drawable.Drawable image = ((ImageView) view).getDrawable();
            picture = pictureName(image);
            // a picture decoded from a file (the expansion file) has no resource name
            if (picture == null) picture = "(image " + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight() + ")";
        }
        if (picture != null && view.getId() > 0) screen.add(name + ": picture " + picture);
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            screen.add(name + ": text \"" + ((TextView) view).getText() + "\"");
        } else if (view.getId() > 0 && picture == null && !(view instanceof ViewGroup) && name.endsWith("Layout")) {
            screen.add(name + " shown");
        }
        if (view instanceof ViewGroup) {
            if (view.getId() > 0 && name.endsWith("Layout")) screen.add(name + " shown");
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i), screen);
        }
    }

    private String pictureName(android.graphics.drawable.Drawable drawable) {
        if (drawable == null) return null;
        int resId = shadowOf(drawable).getCreatedFromResId();
        return resId > 0 ? app.getResources().getResourceEntryName(resId) : null;
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView text = findText(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }
}
