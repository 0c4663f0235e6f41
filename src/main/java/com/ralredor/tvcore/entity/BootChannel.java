package com.ralredor.tvcore.entity;

/**
 * The channel the server wants played at start, and when: "start-end" server-time ranges joined
 * by "#".
 */
public class BootChannel {
    public String id;
    public String time;

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "BootChannel {id=" + id + ", time=" + time + "}";
    }
}
