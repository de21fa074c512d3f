/*
 * Lets the player toggle the loading layout or report a failure message.
 */
package com.valrotra.players.youtube.youtube_with_exoplayer;

public interface IHandleYouTubeLayout {
	void hideYouTubeLayout();
	void showYouTubeLayout();
	void failedToPlayYouTubeVideo(String msg);
}
