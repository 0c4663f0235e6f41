package com.ralredor.tvcore.entity;

/**
 * The IP lookup answer; data is null when the lookup failed.
 */
public class AddressResponseTaobao {
    public int code;
    public CountryDataEntity data;

    public CountryDataEntity getData() {
        return data;
    }
}
