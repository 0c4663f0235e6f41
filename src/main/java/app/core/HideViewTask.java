/*
 * Hides the holder's hot view. It first removes any pending posts of the holder's hide task from
 * that view, so the hide does not run again later.
 */
package app.core;

import android.util.Log;
import android.view.View;

public class HideViewTask implements Runnable {
    public final HotViewHolder holder;

    public HideViewTask(HotViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        HotViewHolder holder = this.holder;
        Log.i("appHot", "hide");
        holder.hotView.removeCallbacks(holder.hideTask);
        holder.hotView.setVisibility(View.GONE);
    }
}
