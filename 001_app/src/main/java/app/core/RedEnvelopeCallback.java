package app.core;

import android.content.Context;

import com.ralredor.tvcore.redenve.entity.RedEnveInfo;
import com.ralredor.tvlive2.home.LiveVideoActivity;

public final class RedEnvelopeCallback implements ResultCallback2 {
    public final Context context;

    public RedEnvelopeCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(Object result) {
        handleResult(result);
    }

    @Override
    public void onFailure(Exception e) {
        handleResult(null);
    }

    /**
     * Success and failure share this path; failure passes null, which skips both recording
     * branches but can still show the envelope.
     */
    public final void handleResult(Object data) {
        // Set before the checks below; the envelope is shown only while this is still 1.
        RedEnvelopeController.pendingIndex = 1;
        if (data != null && data instanceof RedEnveInfo) {
            // Any RedEnveInfo clears the stored last_rec_red_time first.
            DeviceInfoManager.getInstance(context).preferences.editor.remove("last_rec_red_time").commit();
            RedEnveInfo redEnveInfo = (RedEnveInfo) data;
            // Only reward types 1 and 2 are kept for display; any other type records the receive
            // time instead.
            if (redEnveInfo.getRewardsType() == 2 || redEnveInfo.getRewardsType() == 1) {
                RedEnvelopeController.redEnvelopeInfo = redEnveInfo;
            } else {
                DeviceInfoManager.getInstance(context).recordRedRecTime();
            }
        } else if (data != null && data instanceof Integer && (Integer) data == 13005) {
            DeviceInfoManager.getInstance(context).recordRedRecTime();
        }
        if (RedEnvelopeController.redEnvelopeState != null) {
            // Assumes the registered state is LiveVideoActivity's listener; any other type throws
            // ClassCastException.
            LiveVideoActivity.RedEnvelopeStateListener stateListener = (LiveVideoActivity.RedEnvelopeStateListener) RedEnvelopeController.redEnvelopeState;
            if (RedEnvelopeController.pendingIndex == 1) {
                RedEnvelopeController redEnvelopeController = new RedEnvelopeController();
                LiveVideoActivity liveVideoActivity = stateListener.outer;
                redEnvelopeController.container = liveVideoActivity.redLayout;
                redEnvelopeController.showRedEnvelope(liveVideoActivity.getApplicationContext());
            }
        }
    }
}
