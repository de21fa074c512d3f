/*
 * Builds ViewPartsActivity under Robolectric's native graphics and checks its view parts in order,
 * then saves a screenshot of the decor view. The buffered animation is driven by stepping the main
 * looper one task at a time. Its shown frame is named by comparing bitmaps with the decoded FRAMES
 * resources, and the lastFrame field carries the previous name between steps so each change is
 * counted once. The sprite sheet is drawn here from four tiles, and AssetAnimationDrawable cuts it
 * back into frames. The status strip and the text views are read back after each call and printed.
 */
package com.valrotra.examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valrotra.animation.AssetAnimationDrawable;
import com.valrotra.animation.BufferedAnimationHandler;
import com.valrotra.layouts.report.IStatusReportActivity;
import com.valrotra.layouts.report.StatusReportLayout;
import com.valrotra.sensoryboxservers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The animation and view parts: a buffered animation of the placeholder pictures, a sprite sheet,
 * the status strip and the Lato/stroke text views, then a screenshot (-Dshot=FILE.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewPartsExample {
    /**
     * Inflates the layout that holds every view this example looks up by id.
     */
    public static class ViewPartsActivity extends AppCompatActivity implements IStatusReportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.view_parts_example);
        }
    }

    /**
     * Sixteen pictures in playing order; frameName also uses this list as its lookup table and
     * returns the first match.
     */
    private static final List<Integer> FRAMES = Arrays.asList(R.drawable.daa_letter, R.drawable.daa_shape,
            R.drawable.daa_word, R.drawable.daa_word_highlighted, R.drawable.faa_letter, R.drawable.faa_shape,
            R.drawable.faa_word, R.drawable.faa_word_highlighted, R.drawable.ghn_letter, R.drawable.ghn_shape,
            R.drawable.ghn_word, R.drawable.ghn_word_highlighted, R.drawable.haa_letter, R.drawable.haa_shape,
            R.drawable.haa_word, R.drawable.haa_word_highlighted);

    private Activity activity;

    @Test
    public void run() throws Exception {
        // setup takes the activity through create, start and resume, so its layout is inflated
        // before the checks run.
        activity = Robolectric.buildActivity(ViewPartsActivity.class).setup().get();
        bufferedAnimation();
        spriteSheet();
        statusStrip();
        textViews();
        screenshot(System.getProperty("shot", "view-parts.png"));
    }

    private void bufferedAnimation() throws Exception {
        ImageView view = activity.findViewById(R.id.bufferedAnimationView);
        BufferedAnimationHandler handler = new BufferedAnimationHandler(activity, view);
        // Prints BufferedAnimationHandler.FPS as the per-frame interval in milliseconds, as the
        // label reads.
        System.out.println("buffered animation: " + FRAMES.size() + " frames, decoded every " + BufferedAnimationHandler.FPS + " ms");
        // A new ArrayList is passed, leaving the fixed-size list from Arrays.asList untouched.
        handler.addFrames(new ArrayList<>(FRAMES));
        handler.decodeFramesIntoBitmapBuffers();
        long started = System.currentTimeMillis();
        handler.start();
        System.out.println("  playing after " + (System.currentTimeMillis() - started) + " ms");
        long playing = SystemClock.uptimeMillis();
        int shown = 0;
        // A zero next-task time means nothing is scheduled, so the loop ends when playback stops
        // posting work or after all sixteen distinct frames are seen.
        while (!shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            String frame = frameName(view.getDrawable());
            // A frame is printed only when its name differs from the previous one, so one picture
            // shown across several tasks counts once.
            if (frame != null && !frame.equals(lastFrame))
                System.out.println("  frame " + (++shown) + ": " + frame + " at " + (SystemClock.uptimeMillis() - playing) + " ms");
            lastFrame = frame;
            if (shown == FRAMES.size()) break;
        }
        // Drains whatever is still scheduled, so the final print shows where playback stopped.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        System.out.println("  buffer empty, playback ended on " + frameName(view.getDrawable()));

        // The second run replays the first four pictures to show that the same handler can be
        // refilled and started again.
        handler.addFrames(new ArrayList<>(FRAMES.subList(0, 4)));
        handler.decodeFramesIntoBitmapBuffers();
        // The half second is wall time; the main looper is not advanced during it.
        Thread.sleep(500);
        handler.start();
        // Reset so that the first frame of the second run is printed even if it matches the last
        // frame of the first run.
        lastFrame = null;
        // Stops after two distinct frames, or earlier if nothing is scheduled.
        for (shown = 0; shown < 2 && !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero(); ) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            String frame = frameName(view.getDrawable());
            if (frame != null && !frame.equals(lastFrame)) System.out.println("  second run, frame " + (++shown) + ": " + frame);
            lastFrame = frame;
        }
        System.out.println("  stop()");
        // After stop, the remaining tasks are drained and the looper's idle state is printed to
        // show whether playback left work scheduled.
        handler.stop();
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        System.out.println("  after stop still shows " + frameName(view.getDrawable()) + "; main looper idle: "
                + shadowOf(Looper.getMainLooper()).isIdle());
        handler.release();
        System.out.println("  released");
    }

    /**
     * The name of the frame seen at the previous looper step; null means none yet.
     */
    private String lastFrame;

    /** Names the placeholder picture that the drawable's bitmap was decoded from. */
    private String frameName(Drawable drawable) {
        // Non-bitmap drawables, including none at all, give null and are not counted as frames.
        if (!(drawable instanceof BitmapDrawable)) return null;
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        for (int id : FRAMES) {
            // Decodes each resource again on every call and compares pixels with sameAs, so the
            // cost grows with the size of FRAMES; "unknown" is returned when nothing matches.
            if (BitmapFactory.decodeResource(activity.getResources(), id).sameAs(bitmap)) {
                return activity.getResources().getResourceEntryName(id);
            }
        }
        return "unknown";
    }

    private void spriteSheet() {
        // a 2 x 2 sheet of four placeholder pictures, read left to right, top to bottom
        int[] tiles = {R.drawable.daa_letter, R.drawable.faa_letter, R.drawable.ghn_letter, R.drawable.haa_letter};
        // 192 pixels per side holds two 96-pixel tiles in each direction.
        Bitmap sheet = Bitmap.createBitmap(192, 192, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sheet);
        for (int i = 0; i < tiles.length; i++) {
            Bitmap tile = BitmapFactory.decodeResource(activity.getResources(), tiles[i]);
            // Tile i goes to column i % 2 and row i / 2: for i = 3, the rect is (96, 96, 192,
            // 192). A null source rect scales the whole tile into that 96-pixel square.
            canvas.drawBitmap(tile, null, new Rect(i % 2 * 96, i / 2 * 96, i % 2 * 96 + 96, i / 2 * 96 + 96), null);
        }
        // The sheet is split into 2 columns and 2 rows at 8 frames per second, as the following
        // print states.
        AssetAnimationDrawable animation = new AssetAnimationDrawable(activity.getResources(), sheet, 2, 2, 8);
        System.out.println("sprite sheet 2 x 2 at 8 frames/s: " + animation.getNumberOfFrames() + " frames of "
                + animation.getDuration(0) + " ms");
        for (int i = 0; i < animation.getNumberOfFrames(); i++) {
            Bitmap frame = ((BitmapDrawable) animation.getFrame(i)).getBitmap();
            // Each frame's pixel at (48, 48) is printed next to the same pixel of its source tile,
            // so a wrong cut or order shows as a colour mismatch.
            System.out.println("  frame " + (i + 1) + ": " + frame.getWidth() + "x" + frame.getHeight() + " colour #"
                    + Integer.toHexString(frame.getPixel(48, 48)) + " ("
                    + activity.getResources().getResourceEntryName(tiles[i]) + " is #"
                    + Integer.toHexString(BitmapFactory.decodeResource(activity.getResources(), tiles[i]).getPixel(48, 48)) + ")");
        }
        ImageView view = activity.findViewById(R.id.spriteSheetView);
        view.setImageDrawable(animation);
        // Idling after start lets the animation's first scheduled step run before the next check.
        animation.start();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void statusStrip() {
        View strip = activity.findViewById(R.id.statusReportParentLayout);
        System.out.println("status strip: " + describe(strip));
        // Two texts are set in turn, then the strip is hidden and shown; describe runs after each
        // call to show its visibility and text.
        StatusReportLayout.setText(activity, "Connecting to the lights...");
        System.out.println("  setText: " + describe(strip));
        StatusReportLayout.setText(activity, "Lights connected");
        System.out.println("  setText: " + describe(strip));
        StatusReportLayout.hide(activity);
        System.out.println("  hide: " + describe(strip));
        StatusReportLayout.show(activity);
        System.out.println("  show: " + describe(strip));
    }

    private String describe(View strip) {
        // Anything other than VISIBLE, whether INVISIBLE or GONE, is reported as hidden.
        return (strip.getVisibility() == View.VISIBLE ? "shown" : "hidden") + ", text \""
                + StatusReportLayout.getText(activity) + "\"";
    }

    private void textViews() {
        // A default Paint set to each view's text size measures the same text, so the two widths
        // show what the view's own font and paint change.
        Paint plain = new Paint();
        for (int id : new int[]{R.id.regularLatoText, R.id.boldLatoText, R.id.strokeText}) {
            TextView view = activity.findViewById(id);
            plain.setTextSize(view.getTextSize());
            String text = view.getText().toString();
            System.out.println(view.getClass().getSimpleName() + " \"" + text + "\": width " + Math.round(view.getPaint().measureText(text))
                    + " px in its font, " + Math.round(plain.measureText(text)) + " px in the default font, paint "
                    + view.getPaint().getStyle() + " " + view.getPaint().getStrokeWidth() + " px");
        }
    }

    private void screenshot(String file) throws Exception {
        // Idling first runs pending layout and drawing work, so the decor view has its final size
        // before the bitmap is made.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value 100 does not affect PNG output, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + new File(file).getAbsolutePath() + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}
