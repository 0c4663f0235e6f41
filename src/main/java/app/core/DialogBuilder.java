/*
 * Builder contract for AppDialog: setters return the builder for chaining, and create() makes the
 * dialog from what was set.
 */
package app.core;

import android.content.DialogInterface;

public interface DialogBuilder {
    DialogBuilder setTitle(int resId);

    DialogBuilder setMessage(String str);

    DialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener onClickListener);

    DialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener onClickListener);

    DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener);

    AppDialog create();
}
