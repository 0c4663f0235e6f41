/*
 * Adds a link to one floating-advert record to the base advert fields; toString appends that
 * record's own text after the base text.
 */
package com.belviza.tvlive.base.ad;

class AdCCInfo extends AdBaseInfo {
    private AdFloatInfo relatedAd;

    protected AdFloatInfo getRelatedAd() {
        return relatedAd;
    }

    protected void setRelatedAd(AdFloatInfo relatedAd) {
        this.relatedAd = relatedAd;
    }
    
    @Override
    public String toString() {
        return super.toString() + "relatedAd[" + relatedAd  + "] ";
    }
}
