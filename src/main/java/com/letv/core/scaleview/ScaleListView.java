/*
 * ListView with only the two XML constructors; unlike its sibling layouts, it applies no scaling
 * after inflation.
 */
package com.letv.core.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScaleListView extends ListView {
    public ScaleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
