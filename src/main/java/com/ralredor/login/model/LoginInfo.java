package com.ralredor.login.model;

/**
 * What a finished QR login answers: the user and the authorization for later requests.
 */
public class LoginInfo {
    private String authorization;
    private String userId;
    private long loginTime;

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }
}
