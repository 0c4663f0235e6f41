package com.ralredor.tvcore.entity;

import java.util.List;

/**
 * A province of area.json, with its cities.
 */
public class Region {
    public String code;
    public String name;
    public List<City> sub;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<City> getSub() {
        return sub;
    }
}
