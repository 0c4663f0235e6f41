package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

/**
 * What the ad downloader asks its DialogFactory to show: texts, icon, whether it may be cancelled,
 * and who is told of the confirm click.
 */
public class DialogRequest {
    public Context context;
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public Drawable icon;
    public boolean cancelable = true;
    public OnConfirmListener confirmListener;

    public interface OnConfirmListener {
        void onConfirm(DialogInterface dialog);
    }
}
