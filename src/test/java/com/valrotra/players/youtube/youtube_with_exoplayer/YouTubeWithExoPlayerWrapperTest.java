/*
 * Runs the YouTube wrapper end to end against a local URL service that serves files from a
 * temporary folder. The service's base URL is written to default shared preferences under
 * "youTubeURLService", and the wrapper is built on the inflated player layout with a reporter that
 * collects its messages. A known id must resolve, report success and a resume message, and play.
 * An unknown id must report the failure and show the error text in the layout's status view. The
 * service is stopped in finally, so it shuts down even when an assertion fails.
 */
package com.valrotra.players.youtube.youtube_with_exoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrotra.host.YouTubeURLService;
import com.valrotra.players.PlayersTestSupport;
import com.valrotra.sensoryboxservers.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class YouTubeWithExoPlayerWrapperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void videoIdResolvesThroughTheURLServiceAndPlays_unknownIdFails() throws Exception {
        PlayersTestSupport support = new PlayersTestSupport();
        // A video file and an audio file are both named after the id requested below, so the known
        // id can be served.
        PlayersTestSupport.media(new File(folder.getRoot(), "clip01.mp4"), 800);
        PlayersTestSupport.media(new File(folder.getRoot(), "clip01.m4a"), 800);
        YouTubeURLService service = new YouTubeURLService(folder.getRoot(), 0);
        try {
            Activity activity = PlayersTestSupport.activity();
            // commit() writes before it returns, so the address is stored before the wrapper is
            // created.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("youTubeURLService", service.baseUrl()).commit();
            RelativeLayout layout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.youtube_exo_player_layout, null);
            YouTubeWithExoPlayerWrapper youTube = new YouTubeWithExoPlayerWrapper(new WeakReference<>(activity));
            youTube.initializeYouTubePlayer(layout);
            youTube.setiFileReporter(support.reporter);

            // The loading layout is shown before the track changes, as a caller would show it.
            youTube.showLoadingYouTubeLayout();
            youTube.changeTrack("clip01", "", false, 0L, true);
            assertTrue(support.await("Success/"::equals));
            assertTrue(support.await("800/resumeSeekBar"::equals));
            assertTrue(youTube.isPlaying());

            // No file in the folder carries this id, so the service answers "404 Not Found". The
            // wrapper must report that text and also write it into the status TextView.
            youTube.changeTrack("other", "", false, 0L, true);
            assertTrue(support.await("Failed/404 Not Found"::equals));
            assertEquals("404 Not Found", ((TextView) layout.findViewById(R.id.youtube_statues)).getText().toString());
        } finally {
            service.stop();
        }
    }
}
