// Stand-in for ExoPlayer 2's HttpDataSource: a DataSource over HTTP, with its response-code error.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public interface HttpDataSource extends DataSource {

    interface Factory extends DataSource.Factory {
        @Override
        HttpDataSource createDataSource();
    }

    class InvalidResponseCodeException extends IOException {
        public InvalidResponseCodeException(int responseCode, String url) {
            super("Response code: " + responseCode + " for " + url);
        }
    }
}
