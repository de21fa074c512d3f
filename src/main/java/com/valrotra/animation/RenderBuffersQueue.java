package com.valrotra.animation;

import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.Date;

class RenderBuffersQueue {
	
	
	private final RenderRunnable mRenderRunnable;
	/**
	 * 48 ms polling; the 5000 ms wait in start gives 104 checks.
	 */
	private static final long CHECK_IS_PLAYING_INTERVAL = 48L;
	
	RenderBuffersQueue(ImageView imageView, BuffersQueue buffersQueue){
		mRenderRunnable = new RenderRunnable(imageView, buffersQueue);
	}
	
	
	public boolean waitOnCanPlay(long timeout){
		int nbRetry = 0;
		int maxRetry = (int)(timeout/CHECK_IS_PLAYING_INTERVAL);
		
		while(!canPlay()){
			if (nbRetry++>= maxRetry){
				return false;
			}
			try {
				Thread.sleep(CHECK_IS_PLAYING_INTERVAL);
			}
			catch (InterruptedException e){
				return false;
			}		
		}
		return true;
	}
	
	public synchronized boolean canPlay(){
		// Playable only after the previous run has stopped rendering.
		return !mRenderRunnable.isRendering();
	}
	
	public synchronized void playBuffer(){
		mRenderRunnable.start();
	}
	
	public synchronized void stop(){
		mRenderRunnable.setRendering(false);
	}

	public void release() {
	}
	
	private class RenderRunnable implements Runnable{
		private final BuffersQueue mBuffersQueue;
		private SoftReference<ImageView> mSoftReferenceImageView;
		private boolean rendering;
		private Date initTime;
		
		RenderRunnable(ImageView imageView, BuffersQueue buffersQueue){
			mBuffersQueue = buffersQueue;
			mSoftReferenceImageView = new SoftReference<ImageView>(imageView);
		}
		

		/** 
		 * shows the next buffered bitmap and reposts itself until the buffer runs empty
		 */
		public void run() {
			// we only render while in rendering mode
			if(!isRendering())
				return;

			// continue rendering as long as we have bitmaps to display
			if(mBuffersQueue.hasBitmaps()){
				mSoftReferenceImageView.get().setImageBitmap(mBuffersQueue.sync_pollBitmap());
				// Reposting to the view's message queue shows one bitmap per decoding period
				// (BufferedAnimationHandler.FPS ms), the rate at which the buffer is refilled,
				// until the buffer empties or stop() clears the flag.
				mSoftReferenceImageView.get().postDelayed(this, BufferedAnimationHandler.FPS);

			}
			else
			{
				Date endTime = new Date();
				Log.d("Bitmaps", "Consumed: " + (endTime.getTime() - initTime.getTime()));
				// Running out of bitmaps ends playback, so canPlay becomes true again.
				setRendering(false);
			}
		}
		
		/** will render as long as there are bitmaps available **/
		public void start(){
			// Result ignored: rendering starts after at most 3 s even below the threshold.
			mBuffersQueue.waitOnRenderThreshold(3000);
			// Set before posting, or the first run would return at once.
			setRendering(true);	
			initTime = new Date();
			// A previous playback's pending run is dropped, so one render chain takes over.
			mSoftReferenceImageView.get().removeCallbacks(this);
			mSoftReferenceImageView.get().post(this);
		}


		/**
		 * Synchronized because stop() writes the flag from other threads while run reads it on the
		 * UI thread.
		 */
		public synchronized boolean isRendering() {
			return rendering;
		}


		public synchronized void setRendering(boolean rendering) {
			this.rendering = rendering;
		}
	}


}
