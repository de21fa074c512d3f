/*
 * Tests how ExoPlayerWrapper changes tracks under Robolectric. PlayersTestSupport provides the
 * activity, silent WAV files, and a file reporter that records its calls as strings. player resets
 * the track, then builds the wrapper in order: before the content view, then with the PlayerView,
 * then the optional reporter, then start. It clears reports so only later calls are seen. Playback
 * is checked through duration reports of the form length/track name, awaited while the main looper
 * runs, and through error reports and the reply codes of changeTrack.
 */
package com.valrotra.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.valrotra.libs.aws.v2.IUriSample;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerWrapperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final PlayersTestSupport support = new PlayersTestSupport();
    private PlayerView view;

    private ExoPlayerWrapper player(TrackData track) {
        return player(track, true);
    }

    private ExoPlayerWrapper player(TrackData track, boolean withReporter) {
        // The test track values are shared, and a test may point their folder elsewhere, so each
        // player starts from the defaults.
        track.resetToDefault();
        Activity activity = PlayersTestSupport.activity();
        ExoPlayerWrapper player = new ExoPlayerWrapper(new WeakReference<>(activity));
        player.onCreateMiniExoBeforeSetContext(track);
        view = new PlayerView(activity);
        activity.setContentView(view);
        player.onCreateMiniExoAfterSetContext(view);
        if (withReporter) player.setiFileReporter(support.reporter);
        player.onStartMiniExo();
        // Clearing here leaves only the reports caused by the test's own calls.
        support.reports.clear();
        return player;
    }

    @Test
    public void mediaFolderTrackPlaysWithItsDurationAndMissingOneAnswers590() throws Exception {
        PlayersTestSupport.mediaFolder(TrackData.Video, folder.getRoot());
        PlayersTestSupport.media(new File(folder.getRoot(), "animals/lion.mp4"), 600);
        ExoPlayerWrapper player = player(TrackData.Video);

        assertEquals("200", player.changeTrack("animals", "lion", true, null));
        // The 600 ms file is reported as 600 for the Video track once it has loaded.
        assertTrue(support.await("600/Video"::equals));

        // A file missing from the folder answers 590 and sends fileNotFound.
        assertEquals("590", player.changeTrack("animals", "tiger", true, null));
        assertTrue(support.reports.contains("fileNotFound"));
    }

    @Test
    public void streamTrackPlaysTheUriOfItsSample() throws Exception {
        File clip = PlayersTestSupport.media(folder.newFile("clip.ogg"), 700);
        ExoPlayerWrapper player = player(TrackData.Music);

        assertEquals("200", player.changeTrack("stream", "clip", true, new IUriSample() {
            public Intent buildIntent(Context context) { return null; }
            public String getSampleId() { return "clip"; }
            public String getExtension() { return "ogg"; }
            public String getUri() { return Uri.fromFile(clip).toString(); }
        }));
        assertTrue(support.await("700/Music"::equals));

        support.reports.clear();
        assertEquals("200", player.changeMusicTrack(Uri.fromFile(clip).toString()));
        assertTrue(support.await("700/Music"::equals));
    }

    @Test
    public void playerStartedBeforeAnyFileReporterAnswers590() {
        assertEquals("590", player(TrackData.Video, false).changeTrack("animals", "lion", true, null));
    }

    /** Without a seeking listener or a layout handler, as a plain player is made. */
    @Test
    public void youTubeTrackOnAPlainPlayerReportsPlayAndSourceError() throws Exception {
        ExoPlayerWrapper player = player(TrackData.YoutubeVideo);
        // For this call only a Success report with empty text is expected.
        player.changeTrack(0L, true);
        assertTrue(support.reports.contains("Success/"));

        player.changeTrack(Uri.fromFile(new File(folder.getRoot(), "gone.mp4")).toString());
        // A file URI to a file that was never written ends in a Source Error report.
        assertTrue(support.await("Failed/Source Error"::equals));
    }

    @Test
    public void urlStreamOnAPlainPlayerPlaysAndTakesSeekAndPause() throws Exception {
        // the player first prepares its own track (the home video), then the url replaces it
        PlayersTestSupport.mediaFolder(TrackData.Video, folder.getRoot());
        PlayersTestSupport.media(new File(folder.getRoot(), "default/home.mp4"), 500);
        File clip = PlayersTestSupport.media(folder.newFile("clip.mp4"), 900);
        ExoPlayerWrapper player = player(TrackData.Video);

        // The 900 ms clip makes its duration report distinct from that of the 500 ms home video
        // loaded first.
        player.changeTrack(Uri.fromFile(clip).toString());
        assertTrue(support.await("900/Video"::equals));
        player.seekTo(400);
        player.pause();
        // The looper is drained so the seek and pause have taken effect before the player is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The underlying player is read back from the view the wrapper was given.
        SimpleExoPlayer exoPlayer = (SimpleExoPlayer) view.getPlayer();
        assertEquals(400, exoPlayer.getCurrentPosition());
        assertFalse(exoPlayer.getPlayWhenReady());
    }
}
