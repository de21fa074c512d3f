package com.valrotra.players;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.valrotra.players.youtube.youtube_with_exoplayer.YouTubeURLState;
import com.valrotra.sensoryboxservers.IFileReporter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/** A caller activity, a file reporter that records what it is sent, and media files for the players. */
public class PlayersTestSupport {
    public final List<String> reports = new CopyOnWriteArrayList<>();
    public final IFileReporter reporter = new IFileReporter() {
        public void fileError() { reports.add("fileError"); }
        public void fileNotFound() { reports.add("fileNotFound"); }
        public void sendDurationUpdate(String name, long duration) { reports.add(duration + "/" + name); }
        public void sendYouTubeURLStatus(YouTubeURLState state, String text) { reports.add(state + "/" + text); }
    };

    public static Activity activity() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Points a track's media folder at dir, as the media folder setting would. */
    public static void mediaFolder(TrackData track, File dir) {
        ReflectionHelpers.setField(track, "trackPath", dir.getPath() + "/");
    }

    /** Writes a silent 8 kHz 8-bit mono WAV of the given length. */
    public static File media(File file, int ms) throws IOException {
        file.getParentFile().mkdirs();
        int size = ms * 8;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(size);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(new byte[size]);
        }
        return file;
    }

    /** Runs the main looper until a report matches (the players report from their loader threads). */
    public boolean await(Predicate<String> report) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (reports.stream().anyMatch(report)) return true;
            Thread.sleep(20);
        }
        return false;
    }
}
