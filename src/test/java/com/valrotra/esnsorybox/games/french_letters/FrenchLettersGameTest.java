/*
 * Drives the French letters game through GameHost, which starts MainActivity, sends request paths
 * to it and returns a text reply. The reply lists the reply code, the sounds played and the view
 * changes. The tests check that items, letters and words are shown and spoken, which error codes
 * bad requests get, and the volume and language commands. The rule gives each test its own host.
 */
package com.valrotra.esnsorybox.games.french_letters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrotra.host.GameHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipFile;

/** The French letters game as the core service drives it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrenchLettersGameTest {
    @Rule
    public final GameHost host = new GameHost();

    /**
     * Comparing centre pixels still works when the two bitmaps differ in size.
     */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void showsAndSpeaksItemsWithTheExpansionPicturesThenClears() throws Exception {
        assertTrue(host.start(MainActivity.class.getName(), "").contains("splashScreen: picture french_letters_splash"));
        // StartGame removes the splash picture, so the reply no longer mentions splashScreen.
        assertFalse(host.send("/FrenchLettersAPK/StartGame").contains("splashScreen"));

        String apple = host.send("/FrenchLettersAPK/SelectedItem/apple");
        // The trailing "\n" pins the whole sound name, so a longer name that starts with "apple"
        // would not match.
        assertTrue(apple, apple.contains("reply 200") && apple.contains("sounds played: apple\n"));
        assertTrue(apple, apple.contains("itemTextView: text \"apple\""));
        // The pictures come from the zip expansion file main.0.<package>.obb in the OBB folder.
        // The centre of apple.png in it must match the displayed bitmap.
        File obb = new File(host.activity().getObbDir(), "main.0." + host.activity().getPackageName() + ".obb");
        ImageView picture = host.activity().findViewById(R.id.itemDrawableView);
        try (ZipFile zip = new ZipFile(obb); InputStream png = zip.getInputStream(zip.getEntry("apple.png"))) {
            assertEquals(centre(BitmapFactory.decodeStream(png)), centre(((BitmapDrawable) picture.getDrawable()).getBitmap()));
        }

        String letter = host.send("/FrenchLettersAPK/PlayLetter/Letter2");
        assertTrue(letter, letter.contains("sounds played: letter2\n") && letter.contains("itemTextView: text \"B b\""));
        Spanned label = (Spanned) ((TextView) host.activity().findViewById(R.id.itemTextView)).getText();
        // The "B b" label carries two foreground colour spans.
        assertEquals(2, label.getSpans(0, label.length(), ForegroundColorSpan.class).length);
        // PlayWord needs two segments and plays the last one; with a single segment it answers
        // 573, as the error test shows.
        assertTrue(host.send("/FrenchLettersAPK/PlayWord/x/ball").contains("sounds played: ball\n"));
        // The sound name is the lower-cased request segment.
        assertTrue(host.send("/FrenchLettersAPK/SelectedNumber/Letter3_Sound").contains("sounds played: letter3_sound\n"));

        String clear = host.send("/FrenchLettersAPK/Clear");
        // After Clear the reply reports no text view change, and the picture view is left without
        // a drawable.
        assertTrue(clear, clear.contains("reply 200") && !clear.contains("itemTextView"));
        assertNull(picture.getDrawable());
        assertTrue(host.send("/FrenchLettersAPK/ShowHomeCategory/x").contains("reply 200"));
    }

    @Test
    public void answersTheErrorCodesOfItsRequests() throws Exception {
        host.start(MainActivity.class.getName(), "");
        // 577 answers unknown items, dropped words and SelectedCategory. 573 answers a PlayWord
        // with too few segments, 571 answers Blink, and 572 answers a path whose prefix belongs to
        // another app.
        assertTrue(host.send("/FrenchLettersAPK/SelectedItem/nothing").contains("reply 577"));
        // a word the game drops
        assertTrue(host.send("/FrenchLettersAPK/SelectedItem/charger").contains("reply 577"));
        assertTrue(host.send("/FrenchLettersAPK/SelectedCategory/x").contains("reply 577"));
        assertTrue(host.send("/FrenchLettersAPK/PlayWord/ball").contains("reply 573"));
        assertTrue(host.send("/FrenchLettersAPK/Blink/ball").contains("reply 571"));
        assertTrue(host.send("/EducationAPK/PlayLetter/Letter2").contains("reply 572"));
    }

    @Test
    public void setsTheVolumeAndTheLanguage() throws Exception {
        host.start(MainActivity.class.getName(), "");
        assertTrue(host.send("/FrenchLettersAPK/AudioVolume/0.5").contains("reply 200"));
        AudioManager audio = host.activity().getSystemService(AudioManager.class);
        // 0.5 gives half the maximum with integer division; a maximum of 15 gives 7.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        assertTrue(host.send("/FrenchLettersAPK/ChangeLanguage/fr").contains("reply 200"));
        // The language is written to SensoryBox/language.txt on external storage and also applied
        // to the activity's configuration locale.
        File file = new File(Environment.getExternalStorageDirectory(), "SensoryBox/language.txt");
        assertEquals("fr", new String(Files.readAllBytes(file.toPath())));
        assertEquals("fr", host.activity().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
