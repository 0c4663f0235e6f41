package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A corner mark of the channel menu (bottom right of the channel panel): its view, the panel it
 * is in, and whether it is showing.
 */
public class MenuCornerView {
    public final Context context;
    public View view;
    public ViewGroup parent;
    public boolean showing;

    public MenuCornerView(Context context) {
        this.context = context;
    }
}
