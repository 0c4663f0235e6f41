package app.core;

import android.content.Context;

import com.ralredor.tvcore.coin.entity.CoinInfo;

public class CoinManager {
    /**
     * Eagerly created. INSTANCE is public and non-final, so reassigning it changes what
     * getInstance returns.
     */
    public static CoinManager INSTANCE = new CoinManager();
    public CoinInfo coinInfo;
    public Context context;
    public boolean initialized = false;

    public static CoinManager getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
