package common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * The tip that tells how many coins a finished task earned.
 */
public class CoinRewardTip {
    private final TextView view;
    public int coin;

    public CoinRewardTip(Context context) {
        view = new TextView(context);
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void refresh() {
        view.setText("+" + coin + "金币");
    }

    public View getView() {
        return view;
    }
}
