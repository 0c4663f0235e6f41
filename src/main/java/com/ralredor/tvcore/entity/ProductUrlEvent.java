package com.ralredor.tvcore.entity;

/**
 * Posted on the RxBus to open the product page at the given address.
 */
public class ProductUrlEvent {
    public String url;

    public ProductUrlEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
