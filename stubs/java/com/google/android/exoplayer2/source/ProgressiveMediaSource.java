// Stand-in for ExoPlayer 2's ProgressiveMediaSource: reads a plain media file (WAV, MP4/M4A, Ogg) through a DataSource.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ProgressiveMediaSource implements MediaSource {
    private final DataSource.Factory dataSourceFactory;
    private final Uri uri;

    ProgressiveMediaSource(DataSource.Factory dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    @Override
    public long load() throws IOException {
        byte[] data;
        // The whole stream is read into memory before its header is parsed; ExoPlayer's
        // ProgressiveMediaSource instead extracts samples bit by bit as playback needs them.
        try (InputStream in = dataSourceFactory.createDataSource().open(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            data = out.toByteArray();
        }
        long duration = durationMs(data);
        if (duration == C.INDEX_UNSET)
            throw new IOException("None of the available extractors could read the stream: " + uri);
        return duration;
    }

    @Override
    public String toString() {
        return String.valueOf(uri);
    }

    /** Duration from the container header: WAV data size, MP4 mvhd, Ogg last granule; -1 if unrecognised. */
    static long durationMs(byte[] d) {
        // Only WAV, MP4 and Ogg Opus or Vorbis headers are recognised here; ExoPlayer's default
        // extractors also read formats such as MP3, FLAC and ADTS.
        if (d.length >= 12 && tag(d, 0).equals("RIFF") && tag(d, 8).equals("WAVE")) {
            long byteRate = 0;
            for (int p = 12; p + 8 <= d.length; p += 8 + (int) le(d, p + 4, 4)) {
                if (tag(d, p).equals("fmt ")) byteRate = le(d, p + 16, 4);
                if (tag(d, p).equals("data") && byteRate > 0) return le(d, p + 4, 4) * 1000 / byteRate;
            }
            return C.INDEX_UNSET;
        }
        if (d.length >= 8 && tag(d, 4).equals("ftyp")) {
            for (int p = 0; p + 8 <= d.length; p += (int) be(d, p, 4)) {
                if (be(d, p, 4) < 8) break;
                if (tag(d, p + 4).equals("moov")) {
                    int m = p + 8;
                    if (!tag(d, m + 4).equals("mvhd")) break;
                    boolean v1 = d[m + 8] == 1;
                    long timescale = be(d, m + (v1 ? 28 : 20), 4);
                    long duration = be(d, m + (v1 ? 32 : 24), v1 ? 8 : 4);
                    return timescale > 0 ? duration * 1000 / timescale : C.TIME_UNSET;
                }
            }
            return C.INDEX_UNSET;
        }
        if (d.length >= 36 && tag(d, 0).equals("OggS")) {
            int packet = 27 + (d[26] & 0xff);
            long rate;
            if (new String(d, packet, 8, StandardCharsets.ISO_8859_1).equals("OpusHead")) rate = 48000;
            else if (new String(d, packet + 1, 6, StandardCharsets.ISO_8859_1).equals("vorbis")) rate = le(d, packet + 12, 4);
            else return C.INDEX_UNSET;
            int last = 0;
            for (int p = 0; p + 14 <= d.length; p++) if (tag(d, p).equals("OggS")) last = p;
            return rate > 0 ? le(d, last + 6, 8) * 1000 / rate : C.TIME_UNSET;
        }
        return C.INDEX_UNSET;
    }

    private static String tag(byte[] d, int p) {
        return p + 4 <= d.length ? new String(d, p, 4, StandardCharsets.ISO_8859_1) : "";
    }

    private static long le(byte[] d, int p, int n) {
        long v = 0;
        for (int i = n - 1; i >= 0; i--) v = (v << 8) | (d[p + i] & 0xff);
        return v;
    }

    private static long be(byte[] d, int p, int n) {
        long v = 0;
        for (int i = 0; i < n; i++) v = (v << 8) | (d[p + i] & 0xff);
        return v;
    }

    public static class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ProgressiveMediaSource createMediaSource(Uri uri) {
            return new ProgressiveMediaSource(dataSourceFactory, uri);
        }
    }
}
