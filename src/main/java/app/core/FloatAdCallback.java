/*
 * Handles actions from the float ad view by calling FloatAdManager3.onCornerShown. It compares by
 * identity and ignores any ad other than the one the owner currently holds.
 */
package app.core;

import com.ralredor.tvcore.ad.model.FloatAdEntity;

/**
 * 浮层广告的回调处理
 */
public class FloatAdCallback implements FloatAdView.AdActionListener {
    public final FloatAdManager3 owner;

    public FloatAdCallback(FloatAdManager3 owner) {
        this.owner = owner;
    }

    @Override
    public void onAdAction(FloatAdEntity ad, String action) {
        // 非当前的广告，直接返回
        if (owner.currentAd != ad) {
            return;
        }
        FloatAdManager3.onCornerShown(owner);
    }
}
