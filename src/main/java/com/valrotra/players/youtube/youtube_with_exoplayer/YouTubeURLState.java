/*
 * Outcome of resolving a video's stream URLs, reported to the file reporter.
 */
package com.valrotra.players.youtube.youtube_with_exoplayer;

public enum YouTubeURLState {
	Success,
	Failed
}
