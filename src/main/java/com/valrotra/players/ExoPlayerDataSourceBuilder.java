/*
 * Application subclass that, on creation, records an HTTP user-agent string and starts the home
 * SDK with debug mode on. The SDK also gets a need-login listener that only logs. Players then ask
 * it for data source factories: buildDataSourceFactory wraps the HTTP factory from
 * buildHttpDataSourceFactory in a DefaultDataSourceFactory, so local and HTTP sources report to
 * the same bandwidth meter. Both factory methods read userAgent, which is null until onCreate has
 * run.
 */
package com.valrotra.players;

import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * Application class that initializes the Tuya SDK and builds {@link DataSource.Factory} instances for the players.
 */
public class ExoPlayerDataSourceBuilder extends MultiDexApplication {

    public static final String TAG = "SensoryBox Servers";
    protected String userAgent;

    @Override
    public void onCreate() {
        super.onCreate();
        userAgent = Util.getUserAgent(this, "ExoPlayerDemo");

        //**************** TUYA PART ***********************/
        /**
         * Initialize with the application context
         */
        TuyaHomeSdk.init(this);

        TuyaHomeSdk.setDebugMode(true);

        TuyaHomeSdk.setOnNeedLoginListener(defaultBean -> Log.d(TAG, "onNeedLogin: "));
    }

    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactory(this, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }

    public boolean useExtensionRenderers() {
        return false;
    }
}
