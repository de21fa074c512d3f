/*
 * Draws its text as outlines in the typeface named by dynamicRegularFont. Unlike the other font
 * views, it also loads the asset in edit mode, because initStroke has no isInEditMode check.
 */
package com.valrotra.layouts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valrotra.sensoryboxservers.R;

@SuppressWarnings("unused")
public class StrokeTextView extends AppCompatTextView {

    public StrokeTextView(Context context) {
        super(context);
        initStroke(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStroke(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStroke(context);
    }

    /**
     * Public, so calling it again reloads the typeface and reapplies the stroke style. The paint
     * change is made after the typeface is set.
     */
    public void initStroke(Context context) {
        FontHandler fontHandler = new FontHandler();
        fontHandler.init(context, this, context.getString(R.string.dynamicRegularFont));
        fontHandler.setStroke(this);
    }

}
