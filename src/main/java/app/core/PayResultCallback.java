/*
 * PayManager callback bound to one FloatAdView3. A shown QR code makes the view visible and
 * focused, records the corner show time once the view is attached and loaded, and tracks the
 * payment exposure once. Success, and failure code 11005, broadcast action_pay_result locally with
 * an icon and texts. Every payment failure resets the pay state. A QR failure resets it, shows a
 * toast and clears showingQr, and a timeout hides the view.
 */
package app.core;

import android.support.v4.content.LocalBroadcastManager;

import android.content.Intent;
import android.view.View;

import com.ralredor.tvcore.R;

public class PayResultCallback implements PayManager.PayCallback
{
    final public FloatAdView3 host;

    public PayResultCallback(FloatAdView3 floatAdView3)
    {
        host = floatAdView3;

    }


    @Override
    public void onQrSuccess()
    {


        // viewAttached is set before the check below, so the show time is taken only once the
        // view is attached and its picture loaded.
        host.viewAttached = true;
        host.rootView.setVisibility(View.VISIBLE);
        host.rootView.requestFocus();
        if (host  .attached && host.viewAttached && host  .imageLoaded)
        {
            host.cornerView.markDsjShowTime();
        }
        // clicked works as a once-only flag here, so repeated QR successes on the same view track
        // the exposure only once.
        if (host.data != null && !host.clicked)
        {
            // Corner type "2" is tracked with the bottom-right label, and every other type with
            // the shopping-channel label.
            if("2".equals(host.cornerType)){
                UserDefinedUtils.trackPaymentShown(host.   context,  host  . cornerType, host  .   data.getpCode(),   host  .   data.getName(),"右下角");
            }else {
                UserDefinedUtils.trackPaymentShown(host.   context,  host  . cornerType, host  .   data.getpCode(),   host  .   data.getName(),"购物台");
            }

            host.clicked = true;
        }

    }

    @Override
    public void onPayFail(int retval, String showmsg)
    {
        PayManager.getInstance(host.context).resetPayState();
        // Only code 11005 shows a failure result to the user; other codes just reset the pay state
        // silently.
        if(retval==11005) {
            Intent intent = new Intent("action_pay_result");
            intent.putExtra("param_result", false);
            intent.putExtra("param_icon", R.drawable.ic_fail);
            intent.putExtra("param_result_info", R.string.pay_fail);
            intent.putExtra("param_load_info", showmsg);

            LocalBroadcastManager.getInstance(host   .  context).sendBroadcast(intent);
        }
    }

    @Override
    public void onPayTimeout()
    {
        host.hideView();
    }

    @Override
    public void onPaySuccess()
    {
        PayManager.getInstance(host.context).resetPayState();
        PayManager.getInstance(host.context).onLoginChanged();

        Intent intent = new Intent("action_pay_result");
        // Uses the same extra keys as the failure broadcast, but with true and the success icon
        // and strings.
        intent.putExtra("param_result", true);
        intent.putExtra("param_icon", R.drawable.ic_success);
        intent.putExtra("param_result_info", R.string.pay_success);
        intent.putExtra("param_load_info", host.context.getString(R.string.pay_success_info));

        LocalBroadcastManager.getInstance(host.context).sendBroadcast(intent);
    }

    @Override
    public void onQrFail(int p1, String msg)
    {
        PayManager.getInstance(host.context).resetPayState();
            ToastUtils.showToast(host.context, "二维码失败:" + msg);
            PayManager.getInstance(host.context).showingQr = false;
    }

}
