/*
 * A scaled text view that loads a font file bundled in the app's assets and applies it in its
 * constructor, so every instance renders with that typeface.
 */
package com.belviza.tvlive2.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.letv.core.scaleview.ScaleTextView;

public class ArialBlackTextView extends ScaleTextView {

    public ArialBlackTextView(Context context) {
        this(context, null);
    }

    public ArialBlackTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArialBlackTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // set font
        Typeface arialBlack = Typeface.createFromAsset(context.getAssets(),
                "fonts/ArialBlack.ttf");
        // A new typeface is created for each instance; if the asset is missing, createFromAsset
        // throws and the view cannot be built.
        setTypeface(arialBlack);
    }

}
