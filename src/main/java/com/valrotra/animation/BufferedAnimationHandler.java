package com.valrotra.animation;

import android.app.Activity;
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
		// The waits below hold the UI thread: up to 5 s for a previous playback to end, then up to
		// 3 s inside playBuffer.
		activity.runOnUiThread(new Runnable() {
			
			public void run() {
				if(!mRenderBuffersQueue.waitOnCanPlay(5000) && ProcessMessageActivity.debugMode)
					Log.e(TAG, "Timed out while waiting buffer available for playing");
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
