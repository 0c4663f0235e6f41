/*
 * Plain mutable holder for one report record, in which each private field has a matching getter
 * and setter with no logic, validation or conversion. String fields start as null and the two int
 * fields start as 0 until they are set. Setters accept any value, including null.
 */
package com.letv.leso.model;

/***************************
 * 引导页上报数据
 */
public class ActionReportModel {
    private String acode;
    private String ap;         
    private String auid;      
    /**
     * Kept as an int, so an unset value reads as 0 rather than null.
     */
    private int    ar;
    private String cur_url;     
    private String ver;         
    private String r;           
    private String p3;         
    private String uuid;     
    private String cid;          
    private String vid;     
    private String pid;
    
    /**
     * Also an int that defaults to 0, so callers cannot tell an unset value from an explicit 0.
     */
    private int ilu;          
    private String p1;         
    private String p2;         
    private String targeturl;
    private String uid;    
   
    /**
     * Getters return the stored value as is, with no defaulting or formatting.
     */
    public String getAcode() {
        return acode;
    }
    public String getAp() {
        return ap;
    }
    public int getAr() {
        return ar;
    }

    public String getAuid() {
        return auid;
    }

    public String getCid() {
        return cid;
    }

    public String getCur_url() {
        return cur_url;
    }

    public int getIlu() {
        return ilu;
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

    public String getPid() {
        return pid;
    }

    public String getR() {
        return r;
    }

    public String getTargeturl() {
        return targeturl;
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

    public String getVid() {
        return vid;
    }

    /**
     * Each setter overwrites only its own field and never touches another.
     */
    public void setAcode(String acode) {
        this.acode = acode;
    }

    public void setAp(String ap) {
        this.ap = ap;
    }

    public void setAr(int ar) {
        this.ar = ar;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCur_url(String cur_url) {
        this.cur_url = cur_url;
    }

    public void setIlu(int ilu) {
        this.ilu = ilu;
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

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setR(String r) {
        this.r = r;
    }

    public void setTargeturl(String targeturl) {
        this.targeturl = targeturl;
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

    public void setVid(String vid) {
        this.vid = vid;
    }
}
