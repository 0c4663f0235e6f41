/*
 * Holds one clarity level of a video: a type code, its display name, and the list of
 * VodPlayUrlInfo entries under that level. Access is through plain getters and setters only.
 */
package com.belviza.tvlive2.vod.entity;

import java.util.List;

public class VodClarityInfo {
    private String vType;
    private String vTypeName;
    private List<VodPlayUrlInfo> info;
    
    public String getvType() {
        return vType;
    }
    
    public void setvType(String vType) {
        this.vType = vType;
    }
    
    public String getvTypeName() {
        return vTypeName;
    }
    
    public void setvTypeName(String vTypeName) {
        this.vTypeName = vTypeName;
    }
    
    public List<VodPlayUrlInfo> getInfo() {
        return info;
    }
    
    public void setInfo(List<VodPlayUrlInfo> info) {
        this.info = info;
    }
}
