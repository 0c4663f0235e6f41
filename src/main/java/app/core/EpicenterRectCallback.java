/*
 * Reports a fixed rectangle as the epicenter of the Transition it serves; onGetEpicenter returns
 * the stored Rect reference, so later changes to that Rect are returned too.
 */
package app.core;

import android.graphics.Rect;
import android.transition.Transition;

public class EpicenterRectCallback extends Transition.EpicenterCallback {
    public final Rect epicenterRect;

    public EpicenterRectCallback(TransitionImpl TransitionImpl, Rect rect) {
        epicenterRect = rect;
    }

    @Override
    public Rect onGetEpicenter(Transition transition) {
        return epicenterRect;
    }
}
