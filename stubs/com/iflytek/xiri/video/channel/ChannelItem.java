/*
 * A stand-in for the voice assistant's channel entry (com.iflytek.xiri, a host that can't be had):
 * one channel of the list the app pushes to the assistant.
 */
package com.iflytek.xiri.video.channel;

public class ChannelItem {
    public String name;
    public String number;
    public int cachehours;
}
