/*
 * Builds an AnimationDrawable from one sprite-sheet bitmap: it slices the sheet into a cols by
 * rows grid, adds each tile row by row as a frame of equal duration, then recycles the sheet.
 */
package com.valrotra.animation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

public class AssetAnimationDrawable extends AnimationDrawable {

	public AssetAnimationDrawable(Resources resources, Bitmap rawBitmap, int cols, int rows, int framesPerSec) {
		// Integer division, so 60 fps gives 16 ms per frame.
		addFrames(resources, cols, rows, 1000 / framesPerSec, rawBitmap);
	}
	
	private void addFrames(Resources resources, int cols, int rows, int frameDuration, Bitmap img) {
		int imgWidth = img.getWidth();
		int imgHeight = img.getHeight();
		
		// Remainder pixels are dropped, so a 100 px wide sheet with 3 cols gives 33 px tiles.
		int tileWidth = imgWidth/cols;
		int tileHeight = imgHeight/rows;
		
		for(int yVal = 0; yVal < rows; ++yVal) {
		   for(int xVal = 0; xVal < cols; ++xVal) {
		      Bitmap tiled = Bitmap.createBitmap(img, xVal*tileWidth, yVal*tileHeight, tileWidth, tileHeight);
		      BitmapDrawable bd = new BitmapDrawable(resources, tiled);
				addFrame(bd, frameDuration);
		   }
		}
		
		if(!img.isRecycled()) {
			img.recycle();
		}
	}

}
