/*
 * A click listener for an event dialog, whose dialogType, a drawable resource id, selects the
 * case; it reads the dialog's context and calls dismiss on it.
 */
package app.core;

import com.ralredor.tvcore.R;
import android.support.v4.content.LocalBroadcastManager;

import android.content.Intent;
import android.view.View;


public class MenuClickListener3 implements View.OnClickListener {
    public final EventDialogFragment menu;

    public MenuClickListener3(EventDialogFragment menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        // Only the two logout dialog types broadcast a request for menu "1"; every click then
        // dismisses the dialog.
        if (menu.dialogType == R.drawable.bg_logout_ad || menu.dialogType == R.drawable.bg_logout_no_ad) {
            Intent showMenuIntent = new Intent("com.ralredor.base.action.SHOW_MENU");
            showMenuIntent.putExtra("com.ralredor.base.param.MENU_ID", "1");
            // LocalBroadcastManager delivers this intent only to receivers registered with it
            // inside the same app process, not system-wide.
            LocalBroadcastManager.getInstance(menu.context).sendBroadcast(showMenuIntent);
        }
        menu.dismiss();
    }
}
