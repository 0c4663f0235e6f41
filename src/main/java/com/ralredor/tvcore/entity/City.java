package com.ralredor.tvcore.entity;

/**
 * A city of area.json.
 */
public class City {
    public String code;
    public String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
