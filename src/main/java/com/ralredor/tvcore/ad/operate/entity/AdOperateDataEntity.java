/*
 * Holds the two operating-ad sections of a response: the ad-free popup and the promotion. Each is
 * a detail entity with its own display items and sync time. @Keep stops shrinking tools from
 * removing or renaming these members.
 */
package com.ralredor.tvcore.ad.operate.entity;

import androidx.annotation.Keep;

@Keep
public class AdOperateDataEntity {
    public AdOperateDetailEntity adFreePopup;
    public AdOperateDetailEntity promotion;

    public AdOperateDetailEntity getAdFreePopup() {
        return this.adFreePopup;
    }

    public AdOperateDetailEntity getPromotion() {
        return this.promotion;
    }

    public void setAdFreePopup(AdOperateDetailEntity adFreePopup) {
        this.adFreePopup = adFreePopup;
    }

    public void setPromotion(AdOperateDetailEntity promotion) {
        this.promotion = promotion;
    }
}
