/*
 * Reacts to payment events for the right-side ad view it holds. onStart shows the view's container
 * and reports a pay-show event once, guarded by the owner's reported flag. onCancel shows the QR
 * code again when a show is pending. onPayFail and onResult send a local "action_pay_result"
 * broadcast, a failure one only for payType 11005 and a success one always (after refreshing
 * equity), and then stop the task keyed "right_ad". onError only stops that task.
 */
package app.core;

import android.support.v4.content.LocalBroadcastManager;

import android.content.Intent;
import android.view.View;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.ad.model.AdRightMaterial;

public class AdPayCallback implements PayManager2.PayCallback
{
	public final RightAdView owner;

	public AdPayCallback(RightAdView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onStart()
	{
		View container = owner.container;
		if (container != null)
		{
			container.setVisibility(View.VISIBLE);
			// reported is set after the first report, so later onStart calls for the same owner
			// report nothing; a null container skips both steps.
			if (!owner.reported)
			{
				// A null material sends an empty code instead of casting.
				Utils.trackPayShow(owner.context, "5", owner.productId, owner.material == null ? "" : ((AdRightMaterial) owner.material).getpCode(), "右侧");
				owner.reported = true;
			}
		}
	}

	@Override
	public void onError(int code, String msg)
	{
		RightAdManager.getInstance(owner.context);
		String TASK_KEY = "right_ad";
		Utils.stopTaskByKey(TASK_KEY);
	}

	@Override
	public void onCancel()
	{
		if (owner.pendingShow)
		{
			owner.showQr(owner.productId);
		}
	}

	@Override
	public void onPayFail(int payType, String msg)
	{
		// Only payType 11005 gets a failure broadcast; any other failure just stops the task.
		if (payType == 11005)
		{
			Intent intent = new Intent("action_pay_result");
			intent.putExtra("param_result", false);
			intent.putExtra("param_icon", R.drawable.ic_fail);
			intent.putExtra("param_result_info", R.string.pay_fail);
			intent.putExtra("param_load_info", msg);
			LocalBroadcastManager.getInstance(owner.context).sendBroadcast(intent);
		}
		RightAdManager.getInstance(owner.context);
		String TASK_KEY = "right_ad";
		Utils.stopTaskByKey(TASK_KEY);
	}

	@Override
	public void onResult(ChannelInfo2 data)
	{
		PayManager2 pm = PayManager2.getInstance(owner.context);
		pm.refreshEquity();
		Intent intent = new Intent("action_pay_result");
		intent.putExtra("param_result", true);
		intent.putExtra("param_icon", R.drawable.ic_success);
		intent.putExtra("param_result_info", R.string.pay_success);
		intent.putExtra("param_load_info", owner.context.getString(R.string.pay_success_info));
		LocalBroadcastManager.getInstance(owner.context).sendBroadcast(intent);
		RightAdManager.getInstance(owner.context);
		String TASK_KEY = "right_ad";
		Utils.stopTaskByKey(TASK_KEY);
	}
	
}
