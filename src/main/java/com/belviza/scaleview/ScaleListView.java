/*
 * A ListView subclass whose three constructors only pass their arguments on to the matching
 * ListView constructors, adding no fields or behaviour of their own.
 */
package com.belviza.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScaleListView extends ListView {

    public ScaleListView(Context context) {
        super(context);
    }

    public ScaleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleListView(final Context context, final AttributeSet attrs, 
        final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
