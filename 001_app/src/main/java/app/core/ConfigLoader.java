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
    public PluginLoader pluginLoader;

    static {
        new String(Base64.decode("c2V0RGVidWc=", Base64.NO_WRAP));
        new String(Base64.decode("c2V0RHNqRXBnRG9tYWlu", Base64.NO_WRAP));
        instance = new ConfigLoader();
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * The callback must be an EpgQueryParams, or the cast throws. A null or blank result posts a
     * null program to the waiting requests.
     */
    public static void dispatchResult(String result, EpgCallback callback) {
        if (callback == null) {
            return;
        }

        if (result == null || result.trim().length() == 0) {
            EpgQueryParams params = (EpgQueryParams) callback;
            EpgRepository repo = params.request.repository;
            String id = EpgRepository.cacheKey(params.channelId, params.programId);
            List<EpgRepository.EpgRequest> list = params.request.callbacks;
            repo.handler.post(
                    new EpgResultRunnable(repo, list, null, id));
            return;
        }

        EpgQueryParams params = (EpgQueryParams) callback;
        Program program = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                // Parse errors are swallowed and leave program null, which is then posted like an
                // empty result.
                program = JsonUtil.fromJson(result, Program.class);
            } catch (Exception ex) {}

            if (program != null) {
                if (program.getContent() != null
                        && program.getContent().size() > 0) {
                    // Each content item is tagged with the requesting channel id.
                    for (ProgramContent programContent : program.getContent()) {
                        programContent.setChannelId(params.channelId);
                    }
                }

                EpgRepository repo = params.request.repository;
                // The repository cache is created on the first parsed result.
                if (repo.cache == null) repo.cache = new HashMap<>();
                params.request.repository.cache.put(
                        EpgRepository.cacheKey(params.channelId, params.programId), program);

                // This cache is keyed by channel id alone. The repository cache uses the channel
                // and program id.
                EpgCacheManager.get(params.context)
                        .put(params.channelId, program);
            }
        }

        EpgRepository repo = params.request.repository;
        String id = EpgRepository.cacheKey(params.channelId, params.programId);
        List<EpgRepository.EpgRequest> list = params.request.callbacks;
        // Results reach the callbacks through the repository handler, not on the calling thread.
        repo.handler.post(
                new EpgResultRunnable(repo, list, program, id));
    }

    /**
     * The built-in plugin is extracted only when its module file is missing. Any failure is logged
     * and leaves pluginLoader null.
     */
    public final void initEpgPlugin() {
        try {
            File file;
            file = PluginManager.INSTANCE.getModuleFile(context, "epg");
            if (!file.exists()) {
                PluginManager.INSTANCE.extractBuiltIn(context, file, "epg");
            }

            pluginLoader = new PluginLoader(context, pluginClassName, file);

        } catch (Throwable ex) {
            Log.e("Plugin", "EpgManager realInit", ex);
        }
    }

    /**
     * Fetches EPG data through the plugin and dispatches the result.
     */
    public final class EpgTask implements Runnable {
        public final String programId;
        public final String channelId;
        public final EpgCallback callback;

        public EpgTask(String p, String c, EpgCallback cb) {
            this.programId = p;
            this.channelId = c;
            this.callback = cb;
        }

        @Override
        public final void run() {

            // With no plugin loaded, a null result is reported instead of failing.
            if (pluginLoader == null) {
                dispatchResult(null, callback);
            } else {
                dispatchResult((String) pluginLoader.invoke(queryMethodName, context, programId, channelId), callback);
            }
        }
    }
}
