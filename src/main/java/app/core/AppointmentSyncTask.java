/*
 * Drops appointments whose start time has passed, then loads the rest grouped by channel into the
 * host's channelMap and starts the prefetch work. Expired rows are deleted before the read, so the
 * map holds only upcoming entries. The grouping relies on the query's channelId ordering: a new
 * list starts whenever the channel changes. After the map is published, one shared PrefetchManager
 * is handed to both a ChannelLoader and a separate EpgWarmupTask thread.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppointmentSyncTask implements Runnable {
    public final LoadContext host;

    public AppointmentSyncTask(LoadContext host) {
        this.host = host;
    }

    @Override
    public void run() {
        AppointmentDao expiredDao = AppointmentDao.getInstance(this.host.context);
        // The server clock, not the device clock, decides expiry; a failed delete is only logged
        // and the read still runs.
        long now = ServerClock.instance.currentTimeMillis();
        try {
            expiredDao.database.execSQL("delete from appoint_new_sport_content where startTime <= " + now);
        } catch (SQLException e) {
            ElinkLogger.errorWithThrowable("DBManager", "", e);
        }
        LoadContext load = this.host;
        Context context = load.context;
        AppointmentDao dao = AppointmentDao.getInstance(context);
        Map<String, List<Appointment>> map = null;
        Cursor cursor = null;
        try {
            // The read is the same table the delete just trimmed, ordered so equal channel IDs sit
            // in adjacent rows.
            cursor = dao.database.rawQuery("select * from appoint_new_sport_content order by channelId", null);
            if (cursor != null && cursor.getCount() > 0) {
                Map<String, List<Appointment>> map2 = new HashMap<>();
                // A read failure still publishes the channels grouped so far
                map = map2;
                int channelIdIndex = cursor.getColumnIndex("channelId");
                String lastChannelId = "";
                List<Appointment> appointments = null;
                while (cursor.moveToNext()) {
                    // Rows for channels A, A, B give map {A: [two items], B: [one item]}; each
                    // list is stored when the next channel begins.
                    if (TextUtils.isEmpty(lastChannelId) || !lastChannelId.equals(cursor.getString(channelIdIndex))) {
                        if (appointments != null) {
                            map2.put(lastChannelId, appointments);
                        }
                        lastChannelId = cursor.getString(channelIdIndex);
                        appointments = new ArrayList<>();
                    }
                    appointments.add(dao.toAppointment(cursor));
                }
                // The last group never meets a following channel change, so it is stored here
                // after the loop.
                map2.put(lastChannelId, appointments);
            }
        } catch (Exception e) {
            ElinkLogger.errorWithThrowable("DBManager", "", e);
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        // The map stays null when the table is empty or the query fails before a row is read.
        load.channelMap = map;
        if (PrefetchManager.instance == null) {
            // The manager is created at most once across threads: the second null check runs under
            // the class lock.
            synchronized (PrefetchManager.class) {
                if (PrefetchManager.instance == null) {
                    PrefetchManager.instance = new PrefetchManager(context);
                }
            }
        }
        PrefetchManager instance = PrefetchManager.instance;
        new ChannelLoader(instance).start();
        new Thread(new EpgWarmupTask(instance)).start();
    }
}
