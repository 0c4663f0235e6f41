package com.ralredor.tvcore.entity;

import java.util.ArrayList;

/**
 * A country of area.json, with its provinces.
 */
public class Area {
    public String code;
    public String name;
    public ArrayList<Region> sub;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Region> getSub() {
        return sub;
    }
}
