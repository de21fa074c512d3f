package com.valrotra.players.youtube.youtube_with_exoplayer;

import android.content.Context;
import android.util.Log;

import com.valrotra.players.youtube.get_video_and_audio_url.GetData;
import com.valrotra.players.youtube.get_video_and_audio_url.RetrofitClient;
import com.valrotra.players.youtube.get_video_and_audio_url.YouTubeResult;
import com.valrotra.players.youtube.get_video_and_audio_url.YouTubeURL;
import com.valrotra.players.youtube.get_video_and_audio_url.YouTubeURLHandler;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes each request to the IPlayYouTubeURL callback it was built with. A video id is first
 * resolved by the URL service into its video and audio stream URLs.
 */
class YouTubeGetURL {
	private static final String TAG = YouTubeGetURL.class.getName();
	private static final String BASE_URL = "https://www.youtube.com";
	private final String mYoutubeLink;
	private Call<YouTubeResult> call;
	private IPlayYouTubeURL playYouTubeURL;
	private Context context;
	
	
	YouTubeGetURL(final String videoId, final IPlayYouTubeURL playYouTubeURL, Context context) {
		mYoutubeLink = BASE_URL + "/watch?v=" + videoId;
		Log.d("mYoutubeLink ", mYoutubeLink);
		this.playYouTubeURL = playYouTubeURL;
		this.context = context;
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
	
	
	/**
	 * Asks the URL service for the watch link's streams. On success the first video-only and the
	 * first audio-only URL are played, then position and startPlaying are handed on; otherwise the
	 * failure (or the cancellation) is reported.
	 */
	void getYouTubeURLs(final Long position, final boolean startPlaying) {
		call = RetrofitClient.generateRetrofitInstance(context).create(GetData.class).getYouTubeURLs(mYoutubeLink);
		call.enqueue(new Callback<YouTubeResult>() {
			@Override
			public void onResponse(Call<YouTubeResult> call, Response<YouTubeResult> response) {
				YouTubeResult result = response.body();
				if (result == null || !result.isStatus() || result.getStreams() == null) {
					playYouTubeURL.failedWithMsg(result != null ? result.getMessage() : response.code() + " " + response.message());
					return;
				}
				result.retrieveStreams();
				YouTubeURLHandler youTubeURLHandler = new YouTubeURLHandler(result.getStreams());
				youTubeURLHandler.iterateYouTubeURLs();
				List<YouTubeURL> videoURLs = youTubeURLHandler.getVideoURLs();
				List<YouTubeURL> audioURLs = youTubeURLHandler.getAudioURLs();
				if (videoURLs.isEmpty() || audioURLs.isEmpty()) {
					playYouTubeURL.failedWithMsg("No video or audio stream");
					return;
				}
				playYouTubeURL.play(videoURLs.get(0), audioURLs.get(0));
				playYouTubeURL.play(position, startPlaying);
			}
			
			@Override
			public void onFailure(Call<YouTubeResult> call, Throwable t) {
				if (call.isCanceled())
					playYouTubeURL.requestCancelled();
				else
					playYouTubeURL.failedWithMsg(String.valueOf(t.getMessage()));
			}
		});
	}
	
	
	void cancel() {
		if (call != null)
			call.cancel();
	}
	
}
