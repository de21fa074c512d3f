/*
 * Gives a text view the typeface loaded from the asset path stored in the dynamicRegularFont
 * string resource. Each of the three constructors does this after the superclass has applied any
 * XML attributes.
 */
package com.valrotra.layouts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valrotra.sensoryboxservers.R;

@SuppressWarnings("unused")
public class FontRegularLatoTextView extends AppCompatTextView {
    public FontRegularLatoTextView(Context context) {
        super(context);
        // Skipped while isInEditMode is true, as it is in the layout editor preview, so no asset
        // is loaded there.
        if (!isInEditMode()) new FontHandler().init(context, this, context.getString(R.string.dynamicRegularFont));
    }

    public FontRegularLatoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) new FontHandler().init(context, this, context.getString(R.string.dynamicRegularFont));
    }

    public FontRegularLatoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) new FontHandler().init(context, this, context.getString(R.string.dynamicRegularFont));
    }
}
