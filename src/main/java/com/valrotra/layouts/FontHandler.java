/*
 * A stateless helper for the custom text views. One call sets a typeface read from an asset path;
 * the other switches the view's paint to draw glyph outlines, two pixels wide, instead of filled
 * shapes.
 */
package com.valrotra.layouts;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

class FontHandler {
    FontHandler() {
    }

    void init(Context context, TextView textView, String fontPath) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
        textView.setTypeface(typeface);
    }

    void setStroke(TextView textView) {
        textView.getPaint().setStyle(Paint.Style.STROKE);
        textView.getPaint().setStrokeWidth(2);
    }
}
