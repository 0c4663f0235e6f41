/*
 * Handles PayManager results for a BannerAdView. It records a QR display once, asks for a fresh
 * code on timeout, and sends pay outcomes as local broadcasts under action_pay_result. Each
 * broadcast carries a success flag, icon and message resource ids, and a detail text.
 */
package app.core;

import android.support.v4.content.LocalBroadcastManager;

import android.content.Intent;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.ad.model.FlowMaterial;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

public class PayResultListener implements PayManager.PayCallback {

    public final BannerAdView host;

    public PayResultListener(BannerAdView host) {
        this.host = host;
    }

    @Override
    public void onQrSuccess() {
        host.qrStatus = "3";
        // reported limits the payment-shown event to one per banner; a missing channel is sent as
        // an empty name.
        if (host.entity != null && !host.reported) {
            ChannelGroupOuterClass.Channel channel = BaseLiveController.currentChannel;
            UserDefinedUtils.trackPaymentShown(host.context, "3", ((FlowMaterial) host.entity).getpCode(), channel == null ? "" : channel.getName(), "信息流");
            host.reported = true;
        }
    }

    @Override
    public void onPayFail(int errCode, String errMsg) {


        // Only this error code produces a failure broadcast, with errMsg as the detail text; other
        // failures are silent.
        if (errCode == 11005) {
            Intent intent = new Intent("action_pay_result");
            intent.putExtra("param_result", false);
            intent.putExtra("param_icon", R.drawable.ic_fail);
            intent.putExtra("param_result_info", R.string.pay_fail);
            intent.putExtra("param_load_info", errMsg);
            LocalBroadcastManager.getInstance(host.context).sendBroadcast(intent);
        }

    }

    @Override
    public void onQrFail(int errCode, String errMsg) {

    }

    @Override
    public void onPayTimeout() {
        // An expired code is replaced by asking the banner for a new one.
        host.requestQrCode();
    }

    @Override
    public void onPaySuccess() {
        // PayManager is told the login state changed before the success broadcast goes out.
        PayManager.getInstance(host.context).onLoginChanged();
        Intent intent = new Intent("action_pay_result");
        intent.putExtra("param_result", true);
        intent.putExtra("param_icon", R.drawable.ic_success);
        intent.putExtra("param_result_info", R.string.pay_success);
        intent.putExtra("param_load_info", host.context.getString(R.string.pay_success_info));
        LocalBroadcastManager.getInstance(host.context).sendBroadcast(intent);
    }
}
