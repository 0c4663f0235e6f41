/*
 * Holds a family account record with a status code, and serves that account's QR text and jump URL
 * through QrInfoProvider, returning empty strings while no account is set.
 */
package com.ralredor.tvcore.family.model;

import androidx.annotation.Keep;

import app.core.QrInfoProvider;

/**
 * Keeps shrinking tools from removing or renaming this class.
 */
@Keep
public class FamilyAccountInfo implements QrInfoProvider {
    private FamilyInfo familyAccount;
    private int status;

    public FamilyInfo getFamilyAccount() {
        return familyAccount;
    }

    @Override
    public String getQrInfo() {
        return familyAccount == null ? "" : familyAccount.getQrCodeCopy();
    }

    @Override
    public String getQrUrl() {
        return familyAccount == null ? "" : familyAccount.getJumpUrl();
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only status 0 counts as not open.
     */
    public boolean isFamilyNotOpen() {
        return status == 0;
    }

    public void setFamilyAccount(FamilyInfo familyInfo) {
        familyAccount = familyInfo;
    }

    public void setStatus(int i) {
        status = i;
    }
}
