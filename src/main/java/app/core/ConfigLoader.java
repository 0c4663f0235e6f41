package app.core;

import com.ralredor.tvcore.net.JsonUtil;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ralredor.tvcore.epg.Program;
import com.ralredor.tvcore.epg.ProgramContent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the EPG plugin loader and a single-thread executor. Tasks submitted to the executor run
 * one at a time, in order.
 */
public class ConfigLoader {

    /**
     * Plugin class and method names are stored Base64-encoded and decoded once when the class
     * loads.
     */
    public static final String pluginClassName=new String(Base64.decode("Y29tLmRpYW5zaGlqaWEuZXBnLkVwZ0FnZW50", Base64.NO_WRAP));
    public static final String alternateMethodName=new String(Base64.decode("Z2V0UmVjb21tZW5kRXBn", Base64.NO_WRAP));
    public static final String queryMethodName =new String(Base64.decode("Z2V0RXBn", Base64.NO_WRAP));

    public static final ConfigLoader instance;
    public static final ExecutorService executor;

    public Context context;
    public PluginInvoker pluginLoader;

    static {
        new String(Base64.decode("c2V0RGVidWc=", Base64.NO_WRAP));
        new String(Base64.decode("c2V0RHNqRXBnRG9tYWlu", Base64.NO_WRAP));
        instance = new ConfigLoader();
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * A holder handed to the loader with the list configuration it carries (ExitConfigHolder).
     */
    public interface ConfigCallback {
    }

    /**
     * Loads the EPG plugin; SplashInitTask runs it off the main thread (ThreadTaskRunner).
     */
    public void load() {
        initEpgPlugin();
    }

    /**
     * One program request of ProgramManager: the pending entry whose callbacks get the result,
     * and the channel and day (yyyyMMdd) asked for.
     */
    public static class EpgQuery implements Tag {
        public final ProgramManager manager;
        public final ProgramManager.PendingRequest request;
        public final String channelId;
        public final String date;
        public final Context context;

        public EpgQuery(ProgramManager manager, ProgramManager.PendingRequest request, String channelId,
                        String date, Context context) {
            this.manager = manager;
            this.request = request;
            this.channelId = channelId;
            this.date = date;
            this.context = context;
        }
    }

    /**
     * Parses the plugin's JSON answer and hands the program to the waiting callbacks on the
     * manager's main-thread handler. A null, blank or unparsable answer delivers a null program;
     * a parsed one is also kept in the manager's cache under ProgramManager.buildKey.
     */
    public static void dispatchResult(String result, EpgQuery query) {
        if (query == null) {
            return;
        }
        final ProgramManager manager = query.manager;
        final String key = ProgramManager.buildKey(query.channelId, query.date);
        Program program = null;
        if (result != null && result.trim().length() > 0) {
            try {
                program = JsonUtil.fromJson(result, Program.class);
            } catch (Exception ex) {
            }
            if (program != null) {
                if (program.getContent() != null && program.getContent().size() > 0) {
                    // Each content item is tagged with the requesting channel id.
                    for (ProgramContent programContent : program.getContent()) {
                        programContent.setChannelId(query.channelId);
                    }
                }
                if (manager.programs == null) {
                    manager.programs = new HashMap<>();
                }
                manager.programs.put(key, program);
            }
        }
        final List<ProgramManager.ProgramCallback> callbacks = query.request.callbacks;
        final Program loaded = program;
        manager.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                manager.cancelPending(key);
                if (callbacks == null) {
                    return;
                }
                for (ProgramManager.ProgramCallback callback : callbacks) {
                    if (callback != null) {
                        callback.onProgramLoaded(loaded);
                    }
                }
            }
        });
    }

    /**
     * The built-in plugin is extracted only when its module file is missing. Any failure is logged
     * and leaves pluginLoader null.
     */
    public final void initEpgPlugin() {
        try {
            File file;
            file = PluginUpgradeAgent.instance.getPluginFile(context, "epg");
            if (!file.exists()) {
                PluginUpgradeAgent.instance.extractBuiltIn(context, file, "epg");
            }

            pluginLoader = new PluginInvoker(context, pluginClassName, file);

        } catch (Throwable ex) {
            Log.e("Plugin", "EpgManager realInit", ex);
        }
    }

    /**
     * Fetches one channel's programs of one day through the plugin and dispatches the result.
     */
    public final class EpgTask implements Runnable {
        public final String channelId;
        public final String date;
        public final EpgQuery query;

        public EpgTask(String channelId, String date, EpgQuery query) {
            this.channelId = channelId;
            this.date = date;
            this.query = query;
        }

        @Override
        public final void run() {
            // With no plugin loaded, a null result is reported instead of failing.
            if (pluginLoader == null) {
                dispatchResult(null, query);
            } else {
                dispatchResult((String) pluginLoader.invoke(queryMethodName, context, channelId, date), query);
            }
        }
    }
}
