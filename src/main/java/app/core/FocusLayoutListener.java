/*
 * Resizes and repositions a view whenever it gains or loses focus, using ScreenAdapter to turn
 * fixed design sizes into screen pixels. The listener keeps no state and ignores the fragment
 * passed to its constructor.
 */
package app.core;

import android.view.View;
import android.widget.RelativeLayout;

public class FocusLayoutListener implements View.OnFocusChangeListener {
    public FocusLayoutListener(ProductPage productFragment2) {
    }

    /**
     * A focused view grows from 736x70 to 776x75 and its bottom margin rises from 120 to 122.
     * These are design units scaled by ScreenAdapter. The cast requires the parent to supply
     * RelativeLayout.LayoutParams.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int width;
        int height;
        int margin;
        if (hasFocus) {
            width = ScreenAdapter.requireInstance().scaleWidth(776);
            height = ScreenAdapter.requireInstance().scaleHeight(75);
            margin = ScreenAdapter.requireInstance().scaleHeight(122);
        } else {
            width = ScreenAdapter.requireInstance().scaleWidth(736);
            height = ScreenAdapter.requireInstance().scaleHeight(70);
            margin = ScreenAdapter.requireInstance().scaleHeight(120);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // A view with no layout params yet gets new ones with the same size, rules and margin, so
        // even the first focus change places it at the bottom center.
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.bottomMargin = margin;
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
            // Existing params get the rules again, so the view ends up bottom-centered even if its
            // params lacked them.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.bottomMargin = margin;
        }
        // The params are set back on the view so that it requests a new layout. Changing the
        // fields alone would not resize the view until something else requested a layout.
        view.setLayoutParams(layoutParams);
    }
}
