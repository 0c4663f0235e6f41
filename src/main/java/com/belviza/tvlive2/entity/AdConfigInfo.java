/*
 * Plain data holder pairing a list of strings with a string-to-integer map, exposed through
 * getters and setters that store and return the given references.
 */
package com.belviza.tvlive2.entity;

import java.util.List;
import java.util.Map;

public class AdConfigInfo {

    private List<String> adConfigList;

    /**
     * Map from string keys to integer values.
     */
    private Map<String,Integer> adTime;

    public Map<String, Integer> getAdTime() {
        return adTime;
    }

    public void setAdTime(Map<String, Integer> adTime) {
        this.adTime = adTime;
    }

    public List<String> getAdConfigList() {
        return adConfigList;
    }

    public void setAdConfigList(List<String> adConfigList) {
        this.adConfigList = adConfigList;
    }

    /**
     * Prints only adConfigList; adTime is left out of the text.
     */
    @Override
    public String toString() {
        return "AdConfigInfo {" +
                "adConfigList=" + adConfigList +
                '}';
    }
    
}
