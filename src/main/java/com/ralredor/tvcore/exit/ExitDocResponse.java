/*
 * Holds twelve string values as public fields, each also reachable through a getter and a setter,
 * with no logic or validation of its own.
 */
package com.ralredor.tvcore.exit;

import androidx.annotation.Keep;

@Keep
public class ExitDocResponse {

    /**
     * The first six fields are read only through their plain getters; no field has a default, so
     * any value absent from the source stays null.
     */
    public String title;
    public String subtitle;
    public String btnCancel;
    public String btnOk;
    public String cancelJump;
    public String qrInfo;
    public String noAdPic;
    /**
     * The login-prefixed fields mirror title, subtitle, btnCancel and cancelJump as a second set
     * of the same kinds of values.
     */
    public String loginTitle;
    public String loginSubtitle;
    public String loginBtnCancel;
    public String loginCancelJump;
    public String realExitQr;



    /**
     * Getters return the stored reference as is, so callers must handle null and empty strings
     * themselves.
     */
    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getBtnCancel() {
        return btnCancel;
    }

    public String getBtnOk() {
        return btnOk;
    }

    public String getCancelJump() {
        return cancelJump;
    }

    public String getQrInfo() {
        return qrInfo;
    }

    public String getNoAdPic() {
        return noAdPic;
    }

    public String getLoginTitle() {
        return loginTitle;
    }

    public String getLoginSubtitle() {
        return loginSubtitle;
    }

    public String getLoginBtnCancel() {
        return loginBtnCancel;
    }

    public String getLoginCancelJump() {
        return loginCancelJump;
    }

    public String getRealExitQr() {
        return realExitQr;
    }

    /**
     * Setters overwrite without checks; passing null clears a value and the last call wins.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setBtnCancel(String btnCancel) {
        this.btnCancel = btnCancel;
    }

    public void setBtnOk(String btnOk) {
        this.btnOk = btnOk;
    }

    public void setCancelJump(String cancelJump) {
        this.cancelJump = cancelJump;
    }

    public void setQrInfo(String qrInfo) {
        this.qrInfo = qrInfo;
    }

    public void setNoAdPic(String noAdPic) {
        this.noAdPic = noAdPic;
    }

    public void setLoginTitle(String loginTitle) {
        this.loginTitle = loginTitle;
    }

    public void setLoginSubtitle(String loginSubtitle) {
        this.loginSubtitle = loginSubtitle;
    }

    public void setLoginBtnCancel(String loginBtnCancel) {
        this.loginBtnCancel = loginBtnCancel;
    }

    public void setLoginCancelJump(String loginCancelJump) {
        this.loginCancelJump = loginCancelJump;
    }

    public void setRealExitQr(String realExitQr) {
        this.realExitQr = realExitQr;
    }
}
