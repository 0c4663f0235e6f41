package com.ralredor.tvcore.entity;

/**
 * The other IP lookup answer: the names of country, province and city.
 */
public class AddressResponseSina {
    public String country;
    public String province;
    public String city;

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
