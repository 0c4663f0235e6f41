/*
 * Mutable holder for environment report values, with a plain getter and setter for each private
 * field and no logic between them. Most values are strings. r is a long and p1 and p2 are ints, so
 * those three read as 0 until set, while the strings read as null.
 */
package com.letv.leso.model;

/*************
 * 环境上报参数model对象
 */
public class EnvReportModel {
    private String app;
    private String xh;
    /**
     * A long, so it holds values beyond the int range.
     */
    private long r;
    private String mac;
    private String lc;
    private String nt;
    private String ip;
    private String bd;
    private int p1;
    private int p2;
    private String p3;
    private String uuid;

    /**
     * Getters return stored values unchanged; nothing here fills in defaults or checks formats.
     */
    public String getApp() {
        return app;
    }

    public String getBd() {
        return bd;
    }

    public String getIp() {
        return ip;
    }

    public String getLc() {
        return lc;
    }

    public String getMac() {
        return mac;
    }

    public String getNt() {
        return nt;
    }

    public int getP1() {
        return p1;
    }

    public int getP2() {
        return p2;
    }

    public String getP3() {
        return p3;
    }

    public long getR() {
        return r;
    }

    public String getUuid() {
        return uuid;
    }

    public String getXh() {
        return xh;
    }

    /**
     * Setters take any value, null included, and overwrite the field directly.
     */
    public void setApp(String app) {
        this.app = app;
    }

    public void setBd(String bd) {
        this.bd = bd;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLc(String lc) {
        this.lc = lc;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setNt(String nt) {
        this.nt = nt;
    }

    public void setP1(int p1) {
        this.p1 = p1;
    }

    public void setP2(int p2) {
        this.p2 = p2;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public void setR(long r) {
        this.r = r;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

}
