/*
 * One stream entry from the service's response, filled by Gson through the SerializedName keys:
 * its URL, extension, HD flag, format, audio and video flags, and frame height. YouTubeURLHandler
 * sorts entries by extension and by the audio and video flags. YouTubeResult logs each entry's
 * URL, and print logs every field for debugging.
 */
package com.valrotra.players.youtube.get_video_and_audio_url;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

public class YouTubeURL {

    private final static String TAG = YouTubeURL.class.getName();
    
    
    @SerializedName("url")
     private String url;

    /**
     * Compared with "mp4", without a leading dot, when YouTubeURLHandler picks video entries;
     * TrackData's extensions include the dot, as in ".mp4".
     */
    @SerializedName("extension")
    private String extension;

    @SerializedName("is_hd")
    private boolean is_hd;

    @SerializedName("format")
     private String format;

     // If this URL has audio, then has_audio is true
     // If this URL has no audio, then has_audio is false
    @SerializedName("has_audio")
    private boolean has_audio;

    /**
     * Logged by print and iterateYouTubeURLs; no filter here uses it.
     */
    @SerializedName("height")
    private int height;

    @SerializedName("has_video")
    private boolean has_video;

    YouTubeURL(String url, String extension, boolean is_hd, String format, boolean has_audio, int height, boolean has_video) {
        this.url = url;
        this.extension = extension;
        this.is_hd = is_hd;
        this.format = format;
        this.has_audio = has_audio;
        this.height = height;
        this.has_video = has_video;

    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public boolean isIs_hd() {
        return is_hd;
    }

    public void setIs_hd(boolean is_hd) {
        this.is_hd = is_hd;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public boolean isHas_audio() {
        return has_audio;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isHas_video() {
        return has_video;
    }

    public void setHas_video(boolean has_video) {
        this.has_video = has_video;
    }

    /**
     * Writes one debug line per field under this class's tag, in a fixed order.
     */
    public void print() {

        Log.d(TAG, "URL: " + getUrl());
        Log.d(TAG, "Extension: " + getExtension());
        Log.d(TAG, "Format: " + getFormat());
        Log.d(TAG, "isHD: " + isIs_hd());
        Log.d(TAG, "has Audio: " + isHas_audio());
        Log.d(TAG, "has Video: " + isHas_video());
        Log.d(TAG, "Height: " + getHeight());

    }
}
