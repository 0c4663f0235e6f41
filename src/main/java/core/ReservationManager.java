package core;

import android.content.Context;

/**
 * The programme reservations of the viewer, set up with the screen.
 */
public class ReservationManager {
    private static final ReservationManager instance = new ReservationManager();
    public Context context;

    public static ReservationManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        app.core.ProgramAppointmentManager.getInstance(this.context);
    }
}
