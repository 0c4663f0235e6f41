package com.ralredor.tvcore.family.model;

import androidx.annotation.Keep;

/**
 * One member of the family account.
 */
@Keep
public class FamilyMemInfo {
    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
