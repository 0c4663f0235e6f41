package com.belviza.tvlive2.entity;

import java.io.Serializable;

/**
 * A channel that shows a wonderful program.
 */
public class WonRelateChannel implements Serializable {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
