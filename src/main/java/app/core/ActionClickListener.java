/*
 * Handles a click by recording it with ViewHelper.trackViewClick and then calling release on the
 * stored MemberQrLogin callback.
 */
package app.core;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {

    public final MemberQrLogin callback;

    public ActionClickListener(MemberCenterAdapter adapter, MemberQrLogin callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        ViewHelper.trackViewClick(v);
        callback.release();
    }

}
