/*
 * Holds the fields shared by the advert records: a numeric id, a code, a name and a list of goods
 * image links, with getters, setters and a one-line text form built by toString.
 */
package com.belviza.tvlive.base.ad;

import java.util.List;

class AdBaseInfo {
    // 广告资源ID
    private int id;
    // 广告码
    private String adCode = null;
    // 广告名称
    private String adName = null;
    // 商品图片链接
    private List<String> imgGoods = null;
    
    public String getAdCode() {
        return adCode;
    }
    
    public String getAdName() {
        return adName;
    }
    
    public int getId() {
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
    
    public void setId(int id) {
        this.id = id;
    }
    
    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getImgGoods.
     */
    public void setImgGoods(List<String> imgGoods) {
        this.imgGoods = imgGoods;
    }
    
    public String toString() {
        return "id[" + id + "] adCode[" + adCode + "] adName[" + adName +
        "] imgGoods[" + imgGoods + "] ";
    }
}
