/*
 * Mutable holder for page-view report values, with one private field per value, a plain getter and
 * setter for each, and no logic. Every field is a String, including ilu and r, which
 * ActionReportModel and QueryReportBean keep as numbers. Any conversion to text is therefore left
 * to whoever fills this object. Unset fields read as null.
 */
package com.letv.leso.model;

/**********************
 * PV上报数据
 */
public class PvReportModel {
    private String p1;    
    private String p2;      
    private String p3;    
    private String uuid;    
    private String lc;      
    private String ver;     
    private String cur_url;       
    private String ref;      
    private String uid;
    private String weid;    
    private String kw;     
    private String ct;    
    /**
     * A String here, so it can be null or empty and no numeric range is enforced.
     */
    private String ilu;    
    private String r;       
    private String auid;

    /**
     * Getters return fields exactly as they were set.
     */
    public String getAuid() {
        return auid;
    }

    public String getCt() {
        return ct;
    }

    public String getCur_url() {
        return cur_url;
    }

    public String getIlu() {
        return ilu;
    }

    public String getKw() {
        return kw;
    }

    public String getLc() {
        return lc;
    }

    public String getP1() {
        return p1;
    }

    public String getP2() {
        return p2;
    }

    public String getP3() {
        return p3;
    }

    public String getR() {
        return r;
    }

    public String getRef() {
        return ref;
    }

    public String getUid() {
        return uid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVer() {
        return ver;
    }

    public String getWeid() {
        return weid;
    }

    /**
     * Setters replace the field with any value, null included.
     */
    public void setAuid(String auid) {
        this.auid = auid;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setCur_url(String cur_url) {
        this.cur_url = cur_url;
    }

    public void setIlu(String ilu) {
        this.ilu = ilu;
    }

    public void setKw(String kw) {
        this.kw = kw;
    }

    public void setLc(String lc) {
        this.lc = lc;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public void setR(String r) {
        this.r = r;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setWeid(String weid) {
        this.weid = weid;
    }

}
