/*
 * Pairs a final Context with a later-assigned HttpRequester settings field.
 */
package app.core;

import android.content.Context;

public class ContextHolder {
    public final Context context;
    public HttpRequester settings;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
