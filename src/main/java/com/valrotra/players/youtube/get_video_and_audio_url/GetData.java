/*
 * Retrofit service with one GET call that sends a video ID as the url query parameter and returns
 * a YouTubeResult.
 */
package com.valrotra.players.youtube.get_video_and_audio_url;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface GetData {

    @Headers({"X-RapidAPI-Host:getvideo.p.rapidapi.com", "X-RapidAPI-Key: YOUR_RAPIDAPI_KEY"})
    @GET(" ")
    Call<YouTubeResult> getYouTubeURLs(@Query("url") String videoID);

}
