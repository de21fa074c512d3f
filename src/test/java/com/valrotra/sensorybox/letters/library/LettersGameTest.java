/*
 * Drives the letters MainActivity through GameHost, which acts as the core service. The host sends
 * request paths, status lines of the form "status code kind text", launch extras as
 * comma-separated key=value pairs, and stream data lines. Each test starts its own game and checks
 * the text report of replies, sounds, pictures, toasts and views, or the stored preferences and
 * locale. StreamingGame extends MainActivity to show that stream data reaches a public method it
 * names.
 */
package com.valrotra.sensorybox.letters.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.valrotra.host.GameHost;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;

/** The letters game as the core service drives it: start, requests, status updates, extras, stream data. */
@RunWith(RobolectricTestRunner.class)
public class LettersGameTest {
    @Rule
    public final GameHost host = new GameHost();

    @Test
    public void startsLoadsItsSoundsAndBindsTheCoreService() throws Exception {
        host.start(MainActivity.class.getName(), "");
        // Once started, the game is bound to the host's core side.
        assertTrue(host.core().hasGame());
        String startGame = host.send("/EducationAPK/StartGame");
        assertTrue(startGame, startGame.contains("reply 200"));
        assertTrue(startGame, startGame.contains("MainBackground: picture background_dark"));
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        // Starting the game requests audio focus on the music stream.
        assertEquals(AudioManager.STREAM_MUSIC, shadowOf(audio).getLastAudioFocusRequest().streamType);
    }

    @Test
    public void playLetterShowsTheLetterThenTheShapeAndWordAfterThreeSeconds() throws Exception {
        host.start(MainActivity.class.getName(), "");
        String letter = host.send("/EducationAPK/PlayLetter/daa");
        assertTrue(letter, letter.contains("reply 200"));
        // The newline marks the end of the sounds line, so daa_letter is the only sound played so
        // far.
        assertTrue(letter, letter.contains("sounds played: daa_letter\n"));
        assertTrue(letter, letter.contains("letter: picture daa_letter"));
        assertTrue(letter, letter.contains("word: picture daa_word_highlighted"));
        // After 3000 ms the letter view switches to the shape and the word returns to normal. The
        // trailing newline stops "daa_word_highlighted" from matching.
        String later = host.send("wait 3000");
        assertTrue(later, later.contains("sounds played: daa_word\n"));
        assertTrue(later, later.contains("letter: picture daa_shape"));
        assertTrue(later, later.contains("word: picture daa_word\n"));
    }

    @Test
    public void answersTheErrorCodesOfItsRequests() throws Exception {
        host.start(MainActivity.class.getName(), "");
        // Error replies: 577 for an unknown letter, 573 for a missing argument, 500 for an extra
        // argument, 572 for a request under another app's prefix, and 571 for an unknown command.
        assertTrue(host.send("/EducationAPK/PlayLetter/zzz").contains("reply 577"));
        assertTrue(host.send("/EducationAPK/PlayLetter").contains("reply 573"));
        assertTrue(host.send("/EducationAPK/PlayWord/daa/x").contains("reply 500"));
        assertTrue(host.send("/EnglishLettersAPK/PlayLetter/daa").contains("reply 572"));
        assertTrue(host.send("/EducationAPK/Blink/daa").contains("reply 571"));
    }

    @Test
    public void statusUpdatesShowTheRedDotToastAndDebugStrip() throws Exception {
        // debugMode=true is passed as a launch extra so that the debug strip shows status text.
        host.start(MainActivity.class.getName(), "debugMode=true");
        // Error statuses show the red dot and a toast, a warning shows only a toast, and the plain
        // WiFi status 70 shows no red dot.
        String wifiLost = host.send("status 65 WiFiError Wi-Fi lost");
        assertTrue(wifiLost, wifiLost.contains("redDotParentLayout shown"));
        assertTrue(wifiLost, wifiLost.contains("toast: Wi-Fi lost"));
        assertTrue(host.send("status 67 WifiWarning weak signal").contains("toast: weak signal"));
        assertFalse(host.send("status 70 WiFi connected").contains("redDotParentLayout shown"));
        assertTrue(host.send("status 360 ServersError core server down").contains("redDotParentLayout shown"));
        // The text of this plain WiFi status later appears in the debug strip.
        host.send("status 60 WiFi joined the network");
        // With Wi-Fi off, pausing and resuming must produce the connection-lost toast.
        host.setWifi(false);
        host.controller().pause().resume();
        String resumed = host.send("wait 10");
        assertTrue(resumed, resumed.contains("debugReportMessage: text \"joined the network\""));
        assertTrue(resumed, resumed.contains("toast: Wi-Fi connection lost"));
    }

    @Test
    public void launchExtrasBecomePreferencesAndTheLanguageFileSetsTheLocale() throws Exception {
        // The language file under SensoryBox in external storage holds "language: fr".
        File dir = new File(Environment.getExternalStorageDirectory(), "SensoryBox");
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, "language.txt"))) {
            writer.write("language: fr");
        }
        // Extras arrive as strings, yet showErrorMessages must be stored as a boolean, since it is
        // read back with getBoolean.
        host.start(MainActivity.class.getName(), "ssidDefaultSensoryBox=Room,showErrorMessages=false");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals("Room", preferences.getString("ssidDefaultSensoryBox", null));
        assertFalse(preferences.getBoolean("showErrorMessages", true));
        assertEquals("fr", host.activity().getResources().getConfiguration().getLocales().get(0).getLanguage());
        // After start the file holds just "fr", so the game rewrites it.
        assertEquals("fr", new String(Files.readAllBytes(new File(dir, "language.txt").toPath())));
    }

    @Test
    public void streamDataCallsTheNamedPublicMethod() throws Exception {
        host.start(StreamingGame.class.getName(), "");
        // The method name Show is followed by "one" and "two", which arrive together as a single
        // ArrayList.
        host.send("stream s s Show one two");
        assertEquals("[one, two]", ((StreamingGame) host.activity()).shown.toString());
    }

    /** A game with a public method that stream data can name. */
    public static class StreamingGame extends MainActivity {
        /**
         * Collects every argument passed to Show, in order.
         */
        final ArrayList<String> shown = new ArrayList<>();

        public void Show(ArrayList<String> args) {
            shown.addAll(args);
        }
    }
}
