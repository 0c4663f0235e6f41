package app.core;

import com.ralredor.tvcore.entity.MenuProductEntity;

/**
 * Holds the renewal popup's product (RenewTipDialog reads it); without one the popup shows nothing.
 */
public class ProductConfigManager {
    public static final ProductConfigManager instance = new ProductConfigManager();

    public MenuProductEntity productEntity;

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
}
