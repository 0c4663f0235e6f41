package com.ralredor.pay.entity;

/**
 * A paid order, as the pay server reports it.
 */
public class PayResultInfo {
    public String orderId;
    public String productCode;
    public int price;

    public PayResultInfo() {
    }

    public PayResultInfo(String orderId) {
        this.orderId = orderId;
    }
}
