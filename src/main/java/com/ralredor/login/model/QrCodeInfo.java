package com.ralredor.login.model;

/**
 * A login QR code: the url it holds, its ticket and code, and how often to poll for the scan (s).
 */
public class QrCodeInfo {
    private int pollingTime;
    private String ticket;
    private String url;
    private String code;

    public int getPollingTime() {
        return pollingTime;
    }

    public void setPollingTime(int pollingTime) {
        this.pollingTime = pollingTime;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
