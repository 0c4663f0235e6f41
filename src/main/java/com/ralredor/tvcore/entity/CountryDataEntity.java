package com.ralredor.tvcore.entity;

/**
 * Where the IP lookup places the device: country, region and city with their ids, and the ISP.
 */
public class CountryDataEntity {
    public String country_id;
    public String region;
    public String region_id;
    public String city;
    public String city_id;
    public String isp;
    public String isp_id;

    public String getCountry_id() {
        return country_id;
    }

    public String getRegion() {
        return region;
    }

    public String getRegion_id() {
        return region_id;
    }

    public String getCity() {
        return city;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getIsp() {
        return isp;
    }

    public String getIsp_id() {
        return isp_id;
    }
}
