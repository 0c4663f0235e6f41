/*
 * Holds the three collaborators an ad container uses: a renderer that fills a view from its view
 * model, a converter that builds that view model from placement data, and a collector that
 * creates, binds and unbinds the view.
 */
package com.ralrebex.sdk.ad.ui;

import com.ralrebex.sdk.ad.ui.collector.AdCollector;
import com.ralrebex.sdk.ad.ui.converter.AdConverter;
import com.ralrebex.sdk.ad.ui.data.AdData;
import com.ralrebex.sdk.ad.ui.render.AdViewRenderer;
import com.ralrebex.sdk.ad.ui.view.AdView;

/**
 * 视图绑定 转换 收集 组件
 */
public class AdComponents<V extends AdView, M extends AdData> {

    public AdViewRenderer<V, M> binder;

    public AdConverter<M> converter;

    /**
     * Named factory but holds the collector; AdContainer calls setListener, createView, bind and
     * unbind on it.
     */
    public AdCollector<V, M> factory;

    public AdComponents(AdViewRenderer<V, M> binder,
                        AdConverter<M> converter,
                        AdCollector<V, M> factory) {
        this.binder = binder;
        this.converter = converter;
        this.factory = factory;
    }

    public AdViewRenderer<V, M> getBinder() {
        return binder;
    }

    public AdConverter<M> getConverter() {
        return converter;
    }

    public AdCollector<V, M> getFactory() {
        return factory;
    }
}
