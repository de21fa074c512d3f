/*
 * Exercises BufferedAnimationHandler on Robolectric's main looper, together with the BuffersQueue
 * and RenderBuffersQueue waits it relies on. Frames are drawable resource ids. pictureOf finds out
 * what the ImageView shows by decoding each candidate resource and comparing bitmaps. The playback
 * tests call addFrames, then decodeFramesIntoBitmapBuffers, then start, and finish with release.
 */
package com.valrotra.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.valrotra.sensoryboxservers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Decoded frames play in order in the ImageView; stop ends the playback; the queues' waits let the other side in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BufferedAnimationHandlerTest {
    /**
     * Cycling through four different resources by index means neighbouring frames never share a
     * resource, so a change in the view marks the next frame.
     */
    private static final int[] PICTURES = {R.drawable.daa_letter, R.drawable.daa_shape, R.drawable.daa_word, R.drawable.daa_word_highlighted};

    @Test
    public void playsFramesInOrderUntilStopped() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ImageView view = new ImageView(activity);
        activity.setContentView(view);
        List<Integer> frames = new ArrayList<>();
        // One frame more than RENDER_THRESHOLD, the same count the producer in
        // waitsSeeTheProducerAndStop offers before waitOnRenderThreshold is expected to succeed.
        for (int i = 0; i <= BuffersQueue.RENDER_THRESHOLD; i++) frames.add(PICTURES[i % PICTURES.length]);
        BufferedAnimationHandler handler = new BufferedAnimationHandler(activity, view);
        handler.addFrames(new ArrayList<>(frames));
        handler.decodeFramesIntoBitmapBuffers();
        handler.start();

        List<Integer> shown = new ArrayList<>();
        while (shown.size() < 3) {
            // Runs main-looper tasks one at a time and records a picture only when it differs from
            // the last one recorded. A repeated post of the same frame therefore counts once, and
            // 0 (nothing shown yet) is ignored.
            shadowOf(Looper.getMainLooper()).runOneTask();
            int picture = pictureOf(view);
            if (picture != 0 && (shown.isEmpty() || shown.get(shown.size() - 1) != picture)) shown.add(picture);
        }
        assertEquals(Arrays.asList(PICTURES[0], PICTURES[1], PICTURES[2]), shown);
        handler.stop();
        // Draining every pending task after stop must leave the third picture in place, so no
        // later frame may be posted once stopped.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PICTURES[2], pictureOf(view));
        handler.release();
    }

    /** Frames show one per decoding period, every one in order, also past the buffered ones and across a second start. */
    @Test
    public void playsEveryFrameAtTheDecodingRate() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ImageView view = new ImageView(activity);
        activity.setContentView(view);
        ArrayList<Integer> frames = new ArrayList<>();
        for (int i = 0; i < 26; i++) frames.add(PICTURES[i % PICTURES.length]);
        BufferedAnimationHandler handler = new BufferedAnimationHandler(activity, view);
        handler.addFrames(frames);
        handler.decodeFramesIntoBitmapBuffers();
        handler.start();

        List<Integer> shown = new ArrayList<>();
        // Up to 60 steps for 26 frames leaves slack for steps in which no new picture has been
        // decoded yet.
        for (int step = 0; step < 60 && shown.size() < frames.size(); step++) {
            long before = System.currentTimeMillis();
            // At step 3 start is called again during playback. The timing assertion requires it to
            // return within 4.5 s on the test thread instead of blocking until the first playback
            // ends.
            if (step == 3) handler.start();
            assertTrue("a second start does not wait out the first on the UI thread", System.currentTimeMillis() - before < 4500);
            // The restart step idles without moving the fake clock; every other step advances it
            // by FPS milliseconds, used here as the frame period.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step == 3 ? 0 : BufferedAnimationHandler.FPS));
            // A real sleep gives the decoding thread, which runs on wall-clock time, room to
            // produce the next bitmap.
            Thread.sleep(100);
            int picture = pictureOf(view);
            if (picture != 0 && (shown.isEmpty() || shown.get(shown.size() - 1) != picture)) shown.add(picture);
        }
        // Combined with the de-duplication above, this equality means every frame appeared once,
        // in order, with none skipped.
        assertEquals(frames, shown);
        handler.release();
    }

    @Test
    public void newFramesLoaderHasAnEmptyBuffer() {
        BuffersQueue queue = new BuffersQueue(Robolectric.setupActivity(Activity.class).getResources());
        assertTrue(new BufferedFramesQueueLoader(queue).consumeBitmapBuffer().isEmpty());
    }

    @Test
    public void waitsSeeTheProducerAndStop() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final BuffersQueue queue = new BuffersQueue(activity.getResources());
        // The producer waits 200 ms first, so the test thread is already blocked in the waits and
        // they must be woken by the offers rather than return at once.
        Thread producer = new Thread(() -> {
            pause();
            for (int i = 0; i <= BuffersQueue.RENDER_THRESHOLD; i++) queue.sync_offerBitmap(PICTURES[0]);
        });
        producer.start();
        assertTrue(queue.waitOnBitmapsAdded(10000));
        assertTrue(queue.waitOnRenderThreshold(10000));

        final RenderBuffersQueue render = new RenderBuffersQueue(new ImageView(activity), queue);
        render.playBuffer();
        // stop comes from another thread after the delay, and waitOnCanPlay must then return true
        // within 10 s.
        Thread stopper = new Thread(() -> {
            pause();
            render.stop();
        });
        stopper.start();
        assertTrue(render.waitOnCanPlay(10000));
        queue.release();
    }

    private static void pause() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns 0 when the view holds no BitmapDrawable, the matching resource id when one matches,
     * or -1 when none does. -1 is nonzero, so an unknown bitmap is recorded and makes the order
     * assertions fail.
     */
    private static int pictureOf(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) return 0;
        for (int picture : PICTURES) {
            if (BitmapFactory.decodeResource(view.getResources(), picture).sameAs(((BitmapDrawable) view.getDrawable()).getBitmap())) return picture;
        }
        return -1;
    }
}
