/*
 * Holds the string list behind Ad.startupGroup and prints it through toString. The list is stored
 * and returned as given, with no copy or default, so it may be null.
 */
package com.ralredor.tvcore.ad.model;

import java.util.List;

import app.core.StringUtils;

public class AdConfigInfo {
    public List<String> adConfigList;

    public List<String> getAdConfigList() {
        return adConfigList;
    }

    public void setAdConfigList(List<String> adConfigList) {
        this.adConfigList = adConfigList;
    }

    @Override
    public String toString() {
        return StringUtils.startBuilder("AdConfigInfo {adConfigList=")
                .append(adConfigList)
                .append("}")
                .toString();
    }
}
