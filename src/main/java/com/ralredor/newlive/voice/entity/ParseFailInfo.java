package com.ralredor.newlive.voice.entity;

/**
 * A voice command the assistant could not understand, and what to tell the viewer.
 */
public class ParseFailInfo {
    public String message;

    public String getMessage() {
        return message;
    }
}
