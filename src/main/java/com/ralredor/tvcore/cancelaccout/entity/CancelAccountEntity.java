package com.ralredor.tvcore.cancelaccout.entity;

import java.util.List;

/**
 * The reasons a user can pick when closing the account.
 */
public class CancelAccountEntity {
    public List<String> reason;

    public List<String> getReason() {
        return reason;
    }

    public void setReason(List<String> reason) {
        this.reason = reason;
    }
}
