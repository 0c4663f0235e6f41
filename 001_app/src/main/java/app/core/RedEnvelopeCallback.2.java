package app.core;

import com.belviza.tvlive2.R;

// Shows the dialog matching the result code of the red envelope request
public class RedEnvelopeCallback implements ReceiveResultListener {
    public final MemberCenterView owner;

    public RedEnvelopeCallback(MemberCenterView view) {
        owner = view;
    }

    @Override
    public void onReceiveResult(int code, String message) {
        RedDialogParams dialog = new RedDialogParams();
        dialog.buttonText = "确定";
        dialog.cancelable = false;
        // Codes 13001, 13002 and 13005 record the receive time. Any other code shows the failure
        // image without recording it.
        if (code == 13001) {
            DeviceInfoManager.getInstance(owner.context).recordRedRecTime();
            dialog.setImageRes(R.drawable.red_received);
        } else if (code == 13002 || code == 13005) {
            DeviceInfoManager.getInstance(owner.context).recordRedRecTime();
            dialog.setImageRes(R.drawable.red_receive_finish);
        } else {
            dialog.setImageRes(R.drawable.red_receive_fail);
        }
        dialog.showDialog(owner.fragmentManager, "ReceiveRedDialogFragment");
    }
}
