/*
 * Wipes local user data and caches in a fixed order. Appointment alarms are cancelled from the
 * stored rows before those rows are deleted, and then three database tables are emptied in one
 * transaction. Next the files and disk cache directories are deleted, preference keys and files
 * are cleared, and the plugin clearing hooks are called; the image and HTTP disk caches are
 * cleared last. getInstance returns one shared instance but replaces the static appContext on
 * every call, so later work uses the most recent context. Failures in the image and HTTP cache
 * steps are ignored.
 */
package app.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.ralredor.tvcore.epg.AppointProgram;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvlive2.subscribe.AppointmentService;

import java.io.File;
import java.util.ArrayList;

public class CacheCleaner {
    public static CacheCleaner instance;
    public static Context appContext;

    public static CacheCleaner getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheCleaner.class) {
                if (instance == null) {
                    instance = new CacheCleaner();
                }
            }
        }
        appContext = context;
        return instance;
    }


    public void clearAllCaches() {
        // Must run before the delete below, because it reads the pending appointments from
        // appoint_program_content to find which alarms to cancel.
        clearAppointmentCache();
        AppointmentDb db = AppointmentDb.getInstance(appContext);
        // If any delete throws, endTransaction runs without setTransactionSuccessful, so all three
        // deletes roll back, and the exception ends clearAllCaches before the file and preference
        // steps.
        db.database.beginTransaction();
        try {
            db.database.execSQL("delete from appoint_program_content");
            db.database.execSQL("delete from channel_watching_info");
            db.database.execSQL("delete from wonderful_program_content");
            db.database.setTransactionSuccessful();
        } finally {
            db.database.endTransaction();
        }
        clearLocalAppCache();

        Logger2.info("CacheManager", "Clear completely");

        try {
            // Glide requires clearDiskCache to run off the main thread; RestartAppTask calls this
            // from its background step.
            Glide.get(appContext).clearDiskCache();
        } catch (Exception e) {
        }

        try {
            // The HTTP disk cache (filesDir/httpcache) of the shared client.
            if (NetLogUtils.client != null && NetLogUtils.client.cache() != null) {
                NetLogUtils.client.cache().evictAll();
            }
        } catch (Throwable t) {
        }
    }

    private void clearAppointmentCache() {
        AppointmentDb db = AppointmentDb.getInstance(appContext);
        ArrayList<AppointProgram> mAppointList = null;
        Cursor cursor = null;
        try {
            // Each row is turned into a program by readProgram. An SQL error is logged and leaves
            // the list null, so no alarms are cancelled.
            cursor = db.database.rawQuery("select * from appoint_program_content", null);
            if (cursor != null && cursor.getCount() > 0) {
                mAppointList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    mAppointList.add(db.readProgram(cursor));
                }
            }
        } catch (SQLException e) {
            Logger2.error("DBManager", "", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (mAppointList != null) {
            for (AppointProgram program : mAppointList) {
                if (program == null || program.getProgramContent() == null) {
                    // Skips entries without content; later entries are still cancelled.
                    continue;
                }
                long now = AppConfigManager.instance.getServerTimeMillis();
                ProgramContent programContent = program.getProgramContent();
                // Programs that have started by server time are skipped, because their alarm has
                // already fired; a start time equal to now is still cancelled.
                if (now > programContent.getStartTime()) {
                    continue;
                }
                Intent intent = new Intent(appContext, AppointmentService.class);
                intent.setAction("action_show_appointment_tips");
                intent.putExtra("param_program", programContent);
                intent.putExtra("param_channel_name", program.getChannelName());
                // Cancelling matches an alarm only if the intent has the same component and action
                // and the same request code, AppointmentService's hash of channel, start time and
                // title. Extras are ignored in the match.
                PendingIntent pendingIntent = PendingIntent.getService(appContext,
                        (programContent.getChannelId() + "_" + programContent.getStartTime() + "_"
                                + programContent.getTitle()).hashCode(), intent, PendingIntent.FLAG_ONE_SHOT);
                AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);
            }
        }
    }

    private void clearLocalAppCache() {
        File appCacheDir = appContext.getFilesDir();
        if (appCacheDir != null) {
            StringUtils2.deleteFile(appCacheDir);
        }
        File cacheDir = StringUtils2.getDiskCacheDir(appContext, null);
        if (cacheDir != null) {
            StringUtils2.deleteFile(cacheDir);
        }

        // Removes only these three keys; the other entries of the store stay.
        SettingsHolder settings = SettingsHolder.instance;
        if (settings.store != null) {
            settings.store.editor.remove("install_time").apply();
            settings.store.editor.remove("launch_times").apply();
            settings.store.editor.remove("watch_duration").apply();
        }

        clearDefaultPrefs();
        clearConfigPrefs();
        clearCachedPrefs();
        invokePlugin("clearPlayData");
        PluginInvoker2.clearChannelDecode();
        invokePlugin("clearDefaultDecode");
        clearPreferences("DISPLAY_CONFIG");
        clearOfflineProgramPrefs();
        clearNewChatListDataPrefs();
        clearCustomConfigPrefs();
        clearPreferences("SYSTEM_INFO");
        clearPreferences("SWITCH_CONFIG");
        clearPreferences("USER_INFO_CONFIG");
        clearBottomDialogConfigPrefs();
        clearPlayConfigPrefs();
        clearPreferences("CHANEL_MANAGER");
    }

    // Calls a static no-argument method of the loaded plugin class, if any
    private void invokePlugin(String methodName) {
        // Does nothing when no plugin or plugin class is loaded. A failing call is logged and
        // swallowed, so the remaining clearing steps still run.
        PluginHolder plugin = PluginInvoker2.pluginHolder;
        if (plugin != null) {
            Class<?> pluginClass = plugin.pluginClass;
            if (pluginClass != null) {
                try {
                    AppUtils.invokeMethod(null, pluginClass, methodName, new Object[0]);
                } catch (Throwable t) {
                    Log.e("PluginInvoker", "", t);
                }
            }
        }
    }

    private void clearBottomDialogConfigPrefs() {
        clearPreferences("BOTTOM_DIALOG_CONFIG");
    }


    private void clearDefaultPrefs() {
        // The default preferences file is named after the app key with the suffix _preferences.
        String prefFileName = AppConfig.appKey + "_preferences";
        clearPreferences(prefFileName);
    }

    private void clearOfflineProgramPrefs() {
        clearPreferences("offline_program_recommend");
    }

    private void clearNewChatListDataPrefs() {
        clearPreferences("NEW_TIP_RECORD");
    }


    private void clearCustomConfigPrefs() {
        clearPreferences("CUSTOM_CONFIG");
    }


    private void clearConfigPrefs() {
        clearPreferences("CONFIG");
        clearPreferences("LIVE_CONFIG");
        clearPreferences("LIVE_CONFIG");
    }

    private void clearCachedPrefs() {
        clearPreferences("FAVORITE");
        clearPreferences("DOWNLOAD_START_AD");
        clearPreferences("END_AD");
    }

    private void clearPlayConfigPrefs() {
        clearPreferences("PLAY_CONFIG");
    }

    public final void clearPreferences(String prefFileName) {
        // apply writes to disk asynchronously.
        appContext.getSharedPreferences(prefFileName, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
