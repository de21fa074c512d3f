/*
 * Checks that AssetAnimationDrawable cuts a 30×20 sprite sheet with 3 columns and 2 rows into six
 * 10×10 frames. The frames must come row by row, and each must last 1000/12 ms at rate 12.
 */
package com.valrotra.animation;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A sprite sheet becomes one frame per tile, in reading order, each shown for 1/rate s. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AssetAnimationDrawableTest {

    @Test
    public void cutsTheSheetIntoFramesAtTheRate() {
        Bitmap sheet = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA};
        // Marks each tile's top-left pixel with its own colour. i % 3 * 10 gives the x (0, 10 or
        // 20) and i / 3 * 10 gives the y (0 or 10), so i = 4 lands at (10,10), the middle tile of
        // the second row.
        for (int i = 0; i < colours.length; i++) sheet.setPixel(i % 3 * 10, i / 3 * 10, colours[i]);

        AssetAnimationDrawable animation = new AssetAnimationDrawable(RuntimeEnvironment.getApplication().getResources(), sheet, 3, 2, 12);

        assertEquals(6, animation.getNumberOfFrames());
        for (int i = 0; i < colours.length; i++) {
            // Integer division, so each frame is expected to last 83 ms.
            assertEquals(1000 / 12, animation.getDuration(i));
            // Pixel (0,0) of frame i is the marked corner, so a matching colour proves both the
            // tile bounds and the reading order.
            assertEquals(colours[i], ((BitmapDrawable) animation.getFrame(i)).getBitmap().getPixel(0, 0));
        }
    }
}
