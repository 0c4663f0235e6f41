/*
 * Data holder for the fields shared by ad records: a numeric id, a code, a name and a list of
 * image strings, with plain getters and setters and a bracketed toString.
 */
package com.belviza.advertisement.model;

import java.util.List;

public class AdBaseInfo {
    private float id;
    private String adCode;
    private String adName;
    private List<String> imgGoods;

    public String getAdCode() {
        return adCode;
    }

    public String getAdName() {
        return adName;
    }

    public float getId() {
        return id;
    }

    public List<String> getImgGoods() {
        return imgGoods;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    /**
     * The boxed Float is unboxed on assignment, so passing null throws NullPointerException.
     */
    public void setId(Float id) {
        this.id = id;
    }
    public void setImgGoods(List<String> imgGoods) {
        this.imgGoods = imgGoods;
    }
    public String toString() {
        return "id[" + id + "] adCode[" + adCode +
                "] adName[" + adName +
                "] imgGoods[" + imgGoods +
                "] ";
    }
}
