package core;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

/**
 * A layer of the navigation stack that shows itself on the screen (NavigationEntry.Showable).
 */
public class ActivityEntry extends NavigationEntry {
    public final String name;
    public final WeakReference<FragmentActivity> activityRef;

    public ActivityEntry(String name, FragmentActivity activity, Showable layer, String tag, int priority) {
        super(layer, tag, priority);
        this.name = name;
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    protected boolean show() {
        Showable layer = (Showable) get();
        if (layer == null || activityRef.get() == null) {
            return false;
        }
        layer.show();
        return true;
    }

    @Override
    protected boolean hide() {
        Showable layer = (Showable) get();
        if (layer == null || !layer.isShowing()) {
            return false;
        }
        layer.hide();
        return true;
    }
}
