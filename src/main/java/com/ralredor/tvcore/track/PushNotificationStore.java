package com.ralredor.tvcore.track;

import android.content.Context;

import com.ralredor.tvcore.net.json.UmengNotification;

import java.util.ArrayList;

/**
 * Push notifications that arrived while the live screen could not show them, kept in arrival
 * order until the screen takes them.
 */
public class PushNotificationStore {
    private static PushNotificationStore instance;
    private final ArrayList<UmengNotification> notifications = new ArrayList<>();

    public static synchronized PushNotificationStore getInstance(Context context) {
        if (instance == null) {
            instance = new PushNotificationStore();
        }
        return instance;
    }

    public synchronized void enqueue(UmengNotification notification) {
        notifications.add(notification);
    }

    /**
     * A copy of the kept notifications.
     */
    public synchronized ArrayList<UmengNotification> getAll() {
        return new ArrayList<>(notifications);
    }

    public synchronized void clear() {
        notifications.clear();
    }
}
