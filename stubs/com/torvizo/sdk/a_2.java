package com.torvizo.sdk;

import android.content.Context;

/**
 * Stand-in for the TV helper SDK (com.torvizo.sdk, not served): the entry that a phone companion
 * app would query for what the TV plays. It keeps the registered provider and whether the player
 * screen is in front; nothing is sent anywhere.
 */
public class a_2 {
    public static com.torvizo.sdk.video.a_2 provider;
    public static boolean resumed;
    public static String deviceName;

    /** Starts the SDK for the app. */
    public static void a(Context context, String name) {
        deviceName = name;
    }

    /** Registers the provider of the playing video's info. */
    public static void a(com.torvizo.sdk.video.a_2 videoInfoProvider) {
        provider = videoInfoProvider;
    }

    /** The player screen came to the front. */
    public static void a() {
        resumed = true;
    }

    /** The player screen left the front. */
    public static void b() {
        resumed = false;
    }
}
