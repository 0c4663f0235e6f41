package app.core;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The container that shows entries (SlideHolder) and slides each out once its time is up
 * (AnimationEndListener, AnimationStarter).
 */
public class SlideController extends FrameLayout {

    public SlideController(Context context) {
        super(context);
    }

    /**
     * Moves the entry to the given state (2: slid out).
     */
    public static void setState(SlideController controller, SlideHolder holder, int state) {
        holder.state = state;
    }
}
