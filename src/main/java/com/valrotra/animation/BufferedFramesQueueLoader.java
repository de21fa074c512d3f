/*
 * Decodes frame resource ids into bitmaps in batches of LENGTH. decodeBitmapBuffer appends a batch
 * to an internal queue when any id is pending, and consumeBitmapBuffer hands the queued bitmaps
 * back as a new list and empties the queue.
 */
package com.valrotra.animation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.util.LinkedList;
import java.util.Queue;

class BufferedFramesQueueLoader{
	
	public static final int LENGTH = 3;
	
	private BuffersQueue mBuffersQueue;
	private Queue<Bitmap> mBufferedBitmaps;
	private Resources resources;
	private FrameResourceIds mFramesResourceIds;

	/** constructor **/ 	
	BufferedFramesQueueLoader(BuffersQueue buffersQueue){
		mBuffersQueue = buffersQueue;
		mBufferedBitmaps = new LinkedList<Bitmap>();
		mFramesResourceIds = new FrameResourceIds();		
	}
	
	public synchronized void decodeBitmapBuffer() {
		if(!mFramesResourceIds.hasPendingFrame()){
			Log.d("Bitmaps", "no more pending frames");
			return;
		}
		Log.d("Bitmaps", "loading next buffer");
		// With fewer than LENGTH ids left, pollPendingFrame keeps returning the last id, so that
		// id fills the rest of the batch.
		for (int i = 0; i<LENGTH;i++){
			mBufferedBitmaps.add(BitmapFactory.decodeResource(resources, mFramesResourceIds.pollPendingFrame()));
		}
	}	

	public Queue<Bitmap> consumeBitmapBuffer() {
		if(mBufferedBitmaps.size() == 0){
			Log.d("Bitmaps", "no pending bitmaps buffer to consume");
			// When empty, the internal queue itself is returned, not a copy.
			return mBufferedBitmaps;
		}
		Log.d("Bitmaps", "consuming next buffer");
		LinkedList<Bitmap> result = new LinkedList<Bitmap>(mBufferedBitmaps);
		mBufferedBitmaps.clear();
		return result;
	}
}
