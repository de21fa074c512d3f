/*
 * Static Android helpers: look up a resource id by field name through reflection, read typed-array
 * resources into id arrays or lists, measure the full display size in pixels, release a media
 * player, recycle a bitmap and draw a random integer from an inclusive range. The methods share no
 * state except a Random that randInt creates lazily.
 */
package com.valrotra.sensoryboxservers;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Random;

public class AndroidResourcesHelper {
	
	private final static String TAG = AndroidResourcesHelper.class.getName();
	/**
	 * Created by the first randInt call and reused by every later call.
	 */
	private static Random rand;

	
	/** Looks up a resource id by field name through reflection.
	 * @param resString name of the resource field
	 * @param resourceClass R class holding the field
	 * @return the resource id, or -1 if it can't be found
	 */
	public static int getResId(String resString, Class<?> resourceClass) {
		Field field;
		try {
			field = resourceClass.getDeclaredField(resString);
			// getInt on a static field ignores its object argument. Any failure, such as an
			// unknown name or a field that is not an int, lands in the catch and yields -1.
			return field.getInt(field);
		} catch (Exception e) {
			if (ProcessMessageActivity.debugMode)
				Log.e(TAG, "getResId: ", e);
			return -1;
		}
	}



	@SuppressWarnings("ResourceType")
	private static int[] getResourceIdsArrayFromTypedArray(Resources resources, int typedArrayId) {
		TypedArray typedArray = resources.obtainTypedArray(typedArrayId);
		int l = typedArray.length();
		int[] output = new int[l];
		for (int i = 0; i < l; i++) {
			// An entry that is not a resource reference comes back as 0, the default given here.
			output[i] = typedArray.getResourceId(i, 0);
		}
		// The TypedArray is handed back to the system here and must not be read after this point.
		typedArray.recycle();

		return output;
	}

	
	/**
	 * Works like the array version, but boxes each id into a list presized to the typed array's
	 * length.
	 */
	public static ArrayList<Integer> getResourceIdsArrayListFromTypedArray(Resources resources, int typedArrayId) {
		TypedArray typedArray = resources.obtainTypedArray(typedArrayId);
		int l = typedArray.length();
		ArrayList<Integer> output = new ArrayList<Integer>(l);
		for (int i = 0; i < l; i++) {
			output.add(typedArray.getResourceId(i, 0));
		}
		typedArray.recycle();

		return output;
	}
	
	
	@SuppressWarnings("deprecation")
	public static Point getScreenSize(Activity activity)
	{
	    Display display = activity.getWindowManager().getDefaultDisplay();
	    DisplayMetrics metrics = new DisplayMetrics();
	    // These metrics describe the usable area, which can leave out system bars; the later
	    // branches may replace them.
	    display.getMetrics(metrics);

	    int width = metrics.widthPixels;
	    int height = metrics.heightPixels;

	    // includes window decorations (statusbar bar/menu bar)
	    if (Build.VERSION.SDK_INT >= 14  && Build.VERSION.SDK_INT < 17)
	        try {
	            // On API levels 14 to 16 the raw sizes are fetched by reflection. If the call
	            // fails, the metric values stay.
	            width = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
	            height = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
	        } catch (Exception ignored) {
	        }

	    // includes window decorations (statusbar bar/menu bar)
	    if (Build.VERSION.SDK_INT >= 17)
	        try {
	            Point realSize = new Point();
	            // From API 17, getRealSize fills the point with the full display size and
	            // overrides the metric values. A failure leaves those values in place.
	            Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
	            width = realSize.x;
	            height = realSize.y;
	        } catch (Exception ignored) {
	        }

	    return new Point(width, height);
	}
	
	
	@Deprecated
	public static void releaseMediaPlayer(MediaPlayer mediaPlayer) {
		if (mediaPlayer != null) {
			try {
				// isPlaying and stop can throw IllegalStateException when the player is in a bad
				// state. The exception is swallowed so that release still runs.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.reset();
				}
			} catch (IllegalStateException ex) {

			}
			mediaPlayer.release();
		}

	}
	
	
	
	public static void recycleBitmap(Bitmap img) {
		// Free memory
		if (img != null && !img.isRecycled())
			img.recycle();
	}
	
	
	public static int randInt(int min, int max) {
		if (rand == null)
			rand = new Random();
		
        // nextInt is normally exclusive of the top value,so add 1 to make it inclusive
        int randomNum = rand.nextInt((max - min) + 1) + min;
        return randomNum;
    }





}
