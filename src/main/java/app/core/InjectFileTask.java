package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.ralredor.tvcore.ugc.entity.InjectFileInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the channel file the server wants injected, checks its MD5, and merges its channels
 * into the custom channels as injected streams (type 4). The MD5 is kept so the same file is not
 * fetched again.
 */
public class InjectFileTask extends SafeAsyncTask2<Boolean> {
    public final InjectManager manager;
    public final InjectFileInfo info;
    /**
     * The check came after a login (true) or from the switch config (false).
     */
    public final boolean afterLogin;

    public InjectFileTask(InjectManager manager, InjectFileInfo info, boolean afterLogin) {
        this.manager = manager;
        this.info = info;
        this.afterLogin = afterLogin;
    }

    @Override
    public Boolean doInBackgroundSafely() {
        Context context = manager.context;
        String label = afterLogin ? "login" : "switch";
        if (TextUtils.isEmpty(info.getFileUrl())) {
            UserDefinedUtils.trackEventWithValue(context, "inject_file", "fail_no_url_" + label);
            return false;
        }
        File file = new File(StringUtils.getDataDir(context, "channel"), "inject_channel.data");
        Response response = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            response = NetLogUtils.client.newCall(new Request.Builder().url(info.getFileUrl()).get().build()).execute();
            if (!response.isSuccessful()) {
                UserDefinedUtils.trackEventWithValue(context, "inject_file", "fail_code_" + response.code() + "_" + label);
                return false;
            }
            in = response.body().byteStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            Logger2.error("InjectManager", "", e);
            UserDefinedUtils.trackEventWithValue(context, "inject_file", "fail_download_" + label);
            return false;
        } finally {
            StringUtils.closeQuietly(out);
            StringUtils.closeQuietly(in);
            if (response != null) {
                response.close();
            }
        }
        String md5 = StringUtils.fileMd5(file);
        if (!TextUtils.isEmpty(info.getFileMd5()) && !info.getFileMd5().equalsIgnoreCase(md5)) {
            UserDefinedUtils.trackEventWithValue(context, "inject_file", "fail_md5_" + label);
            file.delete();
            return false;
        }
        List<ChannelItem2> channels = UserDefinedUtils.readChannelFile(file);
        file.delete();
        if (!UserDefinedUtils.hasChannels(channels)) {
            UserDefinedUtils.trackEventWithValue(context, "inject_file", "fail_empty_" + label);
            return false;
        }
        UserDefinedUtils.applyTypeFlag(4, channels);
        UserDefinedUtils.importChannels(channels, 0, context);
        PrefStore prefs = CustomConfig.getInstance(context).prefs;
        prefs.editor.putString("inject_file_md5", info.getFileMd5() == null ? md5 : info.getFileMd5()).apply();
        prefs.editor.putInt("clear_import_state", 0).apply();
        InjectManager.injectSuccess = true;
        UserDefinedUtils.trackEventWithValue(context, "inject_file", "success_" + label);
        return true;
    }
}
