package com.ralredor.tvcore.coin.entity;

import java.util.List;

/**
 * The user's coin balance with the coins still waiting to be claimed.
 */
public class CoinInfo {

    public int coin;
    public List<TempCoinInfo> tempCoin;

    public int getCoin() {
        return coin;
    }

    public List<TempCoinInfo> getTempCoin() {
        return tempCoin;
    }
}
