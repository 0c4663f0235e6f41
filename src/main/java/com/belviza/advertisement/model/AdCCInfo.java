/*
 * Adds one related AdFloatInfo to the base ad fields and appends it to the base toString output.
 */
package com.belviza.advertisement.model;

public class AdCCInfo extends AdBaseInfo {
    private AdFloatInfo relatedAd;
    public AdFloatInfo getRelatedAd() {
        return relatedAd;
    }
    public void setRelatedAd(AdFloatInfo relatedAd) {
        this.relatedAd = relatedAd;
    }
    public String toString() {
        return super.toString() + "relatedAd[" + relatedAd + "] " ;
    }

}
