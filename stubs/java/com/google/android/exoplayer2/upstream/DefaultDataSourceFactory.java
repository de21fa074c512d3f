// Stand-in for ExoPlayer 2's DefaultDataSourceFactory: local files, assets and content uris here, others via the HTTP factory.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final Context context;
    private final DataSource.Factory baseDataSourceFactory;

    /**
     * The bandwidth meter is ignored here; ExoPlayer passes it to the sources it creates as their
     * transfer listener.
     */
    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter bandwidthMeter, DataSource.Factory baseDataSourceFactory) {
        this.context = context.getApplicationContext();
        this.baseDataSourceFactory = baseDataSourceFactory;
    }

    @Override
    public DataSource createDataSource() {
        return uri -> {
            String scheme = uri.getScheme();
            if (scheme == null || scheme.equals("file")) {
                if (uri.getPath() != null && uri.getPath().startsWith("/android_asset/"))
                    return context.getAssets().open(uri.getPath().substring("/android_asset/".length()));
                return new FileInputStream(uri.getPath());
            }
            if (scheme.equals("asset"))
                return context.getAssets().open(uri.getPath().substring(1));
            if (scheme.equals("content") || scheme.equals("android.resource"))
                return context.getContentResolver().openInputStream(uri);
            return baseDataSourceFactory.createDataSource().open(uri);
        };
    }
}
