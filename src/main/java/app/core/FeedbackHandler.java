/*
 * Handler that maps message codes to actions on a SettingDialogFragment. Code 0 reapplies the
 * current wheel selections, codes 1 and 2 show fixed success or failure toasts, codes 4 and 5 show
 * the message's String payload as a positive or negative toast, and code 3 dismisses the dialog.
 * Every message, whether it matches a code or not, is then passed on to the base Handler.
 */
package app.core;

import android.os.Handler;
import android.os.Message;

import com.belviza.tvlive2.R;

public class FeedbackHandler extends Handler
{
    public final SettingDialogFragment owner;

    public FeedbackHandler(SettingDialogFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
            case 0:
                // arg2 only matters for deciding whether the wheel at index 4 is reapplied.
                int errorCode = msg.arg2;
                if(owner.adapter == null || owner.adapter.getItemCount() <= 0)
                    return;
                for(int i = 0; i < owner.adapter.getItemCount(); i++)
                {
                    WheelAdapterBase adapter = owner.adapter.getAdapter(i);
                    // Skips wheels with one item or none, the wheel at index 1 when it already
                    // matches the current stream index, and the wheel at index 4 unless arg2 is 4;
                    // for example, arg2 of 3 leaves index 4 untouched.
                    if(adapter == null || adapter.getItemsCount() <= 1 || (i == 1 && adapter.currentIndex == PluginInvoker2.getCurrentStreamIndex()) || (i == 4 && errorCode != 4))
                        continue;
                    owner.applySelection(adapter.currentIndex, i);
                }

                break;

            case 1:
                ToastUtils.showToast(owner.context, R.string.feedback_success, R.drawable.ic_positive);
                break;

            case 2:
                ToastUtils.showToast(owner.context, R.string.feedback_fail, R.drawable.ic_negative);
                break;

            case 3:
                owner.dismissDialog();
                break;

            case 4:
                ToastUtils.showToast(owner.context, (String)msg.obj, R.drawable.ic_positive);
                break;

            case 5:
                ToastUtils.showToast(owner.context, (String)msg.obj, R.drawable.ic_negative);
                break;
        }
        super.handleMessage(msg);
    }
}
