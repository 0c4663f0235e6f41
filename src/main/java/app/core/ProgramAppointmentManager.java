/*
 * A lazily created singleton that holds appointed programs per channel ID and uses them to flag
 * matching programs. hasChannelPrograms reports whether a channel's ID has an entry.
 * markAppointments finds each appointment's match in a program by hashCode and sets its
 * appointment flag. While appointmentPrograms is null or empty, the first returns false and the
 * second does nothing.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.ralredor.tvcore.epg.Program;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.List;
import java.util.Map;

public class ProgramAppointmentManager {

    public static ProgramAppointmentManager instance;

    public final Context context;

    public Map<String, List<ProgramContent>> appointmentPrograms;

    public ProgramAppointmentManager(Context context) {
        this.context = context;
    }

    public static ProgramAppointmentManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ProgramAppointmentManager.class) {
                if (instance == null) {
                    instance = new ProgramAppointmentManager(context);
                }
            }
        }
        return instance;

    }

    /**
     * Returns false for a null channel, an empty channel ID, or a missing key.
     */
    public boolean hasChannelPrograms(ChannelGroupOuterClass.Channel channel) {
        return channel != null && appointmentPrograms != null && !appointmentPrograms.isEmpty() && !TextUtils.isEmpty(channel.getId()) && appointmentPrograms.keySet().contains(channel.getId());
    }


    public void markAppointments(String channelId, Program program) {
        if (appointmentPrograms != null && !appointmentPrograms.isEmpty() && !TextUtils.isEmpty(channelId) && program != null && program.getContent() != null && !program.getContent().isEmpty()) {
            List<ProgramContent> appointments = appointmentPrograms.get(channelId);
            if (appointments != null && !appointments.isEmpty()) {
                for (ProgramContent appointment : appointments) {
                    // Matching is by hashCode alone, so any content with an equal hash is flagged.
                    ProgramContent programContent = program.getProgramContentByHashCode(appointment.hashCode());
                    if (programContent != null) {
                        programContent.setAppointment(true);
                    }
                }
            }
        }
    }
}
