package app.core;

import com.ralredor.tvcore.ad.operate.entity.AdOperateDataEntity;

import java.util.List;

/**
 * The product screen's operate config (free-days popup, promotion) is there, or not: the product
 * list shows with it.
 */
public class AdPopupCallback {
    public final ProductFragment fragment;
    public final List list;

    public AdPopupCallback(ProductFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    public void onResult(AdOperateDataEntity entity) {
        fragment.mainHandler.post(new ProductListLoader(fragment, list, entity));
    }
}
