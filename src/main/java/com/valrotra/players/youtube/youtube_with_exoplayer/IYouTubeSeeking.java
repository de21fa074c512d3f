/*
 * Playback callbacks registered on the ExoPlayer wrapper: position and buffering reports, play
 * state, and a cancellation check and abort.
 */
package com.valrotra.players.youtube.youtube_with_exoplayer;

public interface IYouTubeSeeking {
	void pauseSeekBar(long position);
	
	void bufferSeekBar(short isBuffering);
	
	void resumeSeekBar(long position);
	
	void sendDurationUpdate(long position);
	
	void setIsPlaying(boolean isPlaying);
	
	void youtubeBuffering(boolean isBuffering);
	
	boolean isCancelled();
	
	void cancelExoPlayerLoading();
}
