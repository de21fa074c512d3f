/*
 * Checks each custom text view's font by measuring "Lato" with the view's own paint and with a
 * reference Paint. The reference Paint is built from the font asset named in a string resource, at
 * the default TextView text size. Equal widths mean the same typeface. StrokeTextView must also
 * use the regular font, drawn as outlines with stroke width 2.
 */
package com.valrotra.layouts;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

import com.valrotra.sensoryboxservers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The text views draw in their asset fonts; the stroke view draws outlines. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontTextViewsTest {

    @Test
    public void drawInTheirFonts() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TextView bold = new FontBoldLatoTextView(activity);
        TextView regular = new FontRegularLatoTextView(activity);
        TextView stroke = new StrokeTextView(activity);

        // A tolerance of 0.01 px allows for float rounding only.
        assertEquals(width(activity, R.string.dynamicBoldFont), bold.getPaint().measureText("Lato"), 0.01);
        assertEquals(width(activity, R.string.dynamicRegularFont), regular.getPaint().measureText("Lato"), 0.01);
        assertEquals(width(activity, R.string.dynamicRegularFont), stroke.getPaint().measureText("Lato"), 0.01);
        assertEquals(Paint.Style.STROKE, stroke.getPaint().getStyle());
        assertEquals(2f, stroke.getPaint().getStrokeWidth(), 0);
    }

    private static float width(Activity activity, int font) {
        Paint paint = new Paint();
        // Matching the default TextView size means the widths can differ only through the
        // typeface.
        paint.setTextSize(new TextView(activity).getTextSize());
        paint.setTypeface(Typeface.createFromAsset(activity.getAssets(), activity.getString(font)));
        return paint.measureText("Lato");
    }
}
