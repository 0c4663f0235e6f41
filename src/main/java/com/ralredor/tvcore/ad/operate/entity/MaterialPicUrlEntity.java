/*
 * Two picture URLs for one material, one named for the chosen state and one for the default focus
 * state. Both are plain strings, and this class gives no fallback from one to the other.
 */
package com.ralredor.tvcore.ad.operate.entity;

import androidx.annotation.Keep;

@Keep
public class MaterialPicUrlEntity {
    public String chosenPicUrl;
    public String defaultFocusPicUrl;

    public String getChosenPicUrl() {
        return this.chosenPicUrl;
    }

    public String getDefaultFocusPicUrl() {
        return this.defaultFocusPicUrl;
    }

    public void setChosenPicUrl(String chosenPicUrl) {
        this.chosenPicUrl = chosenPicUrl;
    }

    public void setDefaultFocusPicUrl(String defaultFocusPicUrl) {
        this.defaultFocusPicUrl = defaultFocusPicUrl;
    }
}
