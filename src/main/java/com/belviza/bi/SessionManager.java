package com.belviza.bi;

import android.content.Context;

import java.util.UUID;

/**
 * The report session: one from the first report until the app has stayed in the background.
 */
class SessionManager {

    private static String sessionId;

    static synchronized String getSessionId() {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    static synchronized void stopSession(Context context) {
        sessionId = null;
    }
}
