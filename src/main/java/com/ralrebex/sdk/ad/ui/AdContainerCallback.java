package com.ralrebex.sdk.ad.ui;

import com.ralrebex.sdk.ad.model.AdMaterial;
import com.ralrebex.sdk.ad.ui.data.AdData;
import com.ralrebex.sdk.ad.ui.view.AdView;

/**
 * 广告视图容器对外提供的接口
 *
 * @param <V>
 * @param <M>
 * @see AdContainer
 */
public interface AdContainerCallback<V extends AdView, M extends AdData> {

    /**
     * 当广告视图绑定模型
     *
     * @param v
     * @param m
     */
    void onTargetBind(V v, M m);

    /**
     * 开始展示广告
     */
    void onAdDisplay();

    /**
     * 正在展示某物料
     *
     * @param material
     */
    void onMaterialDisplaying(AdMaterial material);

    /**
     * 展示失败
     *
     * @param error
     */
    void onFail(Throwable error);

    /**
     * 广告播放完成
     *
     * @param why
     */
    void onCompletion(String why);

    /**
     * 跳过广告
     */
    void onAdSkip();
}
