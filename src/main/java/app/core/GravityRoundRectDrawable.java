/*
 * Rounded bitmap drawable that positions its bitmap with the platform Gravity rules and reports a
 * rounded-rectangle outline, which the view system uses for shadows and clipping.
 */
package app.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.Gravity;

public class GravityRoundRectDrawable extends RoundedDrawable {
    public GravityRoundRectDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    @Override
    public void applyGravity(int gravity, int w, int h, Rect bounds, Rect outRect) {
        Gravity.apply(gravity, w, h, bounds, outRect, 0);
    }

    @Override
    public void getOutline(Outline outline) {
        // updateBounds runs first so the outline uses the current bounds rather than stale ones.
        updateBounds();
        outline.setRoundRect(this.boundsRect, this.cornerRadius);
    }
}
