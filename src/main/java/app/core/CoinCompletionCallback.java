package app.core;

import com.ralredor.tvcore.coin.entity.CoinInfo;

/**
 * When the coins have come in at start, the start attributes are reported (they wait for the
 * coins and the cash).
 */
public class CoinCompletionCallback implements CoinManager.CoinInfoListener {
    public final BaseSplashPresenter presenter;

    public CoinCompletionCallback(BaseSplashPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCoinInfo(CoinInfo coinInfo) {
        Analytics.trackStartAttribute(presenter.context);
    }
}
