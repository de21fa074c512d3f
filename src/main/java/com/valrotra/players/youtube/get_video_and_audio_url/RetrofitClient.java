package com.valrotra.players.youtube.get_video_and_audio_url;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit is built on the first call and then reused; every request shares one OkHttp client.
 */
public class RetrofitClient {

    private final static String BASE_URL = "https://getvideo.p.rapidapi.com";
    /**
     * Preference (launch extras fill the app's preferences) that points the URL service elsewhere.
     */
    public final static String BASE_URL_PREFERENCE = "youTubeURLService";

    /**
     * A 60 second read timeout applies to every call made through this client.
     */
    static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    /**
     * Rebuilt when the base URL setting has changed since the last call. Callbacks run on the main
     * thread.
     */
    public static Retrofit generateRetrofitInstance(Context context) {
        String baseUrl = PreferenceManager.getDefaultSharedPreferences(context).getString(BASE_URL_PREFERENCE, BASE_URL);

        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            retrofitBaseUrl = baseUrl;
        }

        return retrofit;
    }

}
