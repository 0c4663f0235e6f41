package shared;

/**
 * Posted on the RxBus when the product of a paid channel changed.
 */
public class PayChannelChangeEvent {
    public String channelId;
    public String productId;

    public PayChannelChangeEvent(String channelId, String productId) {
        this.channelId = channelId;
        this.productId = productId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getProductId() {
        return productId;
    }
}
