/*
 * Concrete ContextComponent that only passes its Context on to its parent.
 */
package app.core;

import android.content.Context;

public class ContextBaseHolder extends ContextComponent {
    public ContextBaseHolder(Context context) {
        super(context);
    }
}
