/*
 * When a member-center claim reports an error, shows a short centred toast with a claim-failed
 * message built from the mini_toast layout.
 */
package app.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralredor.tvcore.R;

public class ClaimFailToastTask implements ErrorCallback {
    public final MemberCenterAdapter adapter;
    public final MemberCenterAdapter.CoinViewHolder holder;
    public final Context context;

    public ClaimFailToastTask(MemberCenterAdapter memberCenterAdapter, MemberCenterAdapter.CoinViewHolder vh, Context context1) {
        this.adapter = memberCenterAdapter;
        this.holder = vh;
        this.context = context1;
    }

    @Override
    public void onError() {
        // The toast work is posted through TaskExecutor rather than done on the thread that
        // reported the error.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Nothing is shown when no context was supplied.
                if (context != null) {
                    // ToastUtils.toast is one shared Toast, created on first use with short
                    // duration and centred gravity; later errors reuse it and only swap in a newly
                    // inflated view.
                    if (ToastUtils.toast == null) {
                        ToastUtils.toast = new Toast(context);
                        ToastUtils.toast.setDuration(Toast.LENGTH_SHORT);
                        ToastUtils.toast.setGravity(Gravity.CENTER, 0, 0);
                    }
                    // The view is inflated from the application context.
                    View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.mini_toast, null);
                    ((TextView) view.findViewById(R.id.tv_toast_txt)).setText("领取失败，请稍候再试");
                    ToastUtils.toast.setView(view);
                    ToastUtils.toast.show();
                }
            }
        });
    }
}
