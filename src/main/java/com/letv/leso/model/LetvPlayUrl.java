/*
 * Wraps a single string-to-string map of play URLs; the getter and setter pass the same map
 * reference through without copying or checking it.
 */
package com.letv.leso.model;

import java.util.HashMap;

public class LetvPlayUrl {
    private HashMap<String, String> allPlayUrl;

    public HashMap<String, String> getAllPlayUrl() {
        return allPlayUrl;
    }

    public void setAllPlayUrl(HashMap<String, String> allPlayUrl) {
        this.allPlayUrl = allPlayUrl;
    }
}
