/*
 * Drives a YouTube track in an embedded ExoPlayer view: a video id is resolved through
 * YouTubeGetURL into video and audio stream URLs, which are handed with the start position to the
 * ExoPlayer wrapper. The same object is registered back on that wrapper as its seeking and layout
 * callback, so playback events flow back here and go to the file reporter as labelled duration
 * updates or to the loading layout. idleState is set true by initialization, dismissal, failure
 * and cancellation, and cleared only when playback is marked as playing. initializeYouTubePlayer
 * must run before dismiss, the layout callbacks or buffering updates, because it assigns the
 * spinner and loading layout they use.
 */
package com.valrotra.players.youtube.youtube_with_exoplayer;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.valrotra.players.ExoPlayerWrapper;
import com.valrotra.players.IExoPlayerWrapper;
import com.valrotra.players.IYouTubePlayerWrapper;
import com.valrotra.players.MediaLoopBackState;
import com.valrotra.players.TrackData;
import com.valrotra.players.youtube.HandleLoadingYouTubeLayout;
import com.valrotra.players.youtube.get_video_and_audio_url.YouTubeURL;
import com.valrotra.sensoryboxservers.IFileReporter;
import com.valrotra.sensoryboxservers.R;
import com.rey.material.widget.ProgressView;

import java.lang.ref.WeakReference;

public class YouTubeWithExoPlayerWrapper implements IYouTubePlayerWrapper, IPlayYouTubeURL, IYouTubeSeeking, IHandleYouTubeLayout {
	private boolean idleState;
	/**
	 * Set by cancel and cleared at the start of each track change; exposed through isCancelled.
	 */
	private boolean isCancelled;
	private ProgressView bufferingSpinner;
	private boolean isPlaying;
	/**
	 * Replaced on every track change, so cancel reaches only the latest lookup.
	 */
	private YouTubeGetURL youTubeGetURL;
	private IExoPlayerWrapper youTubeExoPlayerWrapper;
	private HandleLoadingYouTubeLayout handleLoadingYouTubeLayout;
	/**
	 * changeTrack passes activity.get() as the request context, which is null once the activity
	 * has been collected.
	 */
	private final WeakReference<Activity> activity;
	
	public YouTubeWithExoPlayerWrapper(WeakReference<Activity> activity) {
		this.activity = activity;
		// Only the ExoPlayer wrapper is created here; its view, spinner and loading layout are
		// attached in initializeYouTubePlayer.
		youTubeExoPlayerWrapper = new ExoPlayerWrapper(activity);
		isCancelled = false;
	}
	
	
	@Override
	public void initializeYouTubePlayer(RelativeLayout youTubePlayer) {
		youTubeExoPlayerWrapper.onCreateMiniExoBeforeSetContext(TrackData.YoutubeVideo);
		youTubeExoPlayerWrapper.onCreateMiniExoAfterSetContext(youTubePlayer.findViewById(R.id.youtube_exo_player_view));
		youTubeExoPlayerWrapper.setVisibility(View.GONE);
		// Registering this object is what routes seeking and layout events back into the methods
		// below.
		youTubeExoPlayerWrapper.setYouTubeSeeking(this);
		idleState = true;
		
		bufferingSpinner = youTubePlayer.findViewById(R.id.youtube_buffering_spinner);
		
		handleLoadingYouTubeLayout = new HandleLoadingYouTubeLayout(youTubePlayer.findViewById(R.id.youtube_layout_handler));
		youTubeExoPlayerWrapper.setHandleYouTubeLayout(this);
	}
	
	@Override
	public void initializeYouTubePlayer(RelativeLayout youTubePlayer, TrackData trackData) {
		youTubeExoPlayerWrapper.onCreateMiniExoBeforeSetContext(trackData);
		youTubeExoPlayerWrapper.onCreateMiniExoAfterSetContext(youTubePlayer.findViewById(R.id.youtube_exo_player_view));
		youTubeExoPlayerWrapper.setVisibility(View.GONE);
		youTubeExoPlayerWrapper.setYouTubeSeeking(this);
		idleState = true;
		
		bufferingSpinner = youTubePlayer.findViewById(R.id.youtube_buffering_spinner);
		
		handleLoadingYouTubeLayout = new HandleLoadingYouTubeLayout(youTubePlayer.findViewById(R.id.youtube_layout_handler));
		youTubeExoPlayerWrapper.setHandleYouTubeLayout(this);
	}
	
	@Override
	public void dismiss() {
		idleState = true;
		youTubeExoPlayerWrapper.setVisibility(View.GONE);
		handleLoadingYouTubeLayout.hide();
		youtubeBuffering(false);
		setIsPlaying(false);
	}
	
	@Override
	public void changeTrack(String videoId, String trackName, boolean playNextMusicTrack, Long position, boolean startPlaying) {
		// Clears an earlier cancel so isCancelled reports false for the new track.
		isCancelled = false;
		youTubeGetURL = new YouTubeGetURL(videoId, this, activity.get());
		// The URL service resolves videoId into its streams; position and startPlaying are handed
		// on once they play.
		youTubeGetURL.getYouTubeURLs(position, startPlaying);
	}
	
	@Override
	public void changeTrackStream(String youTubeURL) {
		isCancelled = false;
		youTubeExoPlayerWrapper.setVisibility(View.VISIBLE);
		youTubeGetURL = new YouTubeGetURL(this);
		youTubeGetURL.playVideoStream(youTubeURL);
	}
	
	@Override
	public String changeTrackMusicStream(String youTubeURL) {
		isCancelled = false;
		youTubeGetURL = new YouTubeGetURL(this);
		return youTubeGetURL.playMusicStream(youTubeURL);
	}
	
	@Override
	public void resume() {
		// Setting isPlaying first also clears idleState before the player resumes.
		setIsPlaying(true);
		youTubeExoPlayerWrapper.resume();
	}
	
	@Override
	public void pause() {
		setIsPlaying(false);
		youTubeExoPlayerWrapper.pause();
	}
	
	@Override
	public void stop() {
		// Only stops the ExoPlayer track; flags and layout are left as they are.
		youTubeExoPlayerWrapper.stopTrack();
	}
	
	@Override
	public void seekTo(long value) {
		youTubeExoPlayerWrapper.seekTo(value);
	}
	
	@Override
	public void onStopYouTubePlayer() {
		youTubeExoPlayerWrapper.onStopMiniExoPlayer();
	}
	
	@Override
	public void setMuteMiniYouTube(boolean mute) {
		youTubeExoPlayerWrapper.setMuteMiniExo(mute);
	}
	
	@Override
	public void setVolume(float volume){
		youTubeExoPlayerWrapper.setVolume(volume);
	}
	

	@Override
	public boolean isPlaying() {
		return isPlaying;
	}
	
	@Override
	public void onPauseYoutubePlayer() {
		youTubeExoPlayerWrapper.onPauseMiniExo();
	}
	
	@Override
	public void onResumeYouTubePlayer() {
		youTubeExoPlayerWrapper.onResumeMiniExo();
	}
	
	@Override
	public void setiFileReporter(IFileReporter iFileReporter) {
		youTubeExoPlayerWrapper.setiFileReporter(iFileReporter);
	}
	
	
	@Override
	public void showLoadingYouTubeLayout() {
		handleLoadingYouTubeLayout.show();
	}
	
	@Override
	public void onNewIntentYouTubePlayer() {
		youTubeExoPlayerWrapper.onNewIntentMiniExo();
	}
	
	@Override
	public void setMediaLoopBack(MediaLoopBackState loopBack) {
		youTubeExoPlayerWrapper.setMediaLoopBack(loopBack);
	}
	
	@Override
	public void repeatYouTubeVideo() {
		youTubeExoPlayerWrapper.restartMedia();
	}
	
	@Override
	public void play(YouTubeURL videoUrl, YouTubeURL audioUrl) {
		youTubeExoPlayerWrapper.setVisibility(View.VISIBLE);
		youTubeExoPlayerWrapper.changeTrack(videoUrl.getUrl(), audioUrl.getUrl());
	}
	
	@Override
	public void play(Long position, boolean startPlaying) {
		// Applies the start position and start flag to the track the URL overload just loaded.
		youTubeExoPlayerWrapper.changeTrack(position, startPlaying);
	}
	
	@Override
	public void playStream(String youTubeURL) {
		youTubeExoPlayerWrapper.changeTrack(youTubeURL);
	}
	
	@Override
	public String playMusicStream(String youTubeURL) {
		return youTubeExoPlayerWrapper.changeMusicTrack(youTubeURL);
	}
	
	@Override
	public void failedWithMsg(String msg) {
		// The report goes out only if the reporter reference still yields an object; the message
		// is shown and idleState set either way.
		IFileReporter iFileReporter = youTubeExoPlayerWrapper.getiFileReporter().get();
		if (iFileReporter != null) {
			iFileReporter.sendYouTubeURLStatus(YouTubeURLState.Failed, msg);
		}
		failedToPlayYouTubeVideo(msg);
		idleState = true;
	}
	
	@Override
	public void requestCancelled() {
		// A cancelled lookup is not an error, so no message is shown and nothing is reported.
		handleLoadingYouTubeLayout.removeProgressBar();
		idleState = true;
	}
	
	
///////////////////////////////////// Youtube seeking //////////////////////////////////////////////////////
	
	
	@Override
	public void pauseSeekBar(long position) {
		// Each seek callback forwards its value under its YouTubeState label and is dropped when
		// no file reporter is available.
		IFileReporter iFileReporter = youTubeExoPlayerWrapper.getiFileReporter().get();
		if (iFileReporter != null) {
			iFileReporter.sendDurationUpdate(YouTubeState.Pause.getYoutubeState(), position);
		}
	}
	
	/**
	 * The value here is the buffering flag (1 or 0), sent through the same call as positions.
	 */
	@Override
	public void bufferSeekBar(short isBuffering) {
		IFileReporter iFileReporter = youTubeExoPlayerWrapper.getiFileReporter().get();
		if (iFileReporter != null) {
			iFileReporter.sendDurationUpdate(YouTubeState.Buffering.getYoutubeState(), isBuffering);
		}
	}
	
	@Override
	public void resumeSeekBar(long position) {
		IFileReporter iFileReporter = youTubeExoPlayerWrapper.getiFileReporter().get();
		if (iFileReporter != null) {
			iFileReporter.sendDurationUpdate(YouTubeState.Resume.getYoutubeState(), position);
		}
	}
	
	@Override
	public void sendDurationUpdate(long position) {
		IFileReporter iFileReporter = youTubeExoPlayerWrapper.getiFileReporter().get();
		if (iFileReporter != null) {
			// Regular progress updates go out under the Play label.
			iFileReporter.sendDurationUpdate(YouTubeState.Play.getYoutubeState(), position);
		}
	}

	@Override
	public void setIsPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
		// Passing false leaves idleState unchanged, so a paused track does not count as idle.
		if (isPlaying) {
			idleState = false;
		}
	}
	
	@Override
	public void youtubeBuffering(boolean isBuffering) {
		// Only toggles the spinner; bufferingSpinner is null until initializeYouTubePlayer has
		// run.
		if (isBuffering) {
			bufferingSpinner.setVisibility(View.VISIBLE);
		}
		else {
			bufferingSpinner.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean isCancelled() {
		return isCancelled;
	}
	
	@Override
	public void cancelExoPlayerLoading() {
		// Stops the track and clears the progress bar, leaving the status message and isCancelled
		// unchanged.
		stop();
		handleLoadingYouTubeLayout.removeProgressBar();
		idleState = true;
	}
	
	
	//////////////////////////// IHandleYouTubeLayout //////////////////////////////////////////////////////
	
	@Override
	public void hideYouTubeLayout() {
		handleLoadingYouTubeLayout.hide();
	}
	
	@Override
	public void showYouTubeLayout() {
		handleLoadingYouTubeLayout.show();
	}
	
	@Override
	public void failedToPlayYouTubeVideo(String msg) {
		// Also reachable from the ExoPlayer wrapper through setHandleYouTubeLayout; that path
		// shows the message without the Failed report that failedWithMsg sends.
		handleLoadingYouTubeLayout.updateYouTubeStatusMsg(msg);
		handleLoadingYouTubeLayout.removeProgressBar();
		idleState = true;
	}
	
	///////////////////////// isIdleState //////////////////////////////////////////////////////////////////////
	
	@Override
	public boolean isIdleState() {
		return idleState;
	}
	
	@Override
	public void cancel() {
		// Cancelling the pending lookup makes its onFailure call requestCancelled; the flag stays
		// set until the next track change.
		isCancelled = true;
		if (youTubeGetURL != null)
			youTubeGetURL.cancel();
		stop();
	}
}
