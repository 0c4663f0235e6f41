package app.core;

import android.view.View;

/**
 * The hot programme tip on screen and the task that hides it.
 */
public class HotViewHolder {
    public View hotView;
    public Runnable hideTask;
}
