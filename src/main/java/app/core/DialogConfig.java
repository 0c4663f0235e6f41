/*
 * Holds the settings for one dialog: context, title, message, button texts, icon, whether it can
 * be cancelled, and a listener for cancel, positive and negative actions. The Builder's public
 * fields are set directly and the builder is then passed to the constructor, which copies each of
 * them; both start with cancelable true.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

public class DialogConfig {


    public DialogListener listener;

    public boolean cancelable = true;

    public interface DialogListener {

        void onCancel(DialogInterface dialog);

        void onPositive(DialogInterface dialog);

        void onNegative(DialogInterface dialog);
    }

    public Context context;

    public String title;

    public String message;

    public String positiveText;

    public String negativeText;

    public Drawable icon;

    /**
     * Copies once, so later changes to the builder do not reach this object.
     */
    public DialogConfig(Builder builder) {
        context = builder.context;
        title = builder.title;
        message = builder.message;
        positiveText = builder.positiveText;
        negativeText = builder.negativeText;
        cancelable = builder.cancelable;
        icon = builder.icon;
        listener = builder.listener;
    }

    public final static class Builder {
        public Context context;
        public String title;
        public String message;
        public DialogListener listener;
        public String positiveText;
        public String negativeText;
        public Drawable icon;
        public boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
