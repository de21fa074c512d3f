/*
 * Fills the shared BuffersQueue from a list of frame resource ids on a java.util.Timer thread.
 * decodeFramesIntoBitmapBuffers starts a timer that runs DecodingTask every mDecodingDelay ms, and
 * each tick decodes at most one pending id into the queue if it has room. The task stops the timer
 * once no ids remain, and stop or release cancel it.
 */
package com.valrotra.animation;

import android.util.Log;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class DecodeBuffersQueue {
	
	private static final String TAG = DecodeBuffersQueue.class.getCanonicalName();
	private final BuffersQueue mBuffersQueue;
	FrameResourceIds mFramesResourceIds;
	private Timer mDecodingTimer;
	/**
	 * Period in ms between decode ticks. BufferedAnimationHandler passes FPS, 60, so about 16
	 * bitmaps are decoded a second.
	 */
	private final long mDecodingDelay;
	
	public DecodeBuffersQueue(BuffersQueue buffersQueue, long decodingDelay){
		mBuffersQueue = buffersQueue;
		mDecodingDelay = decodingDelay;
		mFramesResourceIds = new FrameResourceIds();
	}
	
	public synchronized void decodeFramesIntoBitmapBuffers(){
		if(mDecodingTimer == null){
			mDecodingTimer = new Timer();
			mDecodingTimer.schedule(new DecodingTask(this), 0, mDecodingDelay);
		}
		else{
			Log.e(TAG, "decoding task already started");
		}
	}
	
	public void addFrames(ArrayList<Integer> frames){
		mFramesResourceIds.addFrames(frames);
	}

	public synchronized void stop() {
		if(mDecodingTimer != null){
			mDecodingTimer.cancel();
			mDecodingTimer.purge();
			// A cancelled Timer cannot schedule again, so clearing it lets a later start call
			// create a fresh one.
			mDecodingTimer = null;
		}
	}

	public void release() {
		stop();
	}
	
	private class DecodingTask extends TimerTask{

		private DecodeBuffersQueue decodeBuffersQueue;
		
		public DecodingTask(DecodeBuffersQueue decodeBuffersQueue){
			this.decodeBuffersQueue = decodeBuffersQueue;
		}
		
		@Override
		public void run() {
			if(mFramesResourceIds.hasPendingFrame()){
				// When the queue is full at CAPACITY, the id stays pending and is retried on the
				// next tick.
				if(mBuffersQueue.canOffer()){
					mBuffersQueue.sync_offerBitmap(mFramesResourceIds.pollPendingFrame());
				}	
			}	
			else{
				// With no pending ids the task stops its own timer; ids added later need another
				// decodeFramesIntoBitmapBuffers call. Checked again under the queue's lock, so a
				// start request made meanwhile is not lost.
				synchronized (decodeBuffersQueue) {
					if(!mFramesResourceIds.hasPendingFrame())
						decodeBuffersQueue.stop();
				}
			}
		}
	}



}
