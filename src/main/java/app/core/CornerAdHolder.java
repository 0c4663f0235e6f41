package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A corner view of the menu: inflated once from its layout, added to and removed from the menu's
 * content frame as it is shown and hidden.
 */
public abstract class CornerAdHolder {
    public final Context context;
    public final View rootView;
    public ViewGroup parent;
    public boolean showing;

    public CornerAdHolder(int layoutResId, Context context) {
        this.context = context;
        this.rootView = LayoutInflater.from(context).inflate(layoutResId, null);
        // Runs before the subclass constructor body, so the subclass's views are found first.
        initViews();
    }

    public abstract void initViews();
}
