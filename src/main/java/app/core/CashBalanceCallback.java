/*
 * On a successful load, posts a task that reads the cached CashInfo amount, divides it by 100,
 * rounds it to two decimals and writes it into the holder's number view. onFail does nothing.
 */
package app.core;

import com.ralredor.tvcore.cash.entity.CashInfo;

import java.math.BigDecimal;

public class CashBalanceCallback implements SuccessCallback
{
	public final MemberCenterAdapter.CashViewHolder callback;
	
	public CashBalanceCallback(MemberCenterAdapter adapter, MemberCenterAdapter.CashViewHolder holder) {
		this.callback = holder;
	}
	
	@Override
	public void onSuccess()
	{
		TaskExecutor.getInstance().post(new Runnable(){

				@Override
				public void run()
				{
					CashInfo cashInfo = CashInfoManager.INSTANCE.cashInfo;
					// A missing CashInfo shows 0.00.
					double amount = 0;
					if (cashInfo != null) {
						amount = (double)cashInfo.getAmount();
					}
					BigDecimal cashValue = new BigDecimal(amount / 100d);
					// Rounding mode 4 is BigDecimal.ROUND_HALF_UP; e.g. an amount of 12345 shows
					// as 123.45.
					cashValue = cashValue.setScale(2, 4);
					callback.numView.setText(cashValue.toString());
				}
			});
	}
	
	@Override
	public void onFail()
	{
	}
}
