/*
 * Carries device and user details as public fields with plain getters and setters, including a
 * nested EngineerInfo object. No setter validates or copies its input.
 */
package com.ralredor.tvcore.entity;

public class DeviceInfoEntity {

    /**
     * The four int fields have no defined range in this class and stay 0 until set.
     */
    public int userIdentity;
    public int isTide;
    public int loginType;
    public int deviceIdentity;
    public String deviceId;          //（用户deviceId）
    public String deviceType;        //（设备类型）
    public String userType;          //(用户类型)
    public EngineerInfo sfInfo;

    public String getDeviceId() {
        return deviceId;
    }

    public int getDeviceIdentity() {
        return deviceIdentity;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getIsTide() {
        return isTide;
    }

    public int getLoginType() {
        return loginType;
    }

    public EngineerInfo getSfInfo() {
        return sfInfo;
    }

    public int getUserIdentity() {
        return userIdentity;
    }

    public String getUserType() {
        return userType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceIdentity(int deviceIdentity) {
        this.deviceIdentity = deviceIdentity;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * The parameter is named tide, but it writes isTide, which getIsTide returns.
     */
    public void setIsTide(int tide) {
        isTide = tide;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * Stores the reference as given; null is accepted, and getSfInfo then returns null.
     */
    public void setSfInfo(EngineerInfo sfInfo) {
        this.sfInfo = sfInfo;
    }

    public void setUserIdentity(int userIdentity) {
        this.userIdentity = userIdentity;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
