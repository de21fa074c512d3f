/*
 * Labels attached to each duration update sent to the file reporter, one per playback event: play,
 * resume, pause and buffering.
 */
package com.valrotra.players.youtube.youtube_with_exoplayer;

public enum YouTubeState {
	Play("YoutubeVideo"), 
	Resume("resumeSeekBar"), 
	Pause("pauseSeekBar"), 
	Buffering("Buffering");
	
	
	private final String youtubeState;
	
	
	YouTubeState(String youtubeState) {
		this.youtubeState = youtubeState;
	}
	
	public String getYoutubeState() {
		return youtubeState;
	}
}
