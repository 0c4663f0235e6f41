/*
 * Mutable holder for query report values, with a private field, getter and setter for each and no
 * logic between them. The types are mixed: ty, ilu, sid, p, p1 and p2 are ints and r is a long, so
 * these read as 0 until set, while the remaining strings read as null.
 */
package com.letv.leso.model;

/***********
 * 查询上报数据*
 */
public class QueryReportBean {

    /**
     * An int field, so an unset value cannot be told apart from 0.
     */
    private int    ty;           
    private String auid;       
    private String lc;              
    private String ver;           
    private String rt;              
    private String clk;           
    private int    ilu;           
    /**
     * A long, unlike the String r in PvReportModel, so moving a value between the two needs an
     * explicit conversion.
     */
    private long   r;           
    private String uuid;          
    private String pos;            
    private int    sid;            
    private String zid;         
    private int    p1;          
    private int    p2;          
    private int    p;          
    private String q;          
    private String p3;         
    private String uid;
    
    /**
     * Getters hand back the stored values as they are.
     */
    public String getAuid() {
        return auid;
    }
    public String getClk() {
        return clk;
    }
    public int getIlu() {
        return ilu;
    }
    public String getLc() {
        return lc;
    }
    public int getP() {
        return p;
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
    public String getPos() {
        return pos;
    }
    public String getQ() {
        return q;
    }
    public long getR() {
        return r;
    }
    public String getRt() {
        return rt;
    }
    public int getSid() {
        return sid;
    }
    public int getTy() {
        return ty;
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
    public String getZid() {
        return zid;
    }
    /**
     * Setters accept any value, with no range or null check.
     */
    public void setAuid(String auid) {
        this.auid = auid;
    }
    public void setClk(String clk) {
        this.clk = clk;
    }
    public void setIlu(int ilu) {
        this.ilu = ilu;
    }
    public void setLc(String lc) {
        this.lc = lc;
    }
    public void setP(int p) {
        this.p = p;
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
    public void setPos(String pos) {
        this.pos = pos;
    }
    public void setQ(String q) {
        this.q = q;
    }
    public void setR(long r) {
        this.r = r;
    }
    public void setRt(String rt) {
        this.rt = rt;
    }
    public void setSid(int sid) {
        this.sid = sid;
    }
    public void setTy(int ty) {
        this.ty = ty;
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
    public void setZid(String zid) {
        this.zid = zid;
    }

}
