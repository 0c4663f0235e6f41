/*
 * A scaling text view that swaps in the bundled Arial Black asset font when it is built, with the
 * two shorter constructors passing null attributes and style 0 to the three-argument one.
 */
package com.ralredor.tvcore.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.letv.core.scaleview.ScaleTextView;

import app.core.Logger2;

public class ArialBlackTextView extends ScaleTextView {

    public ArialBlackTextView(Context context) {
        this(context, null);
    }

    public ArialBlackTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArialBlackTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            Typeface fontFace = Typeface.createFromAsset(context.getAssets(), "fonts/ArialBlack.ttf");
            this.setTypeface(fontFace);
        } catch (Throwable throwable) {
            // A missing or unreadable font file is only logged, so the view keeps its default
            // typeface instead of failing to inflate.
            Logger2.error("ArialBlackTextView", "", throwable);
        }
    }
}
