package com.valrotra.players.youtube.youtube_with_exoplayer;

import android.util.Log;

import com.valrotra.players.youtube.get_video_and_audio_url.YouTubeResult;

import retrofit2.Call;

/**
 * Passes each request straight to the IPlayYouTubeURL callback it was built with.
 */
class YouTubeGetURL {
	private static final String TAG = YouTubeGetURL.class.getName();
	private static final String BASE_URL = "https://www.youtube.com";
	private final String mYoutubeLink;
	private Call<YouTubeResult> call;
	private IPlayYouTubeURL playYouTubeURL;
	
	
	YouTubeGetURL(final String videoId, final IPlayYouTubeURL playYouTubeURL) {
		mYoutubeLink = BASE_URL + "/watch?v=" + videoId;
		Log.d("mYoutubeLink ", mYoutubeLink);
		this.playYouTubeURL = playYouTubeURL;
	}
	
	public YouTubeGetURL(IPlayYouTubeURL playYouTubeURL) {
		// Stream requests carry their URL on each call, so no watch link is built here.
		this.mYoutubeLink = "";
		this.playYouTubeURL = playYouTubeURL;
	}
	
	public void playVideoStream(final String videoUrl) {
		playYouTubeURL.playStream(videoUrl);
	}
	
	public String playMusicStream(final String videoUrl) {
		return playYouTubeURL.playMusicStream(videoUrl);
	}
	
	
	void getYouTubeURLs(Long trackId, boolean startPlaying) {
		playYouTubeURL.play(trackId, startPlaying);
	}
	
	
	void cancel() {
	}
	
}
