/*
 * Holds two background image strings as a plain bean, with public fields plus getters and setters.
 */
package com.ralredor.tvcore.entity;

import androidx.annotation.Keep;

@Keep
public class BgConfigEntity {
    public String product_bg_2_1;

    public String product_bg_3_1;

    public void setProduct_bg_2_1(String product_bg_2_1) {
        this.product_bg_2_1 = product_bg_2_1;
    }

    public String getProduct_bg_2_1() {
        return this.product_bg_2_1;
    }

    public void setProduct_bg_3_1(String product_bg_3_1) {
        this.product_bg_3_1 = product_bg_3_1;
    }

    public String getProduct_bg_3_1() {
        return this.product_bg_3_1;
    }

}
