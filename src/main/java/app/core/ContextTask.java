/*
 * Base for tasks that hold a Context and run through execute; the constructor does not keep its
 * map argument.
 */
package app.core;

import android.content.Context;

import java.util.Map;

public abstract class ContextTask {
    public Context context;

    public ContextTask(Context context, Map<String, String> map) {
        this.context = context;
    }

    public abstract void execute();
}
