/*
 * Gson maps the video-link service's response into this object: a list of stream entries, a status
 * flag and a message. The stream list is what YouTubeURLHandler filters into video and audio
 * entries.
 */
package com.valrotra.players.youtube.get_video_and_audio_url;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YouTubeResult {

    private final static String TAG = YouTubeResult.class.getName();

    /**
     * Each JSON field is matched by its SerializedName key, not by the Java field name.
     */
    @SerializedName("streams")
    private List<YouTubeURL> streams;

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    public YouTubeResult(List<YouTubeURL> streams, boolean status, String message) {

        this.streams = streams;
        this.status = status;
        this.message = message;

    }
    public List<YouTubeURL> getStreams() {
        return streams;
    }

    void setStreams(List<YouTubeURL> streams) {
        this.streams = streams;
    }

    /**
     * Only logs each stream's URL and returns nothing; a null list logs nothing.
     */
    public void retrieveStreams() {

        if (streams == null) return;

        for (YouTubeURL oneYouTubeURL : streams) {

            Log.d(TAG, "getStreams: " + oneYouTubeURL.getUrl());
        }
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
