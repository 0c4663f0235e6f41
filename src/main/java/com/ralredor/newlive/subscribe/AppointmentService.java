package com.ralredor.newlive.subscribe;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that watches the programmes the viewer reserved; stopped when the screen ends.
 */
public class AppointmentService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
