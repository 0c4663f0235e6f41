package app.core;

import android.content.Context;

import com.ralredor.tvcore.epg.ProgramContent;

/**
 * Shows, on the main thread, the tip that an appointed programme starts now, with the offer to
 * switch to its channel (AppointmentService, when the appointment's alarm fires).
 */
public class ShowTipsRunnable implements Runnable {
    public final Context context;
    public final String channelName;
    public final ProgramContent program;

    public ShowTipsRunnable(Context context, String channelName, ProgramContent program) {
        this.context = context;
        this.channelName = channelName;
        this.program = program;
    }

    @Override
    public void run() {
        AppointmentDialog dialog = new AppointmentDialog(context);
        dialog.dialogType = 2;
        dialog.channelName = channelName;
        dialog.program = program;
        dialog.show();
    }
}
