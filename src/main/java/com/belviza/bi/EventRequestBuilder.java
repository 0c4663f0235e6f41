package com.belviza.bi;

import com.google.gson.JsonObject;

/**
 * The body of a realtime report: the event's name, its parameters (JSON text), the time and the
 * session it belongs to.
 */
class EventRequestBuilder {

    private String eventName;
    private String params;

    public EventRequestBuilder setEventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    public EventRequestBuilder setParams(String params) {
        this.params = params;
        return this;
    }

    public String build() {
        JsonObject body = new JsonObject();
        body.addProperty("event", eventName);
        body.addProperty("params", params);
        body.addProperty("ts", System.currentTimeMillis());
        body.addProperty("session", SessionManager.getSessionId());
        return body.toString();
    }
}
