/*
 * Callbacks that report a file error or a missing file, a named item's duration, and a YouTube URL
 * state with a message.
 */
package com.valrotra.sensoryboxservers;

import com.valrotra.players.youtube.youtube_with_exoplayer.YouTubeURLState;

public interface IFileReporter {

	void fileError();
	void fileNotFound();
	void sendDurationUpdate(String name, long duration);

	void sendYouTubeURLStatus(YouTubeURLState state, String message);
}
