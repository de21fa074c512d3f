/*
 * Tests what the learn screen plays, and when, using a fake SoundPoolManager. The fake records
 * each resource it plays and the uptime at which a name (playSound) or a voice
 * (playSoundWithStreamId) started. setUp registers lengths for the three raw clips with
 * ShadowMediaPlayer, keyed by each clip's android.resource URI. The main looper is moved forward
 * by hand, so delayed steps run at exact times. Each test shows an item by selecting it, clearing
 * the views and then showing it. It then checks the order and timing of the sounds, that players
 * are released, or how the label is coloured.
 */
package com.valrotra.sensorybox.concepts.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrotra.sensorybox.concepts.R;
import com.valrotra.sensorybox.concepts.guess.GuessResourceDisplayItem;
import com.valrotra.soundpool.SoundPoolManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the learn screen plays and shows for an item: voices, names, labels. */
@RunWith(RobolectricTestRunner.class)
public class LearnConceptUIHandlerTest {
    /**
     * These three raw clips are the two voices and the name; setUp gives them lengths of 1000,
     * 3000 and 2000 ms.
     */
    private static final int SHORT_VOICE = R.raw.apple, LONG_VOICE = R.raw.ball, NAME = R.raw.cat;
    /**
     * Resource ids in the order the fake played them; cleared before each item so that index 0 is
     * the first sound of that item.
     */
    private final List<Integer> played = new ArrayList<>();
    /**
     * Uptime of the latest name call and the latest voice call. Subtracting the uptime at show
     * time gives each delay.
     */
    private long nameAt, voiceAt;
    private ImageView imageView;
    private TextView textView;
    private LearnConceptUIHandler handler;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout layout = new FrameLayout(activity);
        imageView = new ImageView(activity);
        textView = new TextView(activity);
        layout.addView(imageView);
        layout.addView(textView);
        activity.setContentView(layout);
        handler = new LearnConceptUIHandler(new SoundPoolManager() {
            @Override
            public void playSound(int resourceId) {
                nameAt = SystemClock.uptimeMillis();
                played.add(resourceId);
            }

            @Override
            public int playSoundWithStreamId(int resourceId) {
                voiceAt = SystemClock.uptimeMillis();
                played.add(resourceId);
                return 1;
            }

            @Override
            public void stop() {
            }

            @Override
            public void stopStreamId(int streamId) {
            }
        });
        // The names and values of the clips are mapped to lengths: 3000 for the long voice, 2000
        // for the name, 1000 for the short voice.
        for (int clip : new int[]{SHORT_VOICE, LONG_VOICE, NAME}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + clip),
                    new ShadowMediaPlayer.MediaInfo(clip == LONG_VOICE ? 3000 : clip == NAME ? 2000 : 1000, 0));
        }
    }

    /**
     * Every item built here has the same two voices and the same name. Only the type and the label
     * text change between tests.
     */
    private LearnResourceDisplayItem item(LearnResourceType type, int textResId) {
        GuessResourceDisplayItem voices = new GuessResourceDisplayItem(NAME, "zebra",
                new ArrayList<>(Arrays.asList(SHORT_VOICE, LONG_VOICE)), R.string.apple);
        return new LearnResourceDisplayItem(voices, type, "zebra", R.anim.scale, NAME, R.string.apple, textResId,
                FontSizesEnum.Default, null, "");
    }

    /**
     * The item must be accepted. Clearing before showing cancels anything still pending from the
     * previous item.
     */
    private void show(LearnResourceDisplayItem item) {
        assertTrue(handler.setResourceDisplayItemEnum(item));
        handler.clearDisplayedItem(imageView, textView);
        handler.showItem(imageView, textView);
    }

    /**
     * Advances Robolectric's clock by the given time and runs every main-looper task that falls
     * due within it.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void theNameFollowsThePlayedVoiceByItsLengthAndClearingSilencesBoth() {
        // Either voice may be the one played, so eight repeats give both voice lengths a chance to
        // occur.
        for (int i = 0; i < 8; i++) {
            played.clear();
            long shownAt = SystemClock.uptimeMillis();
            show(item(LearnResourceType.Zoo, R.string.apple));
            idle(4000);
            // The voice plays first and the name second.
            assertEquals(NAME, (int) played.get(1));
            long voiceLength = played.get(0) == LONG_VOICE ? 3000 : 1000;
            // The name starts 500 ms plus the voice's length after the item is shown: 1500 ms
            // after a short voice, 3500 ms after a long one, within a 100 ms tolerance.
            assertEquals(500 + voiceLength, nameAt - shownAt, 100);
        }
        played.clear();
        show(item(LearnResourceType.Zoo, R.string.apple));
        // Clearing straight after showing, before any delay has run, must cancel both the voice
        // and the name, so nothing is recorded over the next 5000 ms.
        handler.clearDisplayedItem(imageView, textView);
        idle(5000);
        assertEquals(new ArrayList<Integer>(), played);
    }

    @Test
    public void aCountryVoiceFollowsItsNameByTheNameLength() {
        long shownAt = SystemClock.uptimeMillis();
        show(item(LearnResourceType.Countries, R.string.apple));
        idle(4000);
        // For countries the order is reversed, and the name plays first.
        assertEquals(NAME, (int) played.get(0));
        // The voice starts 500 ms plus the name's 2000 ms length after showing, which is 2500 ms.
        assertEquals(2500, voiceAt - shownAt, 100);
    }

    @Test
    public void voicePlayersAreReleasedAndAVoiceThatCannotOpenIsNoCrash() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of each MediaPlayer created from here on.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        LearnResourceType[] withVoices = {LearnResourceType.Zoo, LearnResourceType.SourndAroundUS, LearnResourceType.Instrument,
                LearnResourceType.Countries};
        for (LearnResourceType type : withVoices) show(item(type, R.string.apple));
        // Each of the four types creates one player. Every player is already in END, meaning
        // released, after the shows run, without any looper idling.
        assertEquals(4, players.size());
        for (ShadowMediaPlayer player : players) assertEquals(ShadowMediaPlayer.State.END, player.getState());
        // From here on, opening any of the three clips throws IOException. Showing each type again
        // must not crash, so the test passes simply by completing.
        for (int clip : new int[]{SHORT_VOICE, LONG_VOICE, NAME}) {
            ShadowMediaPlayer.addException(DataSource.toDataSource("android.resource://" + imageView.getContext().getPackageName() + "/" + clip),
                    new IOException("cannot open"));
        }
        for (LearnResourceType type : withVoices) show(item(type, R.string.apple));
    }

    @Test
    public void onlyALetterLabelIsColouredByItsLetter() {
        // The letter label reads "A a" and carries two colour spans.
        show(item(LearnResourceType.Letter, R.string.letter_en_1));
        Spanned letter = (Spanned) textView.getText();
        assertEquals("A a", letter.toString());
        assertEquals(2, letter.getSpans(0, letter.length(), ForegroundColorSpan.class).length);
        // A Word label shows as plain text or at least has no colour spans over its five
        // characters.
        show(item(LearnResourceType.Word, R.string.abc_fr_apple));
        assertEquals("apple", textView.getText().toString());
        assertTrue(!(textView.getText() instanceof Spanned)
                || ((Spanned) textView.getText()).getSpans(0, 5, ForegroundColorSpan.class).length == 0);
    }
}
