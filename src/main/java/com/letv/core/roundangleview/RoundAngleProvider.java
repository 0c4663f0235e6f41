package com.letv.core.roundangleview;

import android.graphics.Canvas;

/**
 * A view with rounded corners: the focus frame asks it for the corner radius.
 */
public interface RoundAngleProvider {
    int getAngleSize();

    void drawContent(Canvas canvas);
}
