/*
 * Contract for building a dialog from a request and for showing a notification with a title,
 * drawable and position.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

public interface DialogFactory {

    Dialog createDialog(DialogRequest dialogRequest);

    void showNotification(Context context, String title, Drawable bitmap, int position);
}
