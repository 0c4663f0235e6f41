package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A floating ad window (such as AdMenuQrView): its layout is inflated as view, then the subclass
 * finds its views in initViews.
 */
public abstract class FloatAdWindow {
    public final Context context;
    public final View view;

    public FloatAdWindow(int layoutId, Context context) {
        this.context = context;
        this.view = LayoutInflater.from(context).inflate(layoutId, null, false);
        initViews();
    }

    public abstract void initViews();
}
