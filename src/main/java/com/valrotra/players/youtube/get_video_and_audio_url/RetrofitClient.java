package com.valrotra.players.youtube.get_video_and_audio_url;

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
     * A 60 second read timeout applies to every call made through this client.
     */
    static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    private static Retrofit retrofit;

    public static Retrofit generateRetrofitInstance() {

        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();

        }

        return retrofit;
    }

}
