/*
 * Runs on the main thread once a product request ends. It applies the products cached for the
 * callback's channel id, or shows the error view when none are cached.
 */
package com.ralredor.newlive.channel;

public class PostResultTask implements Runnable {

    public final ProductCallback callback;

    public PostResultTask(ProductCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        PayChannelQrNewView qrView = callback.view;

        if (!qrView.productCache.containsKey(callback.channelId) || qrView.productCache.get(callback.channelId) == null) {
            qrView.showErrorView(callback.refresh);
        } else {
            qrView.applyProducts(qrView.productCache.get(callback.channelId), callback.refresh);
        }
    }
}
