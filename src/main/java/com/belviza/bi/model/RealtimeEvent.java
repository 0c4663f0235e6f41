/*
 * Names the two real-time events, play blocking and heartbeat, with their reported strings.
 */
package com.belviza.bi.model;

public enum RealtimeEvent {

    PLAY_BLOCK("playblock"),
    HEART_BEAT("heartbeat");

    private String name;

    RealtimeEvent(String eventName) {
        this.name = eventName;
    }

    public String getEventName() {
        return name;
    }

}
