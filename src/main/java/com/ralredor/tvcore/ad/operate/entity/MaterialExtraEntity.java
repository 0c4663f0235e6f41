/*
 * Extra attributes of one material; the only one held is a whole number of giveaway days.
 */
package com.ralredor.tvcore.ad.operate.entity;

import androidx.annotation.Keep;

@Keep
public class MaterialExtraEntity {
    public int giveawayDays;

    public int getGiveawayDays() {
        return this.giveawayDays;
    }

    public void setGiveawayDays(int giveawayDays) {
        this.giveawayDays = giveawayDays;
    }
}
