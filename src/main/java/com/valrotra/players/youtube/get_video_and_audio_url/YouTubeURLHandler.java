/*
 * Splits a list of YouTubeURL entries into video entries and audio entries. Each getter makes a
 * new list from one pass over the stored list, and the stored list itself is not changed. Video
 * entries are mp4 entries without audio; audio entries have audio and no video.
 */
package com.valrotra.players.youtube.get_video_and_audio_url;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class YouTubeURLHandler {

    private final static String TAG = YouTubeURLHandler.class.getName();
    private List<YouTubeURL> youTubeURLS;

    public YouTubeURLHandler(List<YouTubeURL> allURLs) {

        this.youTubeURLS = allURLs;
    }

    /**
     * Example: {mp4, has_audio false, has_video true} is chosen. {mp4, has_audio true, has_video
     * true} is not. has_video is not checked here.
     */
    public List<YouTubeURL> getVideoURLs() {

        List<YouTubeURL> videoURLs = new ArrayList<>();

        for (YouTubeURL youTubeURL : youTubeURLS) {

            Log.d("videosURLsss", youTubeURLS.toString());

            if (youTubeURL.getExtension().equals("mp4") && !youTubeURL.isHas_audio()) {

                videoURLs.add(youTubeURL);

            }
        }

        return videoURLs;
    }


    /**
     * Example: {has_audio true, has_video false} is chosen, whatever its extension. An entry with
     * both flags true is left out of both lists.
     */
    public List<YouTubeURL> getAudioURLs() {

        List<YouTubeURL> audioURLs = new ArrayList<>();

        for (YouTubeURL youTubeURL : youTubeURLS) {

            if (youTubeURL.isHas_audio() && !youTubeURL.isHas_video()) {

                audioURLs.add(youTubeURL);
            }
        }

        return audioURLs;
    }

    /**
     * Logs each entry with its position in the list, starting at 0.
     */
    public void iterateYouTubeURLs() {

        int i = 0;
        for (YouTubeURL youTubeURL : youTubeURLS) {

            Log.d(TAG, "YouTube URL: "+ i +": " + youTubeURL.getExtension() + ", " +
                    youTubeURL.getFormat() + ", " + youTubeURL.isHas_audio() + ", " +
                    youTubeURL.isIs_hd() + ", " + youTubeURL.getHeight());

            i++;
        }

    }
}
