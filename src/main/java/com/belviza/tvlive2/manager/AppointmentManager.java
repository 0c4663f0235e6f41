package com.belviza.tvlive2.manager;

import android.content.Context;
import android.content.Intent;

import com.belviza.tvlive2.entity.ProgramContent;

/**
 * Books a program of the playbill (or cancels the booking) and tells the screens with the
 * "broadcast_appoint_success" / "broadcast_cancel_success" broadcasts ("param_program": the program).
 */
public class AppointmentManager {
    private final Context context;

    public AppointmentManager(Context context) {
        this.context = context;
    }

    public void appoint(ProgramContent content) {
        content.setAppointment(true);
        content.setAppointTime(System.currentTimeMillis());
        send("broadcast_appoint_success", content);
    }

    public void cancelAppointment(ProgramContent content) {
        content.setAppointment(false);
        send("broadcast_cancel_success", content);
    }

    private void send(String action, ProgramContent content) {
        Intent intent = new Intent(action);
        intent.putExtra("param_program", content);
        context.sendBroadcast(intent);
    }
}
