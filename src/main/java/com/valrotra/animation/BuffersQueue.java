package com.valrotra.animation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.LinkedList;
import java.util.Queue;

public class BuffersQueue {
	/**
	 * Sizes in bitmaps: decode below 4, render above 15, hold at most 30.
	 */
	private static final int DECODE_THRESHOLD = 4;
	public static final int RENDER_THRESHOLD = 15;
	public static final int CAPACITY = 30;
	private static final long CHECK_BITMAPS_QUEUE_INTERVAL = 100;
	/**
	 * contains Bitmaps <b>ready for rendering</b>
	 */
	private Queue<Bitmap> mBufferedBitmaps;
	private Resources resources;
	private Thread mDecoderThread;
	
	/** constructor **/
	BuffersQueue(Resources resources){
		this.resources = resources;
		mBufferedBitmaps = new LinkedList<Bitmap>();
	}
	
	/**
	 * Returns null when the queue is empty.
	 */
	public synchronized Bitmap sync_pollBitmap(){
		return mBufferedBitmaps.poll();
	}
	
	/**
	 * Decoding runs inside the lock, so pollers block for each decode. Capacity is not checked
	 * here; callers check canOffer first. Always returns true.
	 */
	public synchronized boolean sync_offerBitmap(int bitmapRef){
		mBufferedBitmaps.add(BitmapFactory.decodeResource(resources, bitmapRef));
		return true;
	}
	
	public synchronized void release() {
		if (mDecoderThread != null) {
			mDecoderThread.interrupt();
			mDecoderThread = null;
		}
	}
	
	/*********** conditionals ************/
	
	public synchronized boolean canRender(){
		//return true if buffer has more than RENDER_THRESHOLD images
		return mBufferedBitmaps.size() > RENDER_THRESHOLD;
	}
	
	public synchronized boolean canOffer(){
		//return true if buffer has space for at least one image
		return mBufferedBitmaps.size() < CAPACITY;
	}
	
	public synchronized boolean needsDecode() {
		//return true if buffer has less images than DECODE_THRESHOLD
		return mBufferedBitmaps.size() < DECODE_THRESHOLD;
	}
	
	public synchronized boolean hasBitmaps(){
		return mBufferedBitmaps.size()>0;
	}
	
	
	/** 
	 * try to wait for Bitmaps to be added 
	 * 
	 * @param timeout : time before returning 'false' (ie : no added Bitmaps) in ms
	 * @return : true if there are buffered bitmaps available, false otherwise
	 */
	public boolean waitOnBitmapsAdded(long timeout){
		// maxRetry = timeout / 100 ms, e.g. 3000 ms gives 30 checks; a timeout under 100 ms gives
		// none, so an empty queue returns false at once.
		int nbRetry = 0;
		int maxRetry = (int)(timeout/CHECK_BITMAPS_QUEUE_INTERVAL);
		
		while (! hasBitmaps()){
			if(nbRetry++ >= maxRetry){
				return false;
			}
			
			try {
				Thread.sleep(CHECK_BITMAPS_QUEUE_INTERVAL);
			}
			catch (InterruptedException e) {
				// An interrupt ends the wait with false and the interrupt flag cleared.
				return false;
			}
		}
		return true;
	}
	
	/** 
	 * try to wait for buffer.size() > RENDER_THRESHOLD
	 * 
	 * @param timeout : time before returning in ms
	 * @return : true if the render threshold has been reached, false otherwise
	 */
	public boolean waitOnRenderThreshold(long timeout){
		int nbRetry = 0;
		// Same polling as waitOnBitmapsAdded: 3000 ms gives 30 checks of 100 ms.
		int maxRetry = (int)(timeout/CHECK_BITMAPS_QUEUE_INTERVAL);
		
		while (!canRender()){
			if (nbRetry++ >= maxRetry){
				return false;
			}
			try {
				Thread.sleep(CHECK_BITMAPS_QUEUE_INTERVAL);
			}
			catch (InterruptedException e){
				return false;
			}
		}
		return true;
	}
	
}
