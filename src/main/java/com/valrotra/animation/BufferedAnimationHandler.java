package com.valrotra.animation;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.valrotra.sensoryboxservers.ProcessMessageActivity;

import java.util.ArrayList;

public class BufferedAnimationHandler {
	
	private static final String TAG = BufferedAnimationHandler.class.getCanonicalName();
	public static final int FPS = 60;
	private Activity activity;
	private RenderBuffersQueue mRenderBuffersQueue;
	private final DecodeBuffersQueue mDecodeBuffersQueue;
	
	public BufferedAnimationHandler(Activity activity, ImageView imageView){
		this.activity = activity;
		BuffersQueue buffersQueue = new BuffersQueue(activity.getResources());
		mRenderBuffersQueue = new RenderBuffersQueue(imageView, buffersQueue);
		// FPS is passed as the decoder timer period in milliseconds, so one frame is decoded every
		// 60 ms.
		mDecodeBuffersQueue = new DecodeBuffersQueue(buffersQueue, FPS);
	}
	
	public void addFrames(ArrayList<Integer> frames){
		mDecodeBuffersQueue.addFrames(frames);
	}
	
	public void decodeFramesIntoBitmapBuffers(){
		mDecodeBuffersQueue.decodeFramesIntoBitmapBuffers();
	}
	
	public void start(){
		// A previous playback ends in its render task on the UI thread, so the wait for it (up to
		// 5 s) holds the calling thread and is skipped on the UI thread, where that task cannot
		// run; playBuffer then takes over its rendering. Up to 3 s more inside playBuffer on the
		// UI thread.
		if(Looper.myLooper() != Looper.getMainLooper() && !mRenderBuffersQueue.waitOnCanPlay(5000) && ProcessMessageActivity.debugMode)
			Log.e(TAG, "Timed out while waiting buffer available for playing");
		activity.runOnUiThread(new Runnable() {
			
			public void run() {
				// Playback starts even when the wait timed out.
				mRenderBuffersQueue.playBuffer();
			}
		});
	}
	
	public void stop(){
		// Decoding stops first so no new bitmaps are queued; rendering ends at its next frame.
		mDecodeBuffersQueue.stop();
		mRenderBuffersQueue.stop();
		
	}
	
	public void release(){
		mDecodeBuffersQueue.release();
		mRenderBuffersQueue.release();
	}
}
