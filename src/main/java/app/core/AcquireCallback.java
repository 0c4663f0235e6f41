package app.core;

/**
 * What the product screen is told by its dialogs and pay view: the equity changed (free days
 * acquired), or a payment is over and the products are to be loaded again.
 */
public interface AcquireCallback {
    default void onRefresh() {
    }

    default void onFinish() {
    }
}
