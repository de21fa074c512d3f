/*
 * Drives four media players through the core service's request path. The test copies the media
 * into external storage, grants read access, sets the media volume and starts a YouTube URL
 * service. GameHost then starts HostActivity and sends REQUESTS in order, printing each reply.
 * HostActivity creates its players in two phases around setContentView, forwards lifecycle steps
 * to them and maps each command and its argument count to one player call. Closing the activity
 * through pause, stop and destroy stops the players before the URL service is stopped.
 */
package com.valrotra.players.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.ui.PlayerView;
import com.valrotra.host.GameHost;
import com.valrotra.host.YouTubeURLService;
import com.valrotra.players.ExoPlayerWrapper;
import com.valrotra.players.SFXPlayersManager;
import com.valrotra.players.TrackData;
import com.valrotra.players.youtube.youtube_with_exoplayer.YouTubeWithExoPlayerWrapper;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;
import com.valrotra.sensoryboxservers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Example of the media players library, run with JUnitCore. A game activity creates a video and a
 * music ExoPlayerWrapper, the SFX pool and the YouTube player as a caller app does, and the core
 * service's requests (the lines below) drive them. Printed: the request replies, what the players
 * play ([ExoPlayer#n] lines, printed as they happen, so just before the reply block of their
 * request), the URL service's requests, and what the file reporter sent through
 * the core service ("game sent what=..."): duration updates as "ms/track", YouTube URL states as
 * "state/text", and file errors on the status strip.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayersExample {
    /**
     * Sent in this order, one host.send call each. The "wait" lines are sent like the others but
     * carry no /MediaAPK path. Bell is played seven times in all: once at 0.8 and six times at
     * 0.2.
     */
    private static final String[] REQUESTS = {
            "/MediaAPK/PlayVideo/animals/lion",
            "/MediaAPK/PlayMusic/relax/rain",
            "/MediaAPK/PlaySFX/bell/0.8",
            "/MediaAPK/PlaySFX/drum/0.5",
            "/MediaAPK/PlaySFX/bell/0.2", "/MediaAPK/PlaySFX/bell/0.2", "/MediaAPK/PlaySFX/bell/0.2",
            "/MediaAPK/PlaySFX/bell/0.2", "/MediaAPK/PlaySFX/bell/0.2", "/MediaAPK/PlaySFX/bell/0.2",
            "/MediaAPK/PlaySFX/drum/0.9",
            "/MediaAPK/StopSFX/drum",
            "/MediaAPK/PlayVideo/animals/tiger",
            "/MediaAPK/Pause/video",
            "wait 2000",
            "/MediaAPK/Resume/video",
            "/MediaAPK/Seek/video/3000",
            "/MediaAPK/Volume/music/0.3",
            "/MediaAPK/PlayYouTube/kidsSong01",
            "wait 1000",
            "/MediaAPK/Seek/youtube/4000",
            "/MediaAPK/Pause/youtube",
            "/MediaAPK/Volume/youtube/0.6",
            "/MediaAPK/PlayYouTube/unknownId",
            "wait 1000",
    };

    @Test
    public void run() throws Exception {
        // The media go to a SensoryBox folder under external storage, and read access is granted,
        // before the host starts the activity.
        File media = new File(Environment.getExternalStorageDirectory(), "SensoryBox");
        copy(Paths.get("examples/media/SensoryBox"), media.toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The device's media volume, which the players take when they unmute
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        // Half of the music stream's maximum, by integer division; e.g. a maximum of 15 gives 7.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
        YouTubeURLService urlService = new YouTubeURLService(new File("examples/media/youtube"), 0);
        GameHost host = new GameHost();
        // Prints what start returns. The settings string passes tabletBuild=true and the URL
        // service's base URL.
        System.out.print(host.start(HostActivity.class.getName(),
                "tabletBuild=true,youTubeURLService=" + urlService.baseUrl()));
        for (String request : REQUESTS) System.out.print(host.send(request));
        // Pausing, stopping and destroying the activity runs its onPause and onStop below, so the
        // players stop before the URL service does.
        host.controller().pause().stop().destroy();
        urlService.stop();
    }

    /**
     * Files.walk visits a directory before its entries, so each directory exists before files are
     * copied into it. The source root relativizes to an empty path and resolves to the target root
     * itself. Files that already exist are overwritten.
     */
    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) Files.createDirectories(target);
                else Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** A game that shows the players; requests: /MediaAPK/Command/args... */
    public static class HostActivity extends ProcessMessageActivity {
        private ExoPlayerWrapper videoPlayer;
        private ExoPlayerWrapper musicPlayer;
        private SFXPlayersManager sfxPlayers;
        private YouTubeWithExoPlayerWrapper youTubePlayer;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            WeakReference<Activity> activity = new WeakReference<>(this);
            videoPlayer = new ExoPlayerWrapper(activity);
            musicPlayer = new ExoPlayerWrapper(activity);
            sfxPlayers = new SFXPlayersManager(activity);
            youTubePlayer = new YouTubeWithExoPlayerWrapper(activity);
            // For the two ExoPlayer wrappers and the SFX pool, the first phase runs before
            // setContentView and the second, which receives the views, runs after it. The SFX pool
            // gets the file reporter in its first phase; the other players get it at the end.
            videoPlayer.onCreateMiniExoBeforeSetContext(TrackData.Video);
            musicPlayer.onCreateMiniExoBeforeSetContext(TrackData.Music);
            sfxPlayers.onCreateMiniExoBeforeSetContext(getFileReporter());

            FrameLayout root = new FrameLayout(this);
            PlayerView videoView = new PlayerView(this);
            PlayerView musicView = new PlayerView(this);
            ImageView logoInVideo = new ImageView(this);
            ImageView logo = new ImageView(this);
            root.addView(videoView);
            root.addView(musicView);
            root.addView(logoInVideo);
            root.addView(logo);
            // Eight views, all passed together to the SFX pool.
            PlayerView[] sfxViews = new PlayerView[8];
            for (int i = 0; i < sfxViews.length; i++) root.addView(sfxViews[i] = new PlayerView(this));
            // Inflated against root without attaching, so the layout params match root's type; the
            // view is added explicitly below.
            RelativeLayout youTubeLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.youtube_exo_player_layout, root, false);
            root.addView(youTubeLayout);
            root.addView(getLayoutInflater().inflate(R.layout.status_report_layout, root, false));
            FrameLayout redDot = new FrameLayout(this);
            // An empty layout with the id redDotParentLayout, so a lookup of that id in this
            // activity finds it.
            redDot.setId(R.id.redDotParentLayout);
            root.addView(redDot);
            setContentView(root);

            videoPlayer.onCreateMiniExoAfterSetContext(videoView, logoInVideo, logo);
            musicPlayer.onCreateMiniExoAfterSetContext(musicView);
            sfxPlayers.onCreateMiniExoAfterSetContext(sfxViews);
            youTubePlayer.initializeYouTubePlayer(youTubeLayout);
            videoPlayer.setiFileReporter(getFileReporter());
            musicPlayer.setiFileReporter(getFileReporter());
            youTubePlayer.setiFileReporter(getFileReporter());
        }

        @Override
        protected void onStart() {
            // Start and resume reach the players after the framework step, while pause and stop
            // reach them before it. The YouTube player has no start step and takes part from
            // resume on.
            super.onStart();
            videoPlayer.onStartMiniExo();
            musicPlayer.onStartMiniExo();
            sfxPlayers.onStartMiniExo();
        }

        @Override
        protected void onResume() {
            super.onResume();
            videoPlayer.onResumeMiniExo();
            musicPlayer.onResumeMiniExo();
            sfxPlayers.onResumeMiniExo();
            youTubePlayer.onResumeYouTubePlayer();
        }

        @Override
        protected void onPause() {
            videoPlayer.onPauseMiniExo();
            musicPlayer.onPauseMiniExo();
            sfxPlayers.onPauseMiniExo();
            youTubePlayer.onPauseYoutubePlayer();
            super.onPause();
        }

        @Override
        protected void onStop() {
            videoPlayer.onStopMiniExoPlayer();
            musicPlayer.onStopMiniExoPlayer();
            sfxPlayers.onStopMiniExoPlayer();
            youTubePlayer.onStopYouTubePlayer();
            super.onStop();
        }

        @Override
        public String processRequest(String[] request) {
            if (!request[1].equals("MediaAPK")) return REQ_ERR_CONTROLLER_NOT_FOUND;
            // request[2] is the command and request.length - 3 counts the parts after it. Seek
            // followed by video and 3000 gives the key Seek/2. A known command with the wrong
            // number of arguments falls through to the default.
            switch (request[2] + "/" + (request.length - 3)) {
                case "PlayVideo/2":
                    return videoPlayer.changeTrack(request[3], request[4], true, null);
                case "PlayMusic/2":
                    return musicPlayer.changeTrack(request[3], request[4], true, null);
                case "PlaySFX/2":
                    // Float.parseFloat throws on a volume that is not a number, as Long.parseLong
                    // does for a seek position.
                    return sfxPlayers.playSFX(request[3], Float.parseFloat(request[4]));
                case "StopSFX/1":
                    sfxPlayers.stopSFX(request[3]);
                    return REQ_SUC;
                case "PlayYouTube/1":
                    youTubePlayer.showLoadingYouTubeLayout();
                    // The YouTube id fills both of the first two arguments.
                    youTubePlayer.changeTrack(request[3], request[3], false, 0L, true);
                    return REQ_SUC;
                case "Pause/1":
                    // Only "youtube" selects the YouTube player; every other name goes through
                    // player().
                    if (request[3].equals("youtube")) youTubePlayer.pause();
                    else player(request[3]).pause();
                    return REQ_SUC;
                case "Resume/1":
                    if (request[3].equals("youtube")) youTubePlayer.resume();
                    else player(request[3]).resume();
                    return REQ_SUC;
                case "Seek/2":
                    if (request[3].equals("youtube")) youTubePlayer.seekTo(Long.parseLong(request[4]));
                    else player(request[3]).seekTo(Long.parseLong(request[4]));
                    return REQ_SUC;
                case "Volume/2":
                    if (request[3].equals("youtube")) youTubePlayer.setVolume(Float.parseFloat(request[4]));
                    else player(request[3]).setVolume(Float.parseFloat(request[4]));
                    return REQ_SUC;
                default:
                    return REQ_ERR_METHOD_NOT_FOUND;
            }
        }

        /**
         * Any name other than "music", not just "video", selects the video player.
         */
        private ExoPlayerWrapper player(String name) {
            return name.equals("music") ? musicPlayer : videoPlayer;
        }
    }
}
