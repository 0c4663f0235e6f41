package app.core;

import com.ralredor.tvcore.coin.entity.CoinInfo;

/**
 * Shows the coins, once they have come, on the coin card of the member center.
 */
public class CoinInfoCallback implements CoinManager.CoinInfoListener {
    public final MemberCenterAdapter adapter;
    public final MemberCenterAdapter.CoinViewHolder holder;

    public CoinInfoCallback(MemberCenterAdapter adapter, MemberCenterAdapter.CoinViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCoinInfo(CoinInfo coinInfo) {
        adapter.bindCoinInfo(holder, coinInfo);
    }
}
