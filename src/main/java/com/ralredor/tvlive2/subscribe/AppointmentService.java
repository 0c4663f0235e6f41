/*
 * Manages programme bookings: adding, cancelling, replacing and finishing them, and showing a
 * reminder when a booked programme starts. onStartCommand reads the action and ProgramContent
 * extras and starts one AsyncTaskBase task per request; the tasks change the in-memory lists in
 * ProgramAppointmentManager and the appoint_program_content table through updateAppointmentStatus,
 * set or cancel an AlarmManager alarm built by getAppointmentIntent, and report results through
 * local broadcasts. The alarm comes back to this service as action_show_appointment_tips, which
 * finishes the booking and posts a reminder. UI work is posted on mainHandler, created in
 * onCreate.
 */
package com.ralredor.tvlive2.subscribe;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.ralredor.tvcore.epg.Program;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.ui.BaseService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import app.core.AppConfig;
import app.core.AppConfigManager;
import app.core.AppointmentDb;
import app.core.AsyncTaskBase;
import app.core.BaseLiveController;
import app.core.LiveChannelManager;
import android.support.v4.content.LocalBroadcastManager;
import app.core.Logger2;
import app.core.ProgramAppointmentManager;
import app.core.ProgramManager;
import app.core.ReplaceRunnable;
import app.core.ShowTipsRunnable;
import app.core.StringUtils;

public class AppointmentService
        extends BaseService {

    /**
     * Created in onCreate on the thread that runs it, so runnables posted from background tasks
     * run there; postChannelTips and replaceAppointment need it set.
     */
    public Handler mainHandler;

    public AppointmentService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mainHandler = new Handler();
    }

    /**
     * Binding is not supported; callers must use startService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.d("AppointmentService", "Appointment onStartCommand.");
        if (intent != null) {
            // Add, cancel and replace requests whose programme extras are missing are dropped with
            // no broadcast.
            if ("action_start_appoint".equals(intent.getAction())) {
                ProgramContent programContent = intent.getParcelableExtra("param_program");
                if (programContent != null) {
                    new AddAppointTask().execute(programContent);
                }
            } else if ("action_cancel_appoint".equals(intent.getAction())) {
                ProgramContent programContent = intent.getParcelableExtra("param_program");
                if (programContent != null) {
                    new CancelAppointTask().execute(programContent);
                }
            }
            else if ("action_show_appointment_tips".equals(intent.getAction())) {
                // Tips are skipped for one market channel value and need a non-empty channel name;
                // the programme extra is not checked here.
                if (!"kukai".equals(AppConfig.getMarketChannel())) {
                    ProgramContent programContent = intent.getParcelableExtra("param_program");
                    String channelName = intent.getStringExtra("param_channel_name");
                    if (!TextUtils.isEmpty(channelName)) {
                        new ShowTipsTask(channelName, programContent).execute();
                    }
                }
            }
            else if ("action_replace_appoint".equals(intent.getAction())) {
                ProgramContent programContent = intent.getParcelableExtra("param_program");
                ProgramContent replacedProgram = intent.getParcelableExtra("param_replaced_program");
                if (programContent != null && replacedProgram != null) {
                    new ReplaceAppointTask().execute(programContent, replacedProgram);
                }
            }
        }
        // Whatever the action, the return value comes from the base class, so restart behaviour is
        // decided there.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs when a booking's alarm fires: it clears the booking through a separate
     * FinishAppointTask and then asks postChannelTips to show the reminder.
     */
    public class ShowTipsTask extends AsyncTaskBase<Void, Void, Void> {

        public String channelName;
        public ProgramContent program;

        public ShowTipsTask(String channelName, ProgramContent program) {
            this.channelName = channelName;
            this.program = program;
        }

        @Override
        public Void doInBackgroundSafely(Void... params) {
            new FinishAppointTask().execute(program);
            postChannelTips(AppointmentService.this, channelName, program);
            return null;
        }
    }

    /**
     * Books one programme. It fails with broadcast_timeout_appoint_failed when the programme has
     * already started by server time; otherwise it looks for a booking with the same start time
     * and, if one exists, hands both to replaceAppointment; only with no clash does it write the
     * booking, set the alarm and send broadcast_appoint_success.
     */
    public class AddAppointTask
            extends AsyncTaskBase<ProgramContent, Void, Void> {

        @Override
        public Void doInBackgroundSafely(ProgramContent... params) {
            Logger2.d("AppointmentService", params[0] + "");
            if (params[0] == null) {
                Intent failIntent = StringUtils.intentOf("broadcast_timeout_appoint_failed");
                failIntent.putExtra("param_program", params[0]);
                LocalBroadcastManager.getInstance(AppointmentService.this).sendBroadcast(failIntent);
                Logger2.d("AppointmentService", "programContent is null");
            } else {
                //节目开始时间早于服务器当前时间，则预约失败
                long liveStartTime = params[0].getStartTime();
                // getTimeInMillis gives epoch milliseconds whatever the zone, so adding
                // getDiffServerTime yields the server's now. Example: now 1000, diff 200, start
                // 1100 gives 1100 < 1200, so booking fails; with start 1300 it goes on and the
                // alarm is set for device time 1300 - 200 = 1100.
                long nowTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+08")).getTimeInMillis();
                if (liveStartTime < nowTime + AppConfigManager.instance.getDiffServerTime()) {
                    Intent failIntent = StringUtils.intentOf("broadcast_timeout_appoint_failed");
                    failIntent.putExtra("param_program", params[0]);
                    LocalBroadcastManager.getInstance(AppointmentService.this).sendBroadcast(failIntent);
                    Logger2.d("AppointmentService", "Appointment is timeout");
                } else {
                    //判断是否存在相同开始时间的预约
                    AppointmentDb appointmentDb = AppointmentDb.getInstance(AppointmentService.this.getApplicationContext());
                    ProgramContent sameProgram = null;
                    Cursor cursor = null;
                    try {
                        // Only the first row with this start time is read, on any channel; the
                        // cursor is closed in finally even when the query throws.
                        cursor = appointmentDb.database.rawQuery("select * from appoint_program_content where starttime=?",
                                new String[]{String.valueOf(params[0].getStartTime())});
                        if (cursor != null && cursor.moveToFirst()) {
                            sameProgram = appointmentDb.readProgramContent(cursor);
                        }
                    } catch (SQLException e) {
                        Logger2.e("DBManager", "", e);
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    // The stored row is swapped for the ProgramContent with the same hash code
                    // held by ProgramManager, when that programme is loaded.
                    if (sameProgram != null) {
                        Program program = ProgramManager.instance.getProgram(sameProgram.getChannelId());
                        if (program != null) {
                            ProgramContent current = program.getProgramContentByHashCode(sameProgram.hashCode());
                            if (current != null) {
                                sameProgram = current;
                            }
                        }
                    }
                    Logger2.d("AppointmentService", params[0] + "," + sameProgram);
                    //已存在相同时间的预约
                    if (sameProgram != null) {
                        replaceAppointment(AppointmentService.this, params[0], sameProgram);
                    } else {
                        // A false result means the channel id is unknown to LiveChannelManager;
                        // then no alarm is set.
                        boolean result = AppointmentService.updateAppointmentStatus(AppointmentService.this, params[0], true);
                        Logger2.d("AppointmentService", "" + result);
                        if (!result) {
                            Intent failIntent = StringUtils.intentOf("broadcast_appoint_failed");
                            LocalBroadcastManager.getInstance(AppointmentService.this).sendBroadcast(failIntent);
                        } else {
                            // getAppointmentIntent returns null only for a null programme or
                            // unknown channel, both ruled out by the successful update above.
                            PendingIntent pendingIntent = AppointmentService.getAppointmentIntent(AppointmentService.this, params[0]);
                            AlarmManager alarmManager = (AlarmManager) AppointmentService.this.getSystemService(Context.ALARM_SERVICE);
                            // The alarm fires at the program start time (server clock, taken to
                            // the device clock). RTC does not wake a sleeping device, so delivery
                            // may wait until it wakes.
                            alarmManager.set(AlarmManager.RTC, liveStartTime - AppConfigManager.instance.getDiffServerTime(), pendingIntent);
                            Intent appointSuccessIntent = new Intent();
                            appointSuccessIntent.setAction("broadcast_appoint_success");
                            appointSuccessIntent.putExtra("param_program", params[0]);
                            LocalBroadcastManager.getInstance(AppointmentService.this).sendBroadcast(appointSuccessIntent);
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * Swaps the old booking for the new one. params[0] is the new programme and params[1] the old,
     * in the order onStartCommand passes them. The short-circuit && writes the new booking only
     * after the old one was removed; either failure sends broadcast_replace_appoint_failed and
     * leaves alarms as they are.
     */
    public class ReplaceAppointTask
            extends AsyncTaskBase<ProgramContent, Void, Void> {

        @Override
        public Void doInBackgroundSafely(ProgramContent... params) {
            ProgramContent newAppoint = params[0];
            ProgramContent oldAppoint = params[1];
            boolean cancelResult = updateAppointmentStatus(AppointmentService.this, oldAppoint, false);
            boolean replaceResult = cancelResult && updateAppointmentStatus(AppointmentService.this, newAppoint, true);
            if (!cancelResult || !replaceResult) {
                Logger2.i("AppointmentService", "replace_failed");
                Intent appointFailIntent = new Intent();
                appointFailIntent.setAction("broadcast_replace_appoint_failed");
                LocalBroadcastManager.getInstance(AppointmentService.this).sendBroadcast(appointFailIntent);
            } else {
                AlarmManager alarmManager = (AlarmManager) AppointmentService.this.getSystemService(Context.ALARM_SERVICE);
                // Alarms are matched by the same request code and action that
                // getAppointmentIntent builds. Changing that scheme breaks cancellation of
                // existing alarms.
                alarmManager.cancel(AppointmentService.getAppointmentIntent(AppointmentService.this, oldAppoint));
                PendingIntent pendingIntent = AppointmentService.getAppointmentIntent(AppointmentService.this, newAppoint);
                alarmManager.set(AlarmManager.RTC, newAppoint.getStartTime() - AppConfigManager.instance.getDiffServerTime(), pendingIntent);
                Intent replaceSuccessIntent = new Intent();
                replaceSuccessIntent.setAction("broadcast_replace_success");
                replaceSuccessIntent.putExtra("param_program", newAppoint);
                replaceSuccessIntent.putExtra("param_replaced_program", oldAppoint);
                LocalBroadcastManager.getInstance(AppointmentService.this).sendBroadcast(replaceSuccessIntent);
            }
            return null;
        }
    }

    /**
     * The alarm is cancelled first, whatever the database result; cancel finds it only if channel,
     * start time and title still give the same request code as when it was set.
     */
    public class CancelAppointTask
            extends AsyncTaskBase<ProgramContent, Void, Void> {

        @Override
        public Void doInBackgroundSafely(ProgramContent... params) {
            PendingIntent pendingIntent = AppointmentService.getAppointmentIntent(AppointmentService.this, params[0]);
            AlarmManager alarmManager = (AlarmManager) AppointmentService.this.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            boolean result = updateAppointmentStatus(AppointmentService.this, params[0], false);
            if (!result) {
                Intent failIntent = StringUtils.intentOf("broadcast_cancel_appoint_failed");
                LocalBroadcastManager.getInstance(AppointmentService.this).sendBroadcast(failIntent);
            } else {
                Intent successIntent = StringUtils.intentOf("broadcast_cancel_success");
                successIntent.putExtra("param_program", params[0]);
                LocalBroadcastManager.getInstance(AppointmentService.this).sendBroadcast(successIntent);
            }
            return null;
        }
    }

    /**
     * Removes a booking whose alarm has fired; the update result is ignored and
     * broadcast_finish_appoint is always sent.
     */
    public class FinishAppointTask
            extends AsyncTaskBase<ProgramContent, Void, Void> {

        @Override
        public Void doInBackgroundSafely(ProgramContent... params) {
            updateAppointmentStatus(AppointmentService.this, params[0], false);
            Intent successIntent = new Intent();
            successIntent.setAction("broadcast_finish_appoint");
            successIntent.putExtra("param_program", params[0]);
            LocalBroadcastManager.getInstance(AppointmentService.this).sendBroadcast(successIntent);
            return null;
        }
    }

    /**
     * Returns null when the program is null or its channel is unknown. The request code is the
     * hash of channel, start time and title, as PendingIntent matching ignores extras, so each
     * booked program has its own alarm. FLAG_ONE_SHOT lets the intent be sent only once.
     */
    public static PendingIntent getAppointmentIntent(AppointmentService service, ProgramContent programContent) {
        PendingIntent pendingIntent = null;

        if (programContent == null) {
            Logger2.d("AppointmentService", "GetAppointmentIntent parameter is null.");
        } else {
            ChannelGroupOuterClass.Channel channel = LiveChannelManager.instance.getChannelById(programContent.getChannelId());
            if (channel == null) {
                Logger2.d("AppointmentService", "Channel info is null");
            } else {
                Intent intent = new Intent(service.getApplicationContext(), AppointmentService.class);
                intent.setAction("action_show_appointment_tips");
                intent.putExtra("param_program", programContent);
                intent.putExtra("param_channel_name", channel.getName());
                int requestCode = (programContent.getChannelId() + "_" + programContent.getStartTime() + "_" + programContent.getTitle()).hashCode();
                pendingIntent = PendingIntent.getService(service.getApplicationContext(), requestCode, intent, PendingIntent.FLAG_ONE_SHOT);
            }
        }

        return pendingIntent;
    }

    /**
     * Adds (isAppoint true) or removes a booking in three places: the per-channel lists in
     * ProgramAppointmentManager keyed by channel id, the appoint_program_content table, and the
     * appointment flag on the matching ProgramContent held by ProgramManager. It returns false
     * only when the channel id is unknown; database errors are logged and still give true.
     * programContent must not be null.
     */
    public static boolean updateAppointmentStatus(AppointmentService service, ProgramContent programContent, boolean isAppoint) {
        Logger2.d("AppointmentService", StringUtils.builderOf("updateAppointmentStatus:").append(programContent.getChannelId()).toString());
        boolean result = false;

        ChannelGroupOuterClass.Channel channel = LiveChannelManager.instance.getChannelById(programContent.getChannelId());
        Logger2.d("AppointmentService", "updateAppointmentStatus:" + channel);
        if (channel == null) {
            result = false;
        } else {
            Program program = ProgramManager.instance.getProgram(channel.getId());
            ProgramContent targetContent = null;
            if (program != null) {
                targetContent = program.getProgramContentByHashCode(programContent.hashCode());
            }
            if (isAppoint) {
                //加入内存中的预约列表
                ProgramAppointmentManager appointmentManager = ProgramAppointmentManager.getInstance(service.getBaseContext());
                Map<String, List<ProgramContent>> appointmentMap = appointmentManager.appointmentPrograms;
                // Lists are replaced by fresh copies rather than changed in place. Adding the same
                // programme twice leaves two entries; nothing here checks for duplicates.
                if (appointmentMap == null) {
                    appointmentManager.appointmentPrograms = new HashMap<>();
                    appointmentManager.appointmentPrograms.put(programContent.getChannelId(), new ArrayList<>(Collections.singletonList(programContent)));
                } else {
                    List<ProgramContent> channelAppointments = appointmentMap.get(programContent.getChannelId());
                    ArrayList<ProgramContent> updatedList = new ArrayList<>();
                    if (channelAppointments != null) {
                        updatedList.addAll(channelAppointments);
                    }
                    updatedList.add(programContent);
                    appointmentManager.appointmentPrograms.put(programContent.getChannelId(), updatedList);
                }
                //写入预约数据库
                AppointmentDb appointmentDb = AppointmentDb.getInstance(service.getApplicationContext());
                String channelName = channel.getName();
                // The row is written only when the channel has a non-empty name; the in-memory
                // list is updated either way.
                if (!TextUtils.isEmpty(channelName)) {
                    try {
                        ContentValues values = new ContentValues();
                        values.put("channel_id", programContent.getChannelId());
                        values.put("channel_name", channelName);
                        values.put("title", programContent.getTitle());
                        values.put("enTitle", programContent.getEnTitle());
                        values.put("playtime", programContent.getPlaytime());
                        values.put("videoId", Integer.valueOf(programContent.getVid()));
                        values.put("starttime", Long.valueOf(programContent.getStartTime()));
                        appointmentDb.database.insert("appoint_program_content", null, values);
                    } catch (Exception e) {
                        Logger2.e("DBManager", "", e);
                    }
                }
            } else {
                //从内存中的预约列表移除
                ProgramAppointmentManager appointmentManager = ProgramAppointmentManager.getInstance(service.getBaseContext());
                Map<String, List<ProgramContent>> appointmentMap = appointmentManager.appointmentPrograms;
                if (appointmentMap != null) {
                    List<ProgramContent> channelAppointments = appointmentMap.get(programContent.getChannelId());
                    if (channelAppointments != null) {
                        ArrayList<ProgramContent> updatedList = new ArrayList<>();
                        updatedList.addAll(channelAppointments);
                        Iterator<ProgramContent> iterator = updatedList.iterator();
                        while (iterator.hasNext()) {
                            ProgramContent appointed = iterator.next();
                            // Matching is by hashCode, so every entry with that hash is removed;
                            // when the list becomes empty the channel key is dropped from the map.
                            if (appointed != null && appointed.hashCode() == programContent.hashCode()) {
                                iterator.remove();
                            }
                        }
                        if (updatedList.isEmpty()) {
                            appointmentManager.appointmentPrograms.remove(programContent.getChannelId());
                        } else {
                            appointmentManager.appointmentPrograms.put(programContent.getChannelId(), updatedList);
                        }
                    }
                }
                //从预约数据库删除
                AppointmentDb appointmentDb = AppointmentDb.getInstance(service.getApplicationContext());
                try {
                    // The row is matched by channel id and start time only, while the in-memory
                    // removal matches by hashCode.
                    appointmentDb.database.execSQL("delete from appoint_program_content where channel_id=? and starttime=?",
                            new Object[]{programContent.getChannelId(), programContent.getStartTime()});
                } catch (SQLException e) {
                    Logger2.e("DBManager", "", e);
                }
            }
            // The flag is set last, and only when ProgramManager has that programme loaded.
            if (targetContent != null) {
                targetContent.setAppointment(isAppoint);
            }
            result = true;
        }

        return result;
    }

    /**
     * Shows the reminder on mainHandler unless channelName equals the name of
     * BaseLiveController.currentChannel, meaning that channel is already playing; an empty name or
     * no current channel still shows it, and a null programme shows nothing.
     */
    public static void postChannelTips(AppointmentService service, String channelName, ProgramContent programContent) {
        final ChannelGroupOuterClass.Channel currentChannel = BaseLiveController.currentChannel;
        Logger2.i("AppointmentService", ":" + currentChannel);
        if (programContent == null) {
            Logger2.d("AppointmentService", "Channel or program is null.");
        } else if (TextUtils.isEmpty(channelName) || currentChannel == null || !channelName.equals(currentChannel.getName())) {
            service.mainHandler.post(new ShowTipsRunnable(service, channelName, programContent));
        }
    }

    /**
     * Posts a ReplaceRunnable with both programmes and their channels; if either channel id is
     * unknown, nothing is posted or broadcast, so the caller gets no reply.
     */
    public static void replaceAppointment(AppointmentService service, ProgramContent newAppointment, ProgramContent oldAppointment) {
        final ChannelGroupOuterClass.Channel newChannel = LiveChannelManager.instance.getChannelById(newAppointment.getChannelId());
        final ChannelGroupOuterClass.Channel oldChannel = LiveChannelManager.instance.getChannelById(oldAppointment.getChannelId());
        if (newChannel == null || oldChannel == null) {
            Logger2.d("AppointmentService", "Channel or replaced channel is null.");
        }
        else {
            service.mainHandler.post(new ReplaceRunnable(service, newChannel, newAppointment, oldChannel, oldAppointment));
        }
    }
}
