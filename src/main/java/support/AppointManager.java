package support;

import android.content.Context;
import android.text.TextUtils;

import com.ralredor.tvcore.epg.ProgramContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.ProgramAppointmentManager;
import common.ToastUtil;

/**
 * The programmes the viewer reserved (app.core's appointment map), added and cancelled from the
 * screen's broadcasts.
 */
public class AppointManager {
    public static void add(ProgramContent program, String adPosition, Context context) {
        ProgramAppointmentManager manager = ProgramAppointmentManager.getInstance(context.getApplicationContext());
        if (manager.appointmentPrograms == null) {
            manager.appointmentPrograms = new HashMap<>();
        }
        List<ProgramContent> programs = manager.appointmentPrograms.get(program.getChannelId());
        if (programs == null) {
            programs = new ArrayList<>();
            manager.appointmentPrograms.put(program.getChannelId(), programs);
        }
        program.setAppointment(true);
        programs.add(program);
        ToastUtil.show(context, "预约成功" + (TextUtils.isEmpty(program.getTitle()) ? "" : "：" + program.getTitle()));
    }

    /**
     * False when the programme was not reserved.
     */
    public static boolean cancel(ProgramContent program, Context context) {
        ProgramAppointmentManager manager = ProgramAppointmentManager.getInstance(context.getApplicationContext());
        if (manager.appointmentPrograms == null) {
            return false;
        }
        List<ProgramContent> programs = manager.appointmentPrograms.get(program.getChannelId());
        if (programs == null) {
            return false;
        }
        for (ProgramContent reserved : programs) {
            if (reserved.getStartTime() == program.getStartTime()) {
                programs.remove(reserved);
                reserved.setAppointment(false);
                program.setAppointment(false);
                return true;
            }
        }
        return false;
    }
}
