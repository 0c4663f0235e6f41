package com.ralredor.newlive.voice.entity;

/**
 * An app the voice assistant opens: its name and package.
 */
public class VoiceLaunchInfo {
    public String name;
    public String packageName;

    public String getName() {
        return name;
    }
}
