package core;

import java.lang.ref.WeakReference;

/**
 * One layer of the screen's navigation stack (a menu, dialog, tip or panel), registered under a
 * tag. A lower priority number goes above a higher one; priority 1 always takes the place of the
 * layer showing.
 */
public abstract class NavigationEntry {
    public WeakReference<?> target;
    public String tag = "";
    public int priority;
    public boolean shown;

    public NavigationEntry(Object target, String tag, int priority) {
        this.target = new WeakReference<>(target);
        this.tag = tag;
        this.priority = priority;
    }

    public Object get() {
        return target == null ? null : target.get();
    }

    public boolean isShowing() {
        return shown;
    }

    /**
     * Whether the entry may be shown now (an entry with a limit may not once it is used up).
     */
    public boolean isShowable() {
        return get() != null;
    }

    public boolean isFinished() {
        return !isShowable();
    }

    /**
     * Shows the layer; false when it could not be shown.
     */
    public boolean onShow() {
        return show();
    }

    /**
     * Takes the layer away; false when it was not showing.
     */
    public boolean onDismiss() {
        return hide();
    }

    protected abstract boolean show();

    protected abstract boolean hide();

    /**
     * What a layer shown by an ActivityEntry is.
     */
    public interface Showable {
        void show();

        void hide();

        boolean isShowing();
    }
}
