package app.core;

import com.ralredor.tvcore.entity.MenuProductEntity;

import java.util.Map;

/**
 * Holds the renewal popup's product (RenewTipDialog reads it); without one the popup shows nothing.
 */
public class ProductConfigManager {
    public static final ProductConfigManager instance = new ProductConfigManager();

    public MenuProductEntity productEntity;
    /** The countdown of single products, by product code (the product page reads it). */
    public Map<String, MenuProductEntity.DataBean.ProductListBean> productMap;

    public static ProductConfigManager getInstance() {
        return instance;
    }

    public final MenuProductEntity.DataBean data() {
        return productEntity != null ? productEntity.getData() : null;
    }

    public String getName() {
        return data() != null ? data().name : null;
    }

    public String getImageUrl() {
        return data() != null ? data().imageUrl : null;
    }

    public int getWidth() {
        return data() != null ? data().width : 0;
    }

    public int getHeight() {
        return data() != null ? data().height : 0;
    }

    /**
     * When the product countdown ends (ms), 0 without one.
     */
    public long remainingMillis() {
        return data() != null ? data().djsEndTime : 0L;
    }
}
