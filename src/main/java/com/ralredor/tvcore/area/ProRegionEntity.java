package com.ralredor.tvcore.area;

/**
 * A province (region) that has local channels: its code, name and number.
 */
public class ProRegionEntity {
    public String code;
    public String name;
    public int num;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }
}
