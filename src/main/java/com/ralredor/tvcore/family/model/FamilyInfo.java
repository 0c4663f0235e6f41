package com.ralredor.tvcore.family.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The family account: its members, and the QR code (text and link) that invites a member.
 */
@Keep
public class FamilyInfo {
    private String qrCodeCopy;
    private String jumpUrl;
    private List<FamilyMemInfo> userList;

    public String getQrCodeCopy() {
        return qrCodeCopy;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public List<FamilyMemInfo> getUserList() {
        return userList;
    }
}
