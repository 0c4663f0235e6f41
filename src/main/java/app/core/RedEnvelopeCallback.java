/*
 * Handles both the info result and the claim result for red envelopes. handleResult keeps rewards
 * of type 1 or 2 in RedEnvelopeController's static info and otherwise records the receive time.
 * When a live-screen state listener is registered, it then builds a controller to show the
 * envelope in that listener's layout. onReceiveResult reads the owner's context and fragment
 * manager, so it needs an instance built with the view constructor.
 */
package app.core;

import android.content.Context;

import com.ralredor.tvcore.redenve.entity.ReceiveRedEnveInfo;
import com.ralredor.tvcore.redenve.entity.RedEnveInfo;
import com.ralredor.tvlive2.home.LiveVideoActivity;
import com.belviza.tvlive2.R;

/**
 * Two jobs under one name: with a context, the callback of the red envelope info request; with a
 * member center view, it shows the dialog matching the result code of the red envelope request.
 */
public final class RedEnvelopeCallback implements ResultCallback2, ReceiveResultListener, MarkerInterface2 {
    public final Context context;
    public final MemberCenterView owner;

    public RedEnvelopeCallback(Context context) {
        this.context = context;
        this.owner = null;
    }

    public RedEnvelopeCallback(MemberCenterView view) {
        this.context = view.context;
        owner = view;
    }

    @Override
    public void onSuccess(Object result) {
        handleResult(result);
    }

    @Override
    public void onError(Exception e) {
        handleResult(null);
    }

    public final void handleResult(Object data) {
        // Sets the static pendingIndex to 1 before the check further down reads it.
        RedEnvelopeController.pendingIndex = 1;
        if (data != null && data instanceof RedEnveInfo) {
            // Any info response first clears the stored last receive time.
            DeviceInfoManager.getInstance(context).prefs.editor.remove("last_rec_red_time").commit();
            RedEnveInfo redEnveInfo = (RedEnveInfo) data;
            // Types 1 and 2 are kept for display. Any other type records the receive time instead,
            // so that envelope counts as received now.
            if (redEnveInfo.getRewardsType() == 2 || redEnveInfo.getRewardsType() == 1) {
                RedEnvelopeController.redEnvelopeInfo = redEnveInfo;
            } else {
                DeviceInfoManager.getInstance(context).recordRedRecTime();
            }
        } else if (data != null && data instanceof Integer && (Integer) data == 13005) {
            DeviceInfoManager.getInstance(context).recordRedRecTime();
        }
        if (RedEnvelopeController.redEnvelopeState != null) {
            // Assumes the registered state is the live screen's listener; any other type throws
            // ClassCastException.
            RedEnvelopeStateListener stateListener = (RedEnvelopeStateListener) RedEnvelopeController.redEnvelopeState;
            if (RedEnvelopeController.pendingIndex == 1) {
                // A new controller is built on each call, attached to the listener's red layout
                // and shown with the activity's application context.
                RedEnvelopeController redEnvelopeController = new RedEnvelopeController();
                LiveVideoActivity liveVideoActivity = stateListener.outer;
                redEnvelopeController.container = stateListener.redLayout;
                redEnvelopeController.showRedEnvelope(liveVideoActivity.getApplicationContext());
            }
        }
    }

    /**
     * A claim that went through counts as received.
     */
    @Override
    public void onReceivePrepared(ReceiveRedEnveInfo info) {
        // Passes 13001 with an empty message, so it takes the received branch.
        onReceiveResult(13001, "");
    }

    @Override
    public void onReceiveResult(int code, String message) {
        RedDialogParams dialog = new RedDialogParams();
        dialog.buttonText = "确定";
        dialog.cancelable = false;
        if (code == 13001) {
            // Codes 13001, 13002 and 13005 record the receive time and differ only in image. Any
            // other code shows the failure image and records nothing.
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
