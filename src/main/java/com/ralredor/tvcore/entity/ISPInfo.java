package com.ralredor.tvcore.entity;

/**
 * The network provider and place of the device, stored as JSON in the app config.
 */
public class ISPInfo {
    public String city;
    public String city_id;
    public String region;
    public String region_id;
    public String isp;
    public String isp_id;

    public void setCity(String city) {
        this.city = city;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public void setIsp_id(String isp_id) {
        this.isp_id = isp_id;
    }
}
