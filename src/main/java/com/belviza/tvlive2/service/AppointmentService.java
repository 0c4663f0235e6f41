/*
 * Runs program appointment work as a started service. onStartCommand reads a program, and for some
 * actions a channel or replacement program, from parcelable extras. It routes each of the four
 * actions to an async task or TipsTask. Helpers here keep appointment state in step across the
 * database, the lunbo table and the in-memory Channel and Program objects. getAppointmentIntent
 * builds a one-shot PendingIntent that comes back to this service as ACTION_SHOW_APPOINTMENT_TIPS,
 * and getAppointTimeMillis gives its trigger time. A Handler created in onCreate posts tip and
 * replace runnables.
 */
package com.belviza.tvlive2.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;

import com.belviza.base.log.Logger;
import com.belviza.tvlive2.db.ProgramDatabase;
import com.belviza.tvlive2.entity.Channel;
import com.belviza.tvlive2.entity.LunboProgram;
import com.belviza.tvlive2.entity.Program;
import com.belviza.tvlive2.entity.ProgramContent;
import com.belviza.tvlive2.manager.ChannelManager2;
import com.belviza.tvlive2.manager.ChannelResourceManager;
import com.belviza.tvlive2.settings.AppSettings;

import java.util.Calendar;

/**
 * Description : 预约节目业务
 */
public class AppointmentService extends BaseService {

    private static final String TAG = "AppointmentService";
    private static final String ACTION_START_APPOINT = "action_start_appoint";
    private static final String ACTION_CANCEL_APPOINT = "action_cancel_appoint";
    private static final String ACTION_SHOW_APPOINTMENT_TIPS = "action_show_appointment_tips";
    private static final String ACTION_REPLACE_APPOINT = "action_replace_appoint";
    private static final String PARAM_PROGRAM = "param_program";
    private static final String PARAM_CHANNEL = "param_channel";
    private static final String PARAM_REPLACED_PROGRAM = "param_replaced_program";

    /**
     * Created in onCreate on the main thread; showAppointmentTips and scheduleReplace post onto it
     * and so need onCreate to have run.
     */
    private Handler handler;

    /**
     * 预约节目
     */
    private void startAppoint(ProgramContent program) {
        // A null program is dropped without logging; the same holds for cancelAppoint and
        // replaceAppoint.
        if (program != null) {
            new StartAppointTask(this).execute(program);
        }
    }

    /** 取消预约 */
    private void cancelAppoint(ProgramContent programContent) {
        if (programContent != null) {
            CancelAppointTask task = new CancelAppointTask(this);
            task.execute(programContent);
        }
    }

    /** 更新节目表预约状态 */
    private boolean updateAppointment(ProgramContent programContent, boolean appointment) {
        if (programContent == null) {
            return false;
        }
        // 1.先保存数据库
        int ret = ProgramDatabase.getInstance(getApplicationContext())
                .updateAppointment(programContent.getIndex(), appointment,
                        programContent.getAppointTime());
        boolean result = false;
        // Appointing adds a LunboProgram built from the content and cancelling removes it. The
        // result is only logged, and only in the lunbo branch.
        if (appointment) {
            result = ProgramDatabase
                    .getInstance(getApplicationContext())
                    .addLunboProgram(new LunboProgram(programContent));
        } else {
            result = ProgramDatabase.getInstance(getApplicationContext())
                    .removeLunboProgram(new LunboProgram(programContent));
        }
        // 2.更新频道预约状态(预约与非预约)
        ChannelManager2 manager = ChannelManager2.getInstance(getApplicationContext());
        Channel channel = manager.getChannelById(programContent.getChannelId());
        // The database writes above have already happened here; a missing channel only skips the
        // in-memory update.
        if (channel == null) {
            return false;
        }
        // 如果不是轮播频道
        if (!channel.isLunbo()) {
            // For regular channels, a ret of 0 or less counts as a failed update and returns
            // before any memory state is touched.
            if (ret <= 0) {
                Logger.debug(TAG, "Database update failed.");
                return false;
            }
            // 3.保存内存预约状态
            Program program = ChannelResourceManager.getInstance().getProgram(channel.getId());
            if (program == null) {
                Logger.debug(TAG, "program null.");
                return false;
            }

            ProgramContent targetProgramContent = program.getProgramContentByIndex(programContent.getIndex());
            if (targetProgramContent == null) {
                Logger.debug(TAG, "programContent null.");
                return false;
            }
            /** 更新频道节目预约状态 */
            targetProgramContent.setAppointment(appointment);
            // The boolean returned by saveChannel becomes the appointed flag on both the Channel
            // and its Program.
            boolean channelAppoint = manager.saveChannel(channel);
            channel.setAppointment(channelAppoint);
            program.setAppoint(channelAppoint);
            return true;
        } else {
            // 4.如果是轮播频道
            if (!result) {
                Logger.debug(TAG, "update luboProgram fail.");
            }
            LunboProgram luboProgram = channel.getLunboProgramByProgramContent(programContent);
            if (luboProgram == null) {
                Logger.debug(TAG, "luboProgram null.");
                return false;
            }
            luboProgram.setApponitTime(programContent.getAppointTime());
            luboProgram.setAppointment(appointment);
            // The channel flag is recomputed through lunboChannelHasAppointProgram rather than
            // copied from the appointment argument.
            channel.setAppointment(channel.lunboChannelHasAppointProgram());
            return true;
        }
    }

    /** 显示跳转提示信息 */
    private void showAppointmentTips(Channel channel, ProgramContent program) {
        if (channel == null || program == null) {
            Logger.debug(TAG, "Channel or program is null.");
            return;
        }
        // The tip runs later, on the handler's thread, not inside this call.
        handler.post(new TipsRunnable(this, channel, program));
    }

    /**
     * 预约节目被替换时调度替换跳转
     */
    final void scheduleReplace(ProgramContent replaced, ProgramContent replace) {
        // channel is resolved from replaced and replacedChannel from replace. Both must resolve,
        // or nothing is scheduled.
        Channel channel = getChannel(replaced);
        Channel replacedChannel = getChannel(replace);
        if (channel == null || replacedChannel == null) {
            Logger.debug(TAG, "Channel or replaced channel is null.");
            return;
        }
        //设置定时跳转
        handler.post(new ScheduleReplaceRunnable(this, channel, replaced, replacedChannel, replace));
    }

    /**
     * 替换预约节目
     */
    private void replaceAppoint(ProgramContent programContent, ProgramContent replacedProgram) {
        if (programContent == null || replacedProgram == null) {
            return;
        }
        ReplaceAppointTask updateTask = new ReplaceAppointTask(this);
        updateTask.execute(programContent, replacedProgram);
    }

    private Channel getChannel(ProgramContent program) {
        Channel channel = null;
        if (program != null) {
            // The lookup is keyed by the program's channel id together with the current data
            // source from AppSettings. A null program yields null.
            int dataSource = AppSettings.getInstance(getApplicationContext()).getDataSource();
            channel = ProgramDatabase.getInstance(getApplicationContext())
                    .queryChannel(program.getChannelId(), dataSource);
        }
        return channel;
    }


    /** 获取ProgramContent */
    public ProgramContent getProgramContent(String appointmentId) {
        // Two-step lookup: the database row supplies the channel id and index, then the live
        // ProgramContent with that index is taken from the in-memory Program. It returns null when
        // either the row or the Program is missing.
        ProgramContent programContentRaw = ProgramDatabase.getInstance(getApplicationContext())
                .queryProgramContent(appointmentId);
        if (programContentRaw == null) {
            return null;
        }
        Program program = ChannelResourceManager.getInstance()
                .getProgram(programContentRaw.getChannelId());
        if (program == null) {
            Logger.debug(TAG, "program null.");
            return null;
        }
        ProgramContent programContentNew = program.getProgramContentByIndex(programContentRaw
                .getIndex());
        return programContentNew;
    }

    /**
     * 获取跳转intent
     */
    final PendingIntent getAppointmentIntent(ProgramContent program) {
        PendingIntent pi = null;
        if (program == null) {
            Logger.debug(TAG, "GetAppointmentIntent parameter is null.");
            return pi;
        }
        Channel pAppointChannel = getChannel(program);
        if (pAppointChannel == null) {
            Logger.debug(TAG, "Channel info is null");
            return pi;
        }
        // The intent targets this service with ACTION_SHOW_APPOINTMENT_TIPS, so firing it
        // re-enters onStartCommand and runs TipsTask.
        Intent intent = new Intent(getApplicationContext(), AppointmentService.class);
        intent.setAction(ACTION_SHOW_APPOINTMENT_TIPS);
        intent.putExtra(PARAM_PROGRAM, program);
        // The cast makes the Parcelable overload of putExtra the one chosen.
        intent.putExtra(PARAM_CHANNEL, (Parcelable) pAppointChannel);
        // The request code hashes channel id, index and title, e.g. "5_12_News".hashCode(). Each
        // program thus maps to its own PendingIntent, and FLAG_ONE_SHOT lets it fire once.
        int requestCode = (program.getChannelId() + "_" + program.getIndex() + "_" + program.getTitle()).hashCode();
        pi = PendingIntent.getService(getApplicationContext(), requestCode, intent,
                PendingIntent.FLAG_ONE_SHOT);
        return pi;
    }

    /**
     * 获取预约时间毫秒数，预约时间往前偏移10s
     */
    final long getAppointTimeMillis(ProgramContent program) {
        // Expects playtime as "HH:mm" and builds today's date at that time minus 10 s. For
        // example, "20:00" sets minute to -1 and second to 50, and the lenient Calendar normalizes
        // this to 19:59:50. "00:00" rolls back to 23:59:50 of the previous day.
        Calendar calendar = Calendar.getInstance();
        String playTime = program.getPlaytime();
        String[] timeValue = playTime.split(":");
        int hour = Integer.parseInt(timeValue[0]);
        int minute = Integer.parseInt(timeValue[1]);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute - 1);
        calendar.set(Calendar.SECOND, 50);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        throw new UnsupportedOperationException();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug(TAG, "Appointment onStartCommand.");
        // With a null intent nothing is dispatched; the base class's return value is passed
        // through.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        if (ACTION_START_APPOINT.equals(intent.getAction())) {
            ProgramContent rawProgramContent = intent.getParcelableExtra(PARAM_PROGRAM);
            startAppoint(rawProgramContent);
        } else if (ACTION_CANCEL_APPOINT.equals(intent.getAction())) {
            ProgramContent rawProgramContent = intent.getParcelableExtra(PARAM_PROGRAM);
            cancelAppoint(rawProgramContent);
        } else if (ACTION_SHOW_APPOINTMENT_TIPS.equals(intent.getAction())) {
            ProgramContent program = intent.getParcelableExtra(PARAM_PROGRAM);
            Channel channel = intent.getParcelableExtra(PARAM_CHANNEL);
            // This action shows the tip through TipsTask, whereas showAppointmentTips posts a
            // TipsRunnable instead.
            new TipsTask(this, channel, program).execute();
        } else if (ACTION_REPLACE_APPOINT.equals(intent.getAction())) {
            ProgramContent programContent = intent.getParcelableExtra(PARAM_PROGRAM);
            ProgramContent replaceProgram = intent.getParcelableExtra(PARAM_REPLACED_PROGRAM);
            replaceAppoint(programContent, replaceProgram);
        }
        // Every path, including an unmatched action, returns whatever PluginService's
        // onStartCommand returns.
        return super.onStartCommand(intent, flags, startId);
    }
}
