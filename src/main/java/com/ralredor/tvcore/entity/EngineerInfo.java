package com.ralredor.tvcore.entity;

/**
 * The service engineer bound to the device: nick name and phone number.
 */
public class EngineerInfo {
    public String sfName;
    public String sfPhone;

    public String getSfName() {
        return sfName;
    }

    public String getSfPhone() {
        return sfPhone;
    }
}
