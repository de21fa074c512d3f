package com.valrotra.players.youtube.youtube_with_exoplayer;

import com.valrotra.players.youtube.get_video_and_audio_url.YouTubeURL;

/**
 * Receives a request to play a track. The position overload starts the streams given to the
 * first overload and reports that position.
 */
public interface IPlayYouTubeURL {
	void play(YouTubeURL videoUrl, YouTubeURL audioUrl);
	void playStream(String videoUrl);
	String playMusicStream(String videoUrl);
	void failedWithMsg(String msg);
	void requestCancelled();
	void play(Long position, boolean startPlaying);
}
