/*
 * Holds a context and an ExclusivePoller whose LoaderCallback refers back to this Loader.
 */
package app.core;

import android.content.Context;

public class Loader {
    public Context context;
    public ExclusivePoller loader;

    public Loader(Context context) {
        this.context = context;
        loader = new ExclusivePoller<>(context, new LoaderCallback(this));
    }
}
