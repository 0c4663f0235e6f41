package app.core;

import com.alibaba.fastjson.JSON;
import com.ralredor.tvcore.product.ProductEntity;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Keeps the product list of an answer {"errCode":0,"data":[...]} in the store, then tells the
 * listener on the main thread; a failed request or another errCode leaves the store as it was.
 */
public class ProductResponseCallback extends NetLogUtils.SafeCallback {
    public final ProductStore store;
    public final ProductStore.Listener listener;

    public ProductResponseCallback(ProductStore store, ProductStore.Listener listener) {
        this.store = store;
        this.listener = listener;
    }

    @Override
    public void onResponseSafely(Call call, Response response) throws Exception {
        JSONObject json = new JSONObject(response.body().string());
        if (json.optInt("errCode", -1) == 0 && json.optJSONArray("data") != null) {
            List<ProductEntity> products = JSON.parseArray(json.getJSONArray("data").toString(), ProductEntity.class);
            store.products = products;
        }
        notifyLoaded();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger2.error("ProductStore", "", e);
        notifyLoaded();
    }

    public final void notifyLoaded() {
        BaseTask2.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoaded();
                }
            }
        });
    }
}
