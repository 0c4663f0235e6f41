/*
 * Carries a start-up recommendation: a list of app package entries plus a mode, a background image
 * address and accept and cancel button texts. All fields are null until set.
 */
package com.belviza.tvlive2.entity;

import java.util.List;

public class StartRecommend {
    private List<AppPackageInfo> packages;
    /**
     * Mode is an unchecked string; this class enforces no set of values.
     */
    private String mode;
    private String bgUrl;
    private String btnOkText;
    private String btnCancelText;

    public String getBgUrl() {
        return bgUrl;
    }

    public String getBtnCancelText() {
        return btnCancelText;
    }

    public String getBtnOkText() {
        return btnOkText;
    }

    public String getMode() {
        return mode;
    }

    public List<AppPackageInfo> getPackages() {
        return packages;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public void setBtnCancelText(String btnCancelText) {
        this.btnCancelText = btnCancelText;
    }

    public void setBtnOkText(String btnOkText) {
        this.btnOkText = btnOkText;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getPackages.
     */
    public void setPackages(List<AppPackageInfo> packages) {
        this.packages = packages;
    }

    
}
