// Stand-in for ExoPlayer 2's DefaultHttpDataSourceFactory: HTTP(S) reads with the app's user agent.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {
    private final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter bandwidthMeter) {
        this.userAgent = userAgent;
    }

    @Override
    public HttpDataSource createDataSource() {
        return uri -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setRequestProperty("User-Agent", userAgent);
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                connection.disconnect();
                throw new HttpDataSource.InvalidResponseCodeException(code, uri.toString());
            }
            try (InputStream in = connection.getInputStream()) {
                // The whole response body is buffered in memory before this returns; ExoPlayer's
                // HTTP source streams it as it is read.
                byte[] data = in.readAllBytes();
                return new ByteArrayInputStream(data);
            } finally {
                connection.disconnect();
            }
        };
    }
}
