/*
 * Runs as a background task that deletes stored appointments whose start time has passed on the
 * server clock. It then loads the remaining appointments grouped by channel and stores that map on
 * the ProgramAppointmentManager. For each channel it calls markAppointments with every cached
 * ProgramManager program whose key begins with that channel id. The grouping loop depends on the
 * query's channel_id ordering, which keeps each channel's rows together.
 */
package app.core;

import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.ralredor.tvcore.epg.Program;
import com.ralredor.tvcore.epg.ProgramContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppointProgramLoader implements Runnable {

    public final ProgramAppointmentManager holder;

    public AppointProgramLoader(ProgramAppointmentManager holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        AppointmentDb db = AppointmentDb.getInstance(holder.context);
        long now = AppConfigManager.instance.getServerTimeMillis();
        // Drop appointments whose program has already started
        try {
            // The <= comparison also removes a program that starts at exactly the current server
            // millisecond.
            String sql = "delete from appoint_program_content where starttime <= " + now;
            db.database.execSQL(sql);
        } catch (SQLException e) {
            Logger2.error("DBManager", "", e);
        }

        // Load the remaining appointments grouped by channel id
        AppointmentDb appointmentDb = AppointmentDb.getInstance(holder.context);
        Map<String, List<ProgramContent>> appointments = null;
        Cursor cursor = null;
        try {
            cursor = appointmentDb.database.rawQuery("select * from appoint_program_content order by channel_id",
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                appointments = new HashMap<>();
                int columnIndex = cursor.getColumnIndex("channel_id");
                String channelId = null;
                List<ProgramContent> contents = null;
                while (cursor.moveToNext()) {
                    // A new group begins on the first row, when channelId is still null, and
                    // whenever the id changes, so rows A, A, B give A two entries and B one.
                    if (TextUtils.isEmpty(channelId) || !channelId.equals(cursor.getString(columnIndex))) {
                        if (contents != null) {
                            // Stores the finished list of the previous channel before the next
                            // channel's list replaces it.
                            appointments.put(channelId, contents);
                        }
                        channelId = cursor.getString(columnIndex);
                        contents = new ArrayList<>();
                    }
                    contents.add(appointmentDb.readProgramContent(cursor));
                }
                // The last channel's list is never followed by an id change, so it is stored here
                // after the loop.
                appointments.put(channelId, contents);
            }
        } catch (Exception e) {
            Logger2.error("DBManager", "", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Replaces the holder's map even when nothing was read; with no rows it is set to null.
        holder.appointmentPrograms = appointments;

        if(holder.appointmentPrograms!=null&&holder.appointmentPrograms.size()>0){
            for (String channelId : holder.appointmentPrograms.keySet()){
                // A row group whose channel id is empty or null stays in the map but is never
                // matched to programs.
                if(TextUtils.isEmpty(channelId)){
                    continue;
                }
                ProgramManager programManager = ProgramManager.instance;
                List<Program> programs = null;
                // Program keys have the form "<channelId>-..."
                if (!TextUtils.isEmpty(channelId) && programManager.programs != null
                        && programManager.programs.size() >= 0) {
                    // Every key in the cache is scanned once for each channel, so the work grows
                    // with channels times cached programs.
                    for (String key : programManager.programs.keySet()) {
                        if (TextUtils.isEmpty(key) && programManager.programs.get(key) != null) {
                            continue;
                        }
                        String[] parts = key.split("-");
                        // A key such as "12-3" splits into "12" and "3" and matches channel "12";
                        // a key with no "-" has one part and never matches.
                        if (parts != null && parts.length > 1 && channelId.equals(parts[0])) {
                            if (programs == null) {
                                programs = new ArrayList<>();
                            }
                            programs.add(programManager.programs.get(key));
                        }
                    }
                }
                if(programs!=null&&programs.size()>0){
                    for (Program program : programs) {
                        if(program==null){
                            continue;
                        }
                        // markAppointments runs once for each non-null program matched to this
                        // channel.
                        holder.markAppointments(channelId,program);
                    }
                }else{
                    continue;
                }
            }
        }
    }

}
