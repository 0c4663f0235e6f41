package app.core;

import com.ralredor.tvcore.product.ProductEntity;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.List;

/**
 * The products on sale (the last product list the server gave) and how their prices read.
 */
public class ProductStore {
    public static final ProductStore instance = new ProductStore();
    public List<ProductEntity> products;

    /**
     * Told when a product list request is over, whatever it gave.
     */
    public interface Listener {
        void onLoaded();
    }

    /**
     * A price in cents as yuan without trailing zeros: 1500 reads "15", 1250 "12.5".
     */
    public String formatPrice(int cents) {
        return new BigDecimal(cents).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    /**
     * A coupon's remaining time in milliseconds as its countdown reads: 125000 reads "00:02:05"
     * (minutes are not wrapped into hours).
     */
    public String formatCountTime(long millis) {
        return String.format(Locale.US, "00:%02d:%02d", millis / 60000L, millis % 60000L / 1000L);
    }
}
