package com.ralredor.tvcore.cash.entity;

import androidx.annotation.Keep;

/**
 * The user's cash balance as the cash info request answers it, in cents.
 */
@Keep
public class CashInfo {
    public long amount;

    public long getAmount() {
        return amount;
    }
}
