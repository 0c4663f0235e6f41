/*
 * Static helpers for user-defined channel lists, Glide image loading, ad jumps, overlay tasks and
 * analytics events. Channel lists travel as text lines of name, URL and type: parseChannelLine
 * turns one line into a one-stream channel, readChannelFile and fetchChannelList read whole files
 * or HTTP responses, mergeChannelLists, mergeStreamTypes and dedupeChannelStreams fold channels by
 * name and streams by URL, and saveChannels writes them back before applyChannelList hands them to
 * the channel managers. The overlay task helpers share currentTask and taskRegistry, and runTask
 * stops the current task before starting another. Ad jump getters read strings from an AdJump's
 * value map and fall back to empty strings or -1.
 */
package app.core;

import android.support.v4.content.LocalBroadcastManager;

import com.ralredor.tvcore.net.JsonUtil;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.ralredor.analytics.Moneyball;
import com.ralredor.tvcore.R;
import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.login.favorite.entity.FavoriteInfo;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.tea.TeaTracker;
import com.ralredor.tvcore.ugc.entity.ReadResultChannel;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDefinedUtils {

    public static RequestOptions imageOptions;
    public static RequestOptions thumbOptions;

    public static ServiceConnection serviceConnection;

    public static Animation fadeInAnimation;
    public static Animation fadeOutAnimation;
    public static Animation slideOutAnimation;

    /**
     * The task last accepted by runTask; it is the one compared against for priority, and stopTask
     * clears it only when that same task is stopped.
     */
    public static OverlayTask currentTask;
    /**
     * Tasks keyed by their id, created on the first registerTask; registering a second task with
     * the same id replaces the first.
     */
    public static Map<String, OverlayTask> taskRegistry;

    /**
     * Sums file lengths under the path recursively. A plain file gives its own length because
     * listFiles returns null for it, and a null or missing path gives 0. A folder holding a
     * 10-byte file and a subfolder with a 5-byte file gives 15.
     */
    public static long directorySize(File file) {
        long size = 0;
        if (file != null && file.exists()) {
            File[] files = file.listFiles();
            if (files == null) {
                return file.isFile() ? file.length() : size;
            }
            for (File child : files) {
                if (child.isFile()) {
                    size += child.length();
                } else {
                    size += directorySize(child);
                }
            }
        }
        return size;
    }

    /**
     * Sends a Umeng event carrying one value; a null or empty event name sends nothing.
     */
    public static void trackEventWithValue(Context context, String eventName, String value) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        MobclickAgent.onEvent(context, eventName, value);
    }

    /**
     * Where the quick settings were last opened from ("menu": the settings centre).
     */
    public static String eventSource;

    public static void setEventSource(String source) {
        eventSource = source;
    }

    /**
     * Where the channel about to play was chosen ("menu": the channel menu).
     */
    public static String playSource;

    public static void setPlaySource(String source) {
        playSource = source;
    }

    /**
     * Same as trackEventWithValue but without a value.
     */
    public static void trackEvent(Context context, String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        MobclickAgent.onEvent(context, eventName);
    }

    /**
     * Returns a File named filePath inside the "rui" folder of external storage, or null for an
     * empty path, missing storage or any exception.
     */
    public static File getExternalFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File externalFile = null;
        try {
            File file = Environment.getExternalStorageDirectory();
            if (file == null) {
                return externalFile;
            }

            // The folder is created and given permissions only when it is missing; the File is
            // built whether or not mkdirs succeeded, so callers check existence themselves.
            File parent = new File(file.getAbsolutePath(), "rui");
            if (!parent.exists()) {
                parent.mkdirs();
                parent.setWritable(true);
                parent.setReadable(true);
                parent.setExecutable(true);
            }
            externalFile = new File(parent, filePath);
        } catch (Exception ex) {
        }
        return externalFile;
    }

    /**
     * Grants read, write and execute to all users rather than just the owner, since ownerOnly is
     * false. The && chain stops at the first call that fails, so later permissions are then not
     * attempted; a missing file gives false without any change.
     */
    public static boolean makeFullyAccessible(File file) {
        if (!file.exists()) {
            return false;
        }
        boolean result = true;
        result = result && file.setReadable(true, false);
        result = result && file.setWritable(true, false);
        result = result && file.setExecutable(true, false);
        return result;
    }

    /**
     * Reads a whole text file with line breaks dropped, so a file of "ab" and "cd" on two lines
     * gives "abcd". A null or missing file gives "", and a read error gives whatever was read
     * before it.
     */
    public static String readFileToString(File file) {
        String content = "";
        if (file == null || !file.exists()) {
            NetLogUtils.logError("PermanentUtils", "no uuid file");
            return content;
        }
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        StringBuffer stringBuffer = new StringBuffer();
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }
        } catch (Exception ex) {
            Logger2.warn("PermanentUtils", ex.getMessage());
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (Exception ex) {
            }
        }
        content = stringBuffer.toString();
        return content;
    }

    /**
     * Writes the text as UTF-8, replacing any earlier content; null or empty text leaves an empty
     * file. The parent folder is created first when missing, and write errors are only logged.
     */
    public static void writeStringToFile(String content, File file) {
        if (file == null) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        byte[] byteArray = content.getBytes(Charset.forName("UTF-8"));
        if (byteArray == null) {
            return;
        }
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            fileOutputStream = new FileOutputStream(file);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            bufferedOutputStream.write(byteArray);
        } catch (Exception ex) {
            Logger2.warn("PermanentUtils", ex.getMessage());
        } finally {
            try {
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Returns null for a null, missing or non-regular file or on an exception; otherwise the
     * channels parsed line by line, which may be an empty list.
     */
    public static ArrayList<ChannelItem2> readChannelFile(File file) {
        if (file == null || !file.exists() || !file.isFile()) {
            return null;
        }
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            // 默认文件的编码格式都是utf8
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            return readChannelsFrom(inputStreamReader);
        } catch (Exception e) {
            Logger2.error("UserDefinedUtils", "", e);
        } finally {
            // readChannelsFrom already closes its reader; closing the raw stream here also covers
            // a failure while building the reader.
            IoUtils.closeQuietly(inputStream);
        }
        return null;
    }

    /**
     * Concatenates the channels of every readable file in order and marks each of their streams
     * with type bit 1. Stays null when no file yields a channel, and applyTypeFlag ignores the
     * null.
     */
    public static ArrayList<ChannelItem2> loadChannelFiles(List<File> list) {
        ArrayList<ChannelItem2> result = null;
        if (list != null && list.size() > 0) {
            for (File file : list) {
                if (file == null || !file.exists() || !file.isFile()) {
                    continue;
                }
                ArrayList<ChannelItem2> entries = readChannelFile(file);
                if (entries == null || entries.size() <= 0) {
                    continue;
                }
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.addAll(entries);
            }
        }
        applyTypeFlag(1, result);
        return result;
    }

    /**
     * Produces "id:name", the form parseFavoriteInfo reads back; null gives "".
     */
    public static String favoriteToString(FavoriteInfo favorite) {
        if (favorite == null) {
            return "";
        }
        return favorite.getChannelId() + ":" + favorite.getChannelName();
    }

    /**
     * The saved channel list that importChannels reads, merges into and rewrites.
     */
    public static File getChannelFile(Context context) {
        File cacheDir = StringUtils.getDataDir(context, "channel");
        return new File(cacheDir, "user_defined_channel.data");
    }

    /**
     * The file mergeAndSaveChannels writes; it sits in the same data folder as the saved channel
     * list.
     */
    public static File getImportChannelFile(Context context) {
        File cacheDir = StringUtils.getDataDir(context, "channel");
        return new File(cacheDir, "user_defined_import_channel.data");
    }

    /**
     * ORs the flag into each stream's type, so type 2 with flag 1 becomes 3, and a second call
     * with the same flag changes nothing. Null channels and streams are skipped.
     */
    public static void applyTypeFlag(int flag, List<ChannelItem2> channels) {
        if (!hasChannels(channels)) {
            return;
        }
        // 给每个频道源加上type
        for (ChannelItem2 channel : channels) {
            if (channel == null) {
                continue;
            }
            List<StreamEntry2> streams = channel.streams;
            if (streams == null || streams.size() <= 0) {
                continue;
            }
            for (StreamEntry2 stream : streams) {
                if (stream == null) {
                    continue;
                }
                stream.type = stream.type | flag;
            }
        }
    }

    /**
     * A null fragment leaves no Glide manager, so loadResourceInto returns without loading, and
     * since no listener is passed nothing is reported.
     */
    public static void showPaymentPlaceholder(Fragment fragment, int resIdRes, ImageView imageView) {
        if (fragment == null) {
            loadResourceInto(null, resIdRes, imageView, null, null);
            return;
        }
        loadResourceInto(Glide.with(fragment), resIdRes, imageView, null, null);
    }

    /**
     * With a null context the listener still gets onStart and then onLoadFailed with null
     * arguments.
     */
    public static void loadImageWithListener(Context context, String url, ImageView imageView, ImageLoadListener listener) {
        if (context == null) {
            loadImageInto(null, null, url, imageView, listener);
            return;
        }
        loadImageInto(Glide.with(context), null, url, imageView, listener);
    }

    public static void loadImageWithOptions(Context context, String url, ImageView imageView, ImageLoadOptions config) {
        if (context == null) {
            loadImageWithOptions(null, url, imageView, config, null);
            return;
        }
        loadImageWithOptions(Glide.with(context), url, imageView, config, null);
    }

    /**
     * A null config loads with no extra options; otherwise a fitCenter request with the config's
     * disk cache strategy is built.
     */
    public static void loadImageWithOptions(RequestManager requestManager, String url, ImageView imageView, ImageLoadOptions config, ImageLoadListener listener) {
        if (config == null) {
            loadImageInto(requestManager, null, url, imageView, listener);
            return;
        }
        RequestOptions options = new RequestOptions();
        options.fitCenter().diskCacheStrategy(config.diskCacheStrategy);
        // Decode format and transformation are applied only when set, so Glide's defaults stay
        // otherwise.
        if (config.decodeFormat != DecodeFormat.DEFAULT) {
            options.format(config.decodeFormat);
        }
        if (config.transformation != null) {
            options.transform(config.transformation);
        }
        if (config.overrideHeight != null) {
            options.placeholder(config.overrideHeight);
        }
        if (config.overrideWidth != null) {
            options.error(config.overrideWidth);
            options.fallback(config.overrideWidth);
        }
        loadImageInto(requestManager, options, url, imageView, listener);
    }

    /**
     * onStart always fires first. A missing manager, view or resource id then gives
     * onLoadFailed(null, null, null, false) and no load; otherwise the load runs later from the
     * view's message queue.
     */
    public static void loadResourceInto(RequestManager requestManager, Integer resIdRes, ImageView imageView, RequestOptions requestOptions, ImageLoadListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        if (requestManager == null || imageView == null || resIdRes == null) {
            if (listener != null) {
                listener.onLoadFailed(null, null, null, false);
            }
            return;
        }
        imageView.post(new ResourceImageLoader(requestManager, resIdRes, listener, requestOptions, imageView));
    }

    /**
     * Like loadResourceInto, but a null url is not rejected here, and the view is made visible
     * right away, before the posted load runs when called on the UI thread.
     */
    public static void loadImageInto(RequestManager requestManager, RequestOptions requestOptions, String url, ImageView imageView, ImageLoadListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        if (requestManager == null || imageView == null) {
            if (listener != null) {
                listener.onLoadFailed(null, null, null, false);
            }
            return;
        }
        imageView.post(new GlideImageLoader(requestManager, url, listener, requestOptions, imageView));
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * The label of an apk download: md5, apk name and size joined, so that one file gets one task.
     */
    public static String buildChannelId(String md5, String apkName, long apkSize) {
        // md5 "ab", name "x.apk" and size 100 give "ab_x.apk_100".
        return md5 + "_" + apkName + "_" + apkSize;
    }

    /**
     * Returns -1 when the jump, its map or the "apkSize" value is missing or not a number, since
     * parseLong throws on null too; "1024" gives 1024.
     */
    public static long getApkSize(AdJump adJump) {
        long apkSize = -1;
        try {
            if (adJump != null && adJump.getValue() != null) {
                apkSize = Long.parseLong(adJump.getValue().get("apkSize"));
            }
        } catch (Exception ignore) {
        }
        return apkSize;
    }

    /**
     * This getter and the string getters after it return the value under their key in the jump's
     * value map, or "" when the jump, map or key is missing, so callers never see null.
     */
    public static String getApkName(AdJump adJump) {
        String apkName = adJump != null && adJump.getValue() != null ? adJump.getValue().get("apkName") : "";
        return apkName != null ? apkName : "";
    }

    public static String getApkUrl(AdJump adJump) {
        String apkUrl = adJump != null && adJump.getValue() != null ? adJump.getValue().get("apkUrl") : "";
        return apkUrl != null ? apkUrl : "";
    }

    public static String getApkMd5(AdJump adJump) {
        String apkMd5 = adJump != null && adJump.getValue() != null ? adJump.getValue().get("apkMD5") : "";
        return apkMd5 != null ? apkMd5 : "";
    }

    /**
     * 0 for a null jump.
     */
    public static int getJumpType(AdJump adJump) {
        return adJump == null ? 0 : adJump.getType();
    }

    /**
     * -1 when missing or unparsable; launchAdJump acts only on 1 and 2.
     */
    public static int getLaunchType(AdJump adJump) {
        int launchType = -1;
        try {
            if (adJump != null && adJump.getValue() != null) {
                launchType = Integer.parseInt(adJump.getValue().get("apkLauType"));
            }
        } catch (Exception ignore) {
        }
        return launchType;
    }

    public static String getApkLaunchAction(AdJump adJump) {
        String action = adJump != null && adJump.getValue() != null ? adJump.getValue().get("apkLauAction") : "";
        return action != null ? action : "";
    }

    public static String getApkLaunchParam(AdJump adJump) {
        String param = adJump != null && adJump.getValue() != null ? adJump.getValue().get("apkLauParam") : "";
        return param != null ? param : "";
    }

    public static String getChannelCode(AdJump adJump) {
        String channelCode = adJump != null && adJump.getValue() != null ? adJump.getValue().get("channelCode") : "";
        return channelCode != null ? channelCode : "";
    }

    public static String getMenuId(AdJump adJump) {
        String menuId = adJump != null && adJump.getValue() != null ? adJump.getValue().get("menuId") : "";
        return menuId != null ? menuId : "";
    }

    /**
     * Carries out a jump given as its JSON text (an AdJump), as the ad jumps are; false for an
     * empty or unreadable one.
     */
    public static boolean launchJump(String jump, Context context, String from) {
        if (TextUtils.isEmpty(jump) || context == null) {
            return false;
        }
        AdJump adJump;
        try {
            adJump = JsonUtil.fromJson(jump, AdJump.class);
        } catch (Exception e) {
            return false;
        }
        // The false argument and from go unchanged to AdManager.handleJump, whose result is
        // returned.
        return adJump != null && AdManager.handleJump(context, adJump, false, from);
    }

    /**
     * Opens the app named by the jump's apkName. Type 1 starts an activity by action and data URI,
     * type 2 by action with string extras; for any other type, when no activity in that package
     * matches, or on an exception, it falls back to launching the package by name. Returns false
     * only for a null context or jump.
     */
    public static boolean launchAdJump(Context context, AdJump adJump, String url, String from) {
        if (context == null || adJump == null) {
            return false;
        }
        try {
            Intent intent = null;
            if (getLaunchType(adJump) == 1) {
                String param = getApkLaunchParam(adJump);
                String uri = "";
                if (!TextUtils.isEmpty(param)) {
                    try {
                        // The "uri" value comes from the param JSON; a missing key leaves uri
                        // null, and Uri.parse then throws into the outer catch, which leads to the
                        // fallback launch.
                        Map<String, String> values = (Map<String, String>) JsonUtil.parse(param);
                        uri = values.get("uri");
                    } catch (Exception ignore) {
                    }
                }
                intent = new Intent(getApkLaunchAction(adJump), Uri.parse(uri));
                // NEW_TASK is needed because the context may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(getApkName(adJump));
                // setPackage limits the query to the jump's app, so zero matches means that app
                // cannot handle the action.
                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
                if (list.size() > 0) {
                    Analytics.trackApkLaunch(getApkName(adJump), from);
                    context.startActivity(intent);
                    return true;
                }
            } else if (getLaunchType(adJump) == 2) {
                intent = new Intent(getApkLaunchAction(adJump));
                Bundle bundle = new Bundle();
                String param = getApkLaunchParam(adJump);
                if (!TextUtils.isEmpty(param)) {
                    try {
                        // Every key and value of the param JSON object becomes a string extra; an
                        // unparsable param leaves the bundle empty.
                        Map<String, String> values = (Map<String, String>) JsonUtil.parse(param);
                        Set<String> keySet = values.keySet();
                        for (String key : keySet) {
                            bundle.putString(key, values.get(key));
                        }
                    } catch (Exception ignore) {
                    }
                }
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setPackage(getApkName(adJump));
                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
                if (list.size() > 0) {
                    Analytics.trackApkLaunch(getApkName(adJump), from);
                    context.startActivity(intent);
                    return true;
                }
            }
        } catch (Exception ignore) {
        }
        // Reached for other launch types, no matching activity, or any exception. A non-empty url
        // is passed as the "channel_id" extra, and true is returned whichever launch call runs.
        Analytics.trackApkLaunch(getApkName(adJump), from);
        if (!TextUtils.isEmpty(url)) {
            Bundle adMap = new Bundle();
            adMap.putString("channel_id", url);
            AppUtils.launchAppWithExtras(context, getApkName(adJump), adMap);
        } else {
            AppUtils.launchApp(context, getApkName(adJump));
        }
        return true;
    }

    /**
     * Writes one "name,url,type" line per stream, the format parseChannelLine reads back, so a
     * channel with three streams becomes three lines that dedupeChannelStreams later folds
     * together again. Channels without a name or streams and streams without a URL are left out.
     */
    public static void saveChannels(List<ChannelItem2> channels, File file) {
        StringBuilder contentBuilder = new StringBuilder();
        if (hasChannels(channels)) {
            for (ChannelItem2 channelEntry : channels) {
                if (channelEntry == null || TextUtils.isEmpty(channelEntry.name)) {
                    continue;
                }
                List<StreamEntry2> streams = channelEntry.streams;
                if (streams == null || streams.size() <= 0) {
                    continue;
                }
                for (StreamEntry2 stream : channelEntry.streams) {
                    if (!TextUtils.isEmpty(stream.url)) {
                        contentBuilder.append(channelEntry.name);
                        contentBuilder.append(",");
                        contentBuilder.append(stream.url);
                        contentBuilder.append(",");
                        contentBuilder.append(stream.type);
                        contentBuilder.append("\n");
                    }
                }
            }
        }
        try {
            // When nothing is left to write the file is deleted, so the next readChannelFile
            // returns null instead of an empty list.
            if (TextUtils.isEmpty(contentBuilder.toString())) {
                file.delete();
                return;
            }
            StringUtils.writeToFile(contentBuilder.toString(), file);
        } catch (Exception ex) {
            Logger2.error("UserDefinedUtils", "", ex);
        }
    }

    /**
     * Writes the same line format as saveChannels but also prunes the list in place: streams that
     * are null or have no URL are removed, and so are channels left with none. Nothing is written
     * for a null or empty list.
     */
    public static void saveImportChannels(List<ChannelItem2> channels, File file) {
        if (channels != null && channels.size() > 0) {
            Iterator<ChannelItem2> channelIterator = channels.iterator();
            StringBuilder contentBuilder = new StringBuilder();
            while (channelIterator.hasNext()) {
                ChannelItem2 channelEntry = channelIterator.next();
                if (channelEntry != null) {
                    List<StreamEntry2> streams = channelEntry.streams;
                    if (streams != null && streams.size() > 0) {
                        int streamCount = channelEntry.getStreamCount();
                        Iterator<StreamEntry2> streamIterator = channelEntry.streams.iterator();
                        while (streamIterator.hasNext()) {
                            StreamEntry2 stream = streamIterator.next();
                            if (stream != null && !TextUtils.isEmpty(stream.url)) {
                                contentBuilder.append(channelEntry.name);
                                contentBuilder.append(",");
                                contentBuilder.append(stream.url);
                                contentBuilder.append(",");
                                contentBuilder.append(stream.type);
                                contentBuilder.append("\n");
                                continue;
                            }
                            // 去掉无效的源
                            streamIterator.remove();
                            // streamCount starts at getStreamCount() and drops by one per removed
                            // stream; the channel is removed once it reaches zero or below.
                            streamCount--;
                        }
                        if (streamCount <= 0) {
                            channelIterator.remove();
                        }
                        continue;
                    }
                }
                // Reached for a null channel or one with no streams.
                channelIterator.remove();
            }
            try {
                // Runs even when every channel was pruned, which leaves an empty file.
                StringUtils.writeToFile(contentBuilder.toString(), file);
            } catch (Exception ex) {
                Logger2.error("UserDefinedUtils", "", ex);
            }
        }
    }

    /**
     * Stores the OR of all stream types under "custom_channel_type"; streams of type 1 and 2 give
     * 3. An empty list returns early and keeps the earlier value.
     */
    public static void saveCustomChannelType(List<ChannelItem2> channels, Context context) {
        if (!hasChannels(channels)) {
            return;
        }
        int sum = 0;
        for (ChannelItem2 channel : channels) {
            if (channel == null) {
                continue;
            }
            List<StreamEntry2> streams = channel.streams;
            if (streams == null || streams.size() <= 0) {
                continue;
            }
            for (StreamEntry2 stream : streams) {
                if (stream == null) {
                    continue;
                }
                sum = sum | stream.type;
            }
        }
        CustomConfig.getInstance(context).prefs.editor.putInt("custom_channel_type", sum).apply();
    }

    public static boolean hasChannels(List<ChannelItem2> channels) {
        return channels != null && channels.size() > 0;
    }

    /**
     * Numbers channels in list order from 9000 up, skipping nulls, so [A, null, B] gives A 9000
     * and B 9001.
     */
    public static void assignChannelNumbers(List<ChannelItem2> channels) {
        int number = 9000;
        for (ChannelItem2 channel : channels) {
            if (channel == null) {
                continue;
            }
            channel.number = number;
            number++;
        }
    }

    /**
     * Both share codes are set to "" through separate edits.
     */
    public static void clearShareCodes(Context context) {
        CustomConfig.getInstance(context).prefs.editor.putString("set_share_code", "").apply();
        CustomConfig.getInstance(context).prefs.editor.putString("my_share_code", "").apply();
    }

    public static void loadImage(Context context, int resIdRes, ImageView imageView) {
        if (context == null) {
            loadResourceInto(null, resIdRes, imageView, null, null);
            return;
        }
        loadResourceInto(Glide.with(context), resIdRes, imageView, null, null);
    }

    /**
     * Never returns null: lines that do not parse are skipped, and on a read error the channels
     * read so far are returned. Both the given reader and its buffered wrapper are closed.
     */
    public static ArrayList<ChannelItem2> readChannelsFrom(InputStreamReader inputStreamReader) {
        BufferedReader bufferedReader = null;
        ArrayList<ChannelItem2> channels = new ArrayList<>();
        try {
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                ChannelItem2 channelEntry = parseChannelLine(line);
                if (channelEntry != null) {
                    channels.add(channelEntry);
                }
            }
        } catch (Exception ex) {
            Logger2.error("UserDefinedUtils", "", ex);
        } finally {
            IoUtils.closeQuietly(inputStreamReader);
            IoUtils.closeQuietly(bufferedReader);
        }
        return channels;
    }

    /**
     * Turns "name,url[,...,type]" into a channel with one stream at index 0. Empty lines, lines
     * starting with "#", lines with fewer than two fields and lines with an empty name or URL give
     * null.
     */
    public static ChannelItem2 parseChannelLine(String line) {
        if (TextUtils.isEmpty(line)) {
            return null;
        }
        if (line.startsWith("#")) {
            return null;
        }
        // 关于第一个字符是特殊字符的处理
        if (line.startsWith("\ufeff")) {
            line = line.replace("\ufeff", "");
        }
        // Only the second field is taken as the URL and it is not trimmed, while the name is.
        String[] elements = line.split(",");
        // 长度小于2的数据直接放弃
        if (elements == null || elements.length < 2) {
            return null;
        }
        if (TextUtils.isEmpty(elements[0].trim()) || TextUtils.isEmpty(elements[1])) {
            return null;
        }
        ChannelItem2 channelEntry = new ChannelItem2();
        channelEntry.name = elements[0].trim();
        String url = elements[1];
        int streamTypes = 0;
        // The type comes from the last field: "A,u" gives 0, "A,u,5" gives 5, "A,u,x,5" also gives
        // 5, and "A,u,abc" logs and gives 0.
        if (elements.length <= 2 || TextUtils.isEmpty(elements[elements.length - 1])) {
            streamTypes = 0;
        } else {
            try {
                streamTypes = Integer.parseInt(elements[elements.length - 1]);
            } catch (NumberFormatException ex) {
                streamTypes = 0;
                Logger2.error("UserDefinedUtils", "", ex);
            }
        }

        // 把 url 加入到频道中去
        if (!TextUtils.isEmpty(url)) {
            if (channelEntry.streams == null) {
                channelEntry.streams = new ArrayList<>();
            }
            StreamEntry2 streamEntry = new StreamEntry2();
            streamEntry.url = url;
            channelEntry.streams.add(0, streamEntry);
        }
        // 添加频道类型
        if (channelEntry.streams != null && channelEntry.streams.size() > 0 && channelEntry.streams.get(0) != null) {
            channelEntry.streams.get(0).type = streamTypes;
        }
        Uri.parse(elements[1]);

        return channelEntry;
    }

    public static void registerTask(OverlayTask task) {
        if (taskRegistry == null) {
            taskRegistry = new HashMap<>();
        }
        taskRegistry.put(task.id, task);
    }

    public static OverlayTask getTaskById(String taskId) {
        return taskRegistry == null ? null : taskRegistry.get(taskId);
    }

    /**
     * Accepts the task when none is current, when its priority is 1, or when its priority is
     * numerically lower than the current one's. With current priority 3, priority 2 is accepted
     * and 3 or 4 rejected; 1 replaces even another 1. The previous task is stopped before the new
     * one starts.
     */
    public static boolean runTask(OverlayTask overlayTask) {
        if (overlayTask == null) {
            return false;
        }
        if (currentTask != null && (overlayTask.priority != 1 && overlayTask.priority >= currentTask.priority)) {
            return false;
        }
        stopTask(currentTask);
        currentTask = overlayTask;
        boolean runResult = false;
        try {
            runResult = overlayTask.start();
        } catch (Exception ignore) {
        }
        // running becomes true even when start returned false or threw, so a later stopTask still
        // calls stop.
        overlayTask.running = true;
        return runResult;
    }

    /**
     * Returns false for null and true when the task was not running; otherwise the result of stop,
     * with running cleared even if stop throws.
     */
    public static boolean stopTask(OverlayTask overlayTask) {
        if (overlayTask == null) {
            return false;
        }
        if (currentTask == overlayTask) {
            currentTask = null;
        }
        if (overlayTask.running) {
            boolean stopResult = false;
            try {
                stopResult = overlayTask.stop();
            } catch (Exception ignore) {
            }
            overlayTask.running = false;
            return stopResult;
        }
        return true;
    }

    /**
     * Unknown ids give false through the null check in stopTask.
     */
    public static boolean stopTaskById(String taskId) {
        OverlayTask overlayTask = getTaskById(taskId);
        return stopTask(overlayTask);
    }

    // 为空时用前缀和数字生成哈希值
    public static String idOrHash(String id, String prefix, long number) {
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        // Prefix "p" and number 12 give the MD5 of "p12".
        return StringUtils2.md5(prefix + number);
    }

    public static FavoriteInfo parseFavoriteInfo(String fav) {
        if (TextUtils.isEmpty(fav)) {
            return null;
        }
        // Splits at the first colon only, so "7:A:B" gives name "A:B".
        String[] array = fav.split(":", 2);
        // An empty name is rejected, but an empty id is not, so ":A" gives id "" and name "A".
        if (array == null || array.length < 2 || array[1].isEmpty()) {
            return null;
        }
        FavoriteInfo favoriteInfo = new FavoriteInfo();
        favoriteInfo.setChannelId(array[0]);
        favoriteInfo.setChannelName(array[1]);
        return favoriteInfo;
    }

    public static FavoriteInfo channelToFavorite(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return null;
        }
        FavoriteInfo favoriteInfo = new FavoriteInfo();
        favoriteInfo.setChannelId(channel.getId());
        favoriteInfo.setChannelName(channel.getName());
        return favoriteInfo;
    }

    /**
     * Downloads a channel list over HTTP GET and parses it line by line. Returns null only when no
     * connection could be opened; otherwise a result whose channel list stays null when no line
     * parsed, with counts of parsed lines and of distinct names. A limit of zero or below means no
     * limit.
     */
    public static ReadResultChannel fetchChannelList(String url, long netSize, ProgressPoster progressPoster, int streamSourceCountLimit, int channelCountLimit) {
        ArrayList<ChannelItem2> result = null;
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        HashSet<String> channelIds = new HashSet<>();
        int total = 0;
        int lastPosterNumber = 0;
        int downloadPosterNumber = 0;
        int streamSourceCount = 0;
        try {
            urlConnection = HttpUtils.openConnection(url, "GET", null);
            if (urlConnection == null) {
                return null;
            }
            inputStream = urlConnection.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            // The url parameter is reused to hold each line once the connection is open.
            while ((url = bufferedReader.readLine()) != null) {
                // Two bytes are added per line for the line break, so byte totals only approximate
                // the response size.
                total += url.getBytes().length + 2;
                Logger2.debug("UserDefinedUtils", total + "," + netSize);
                if (netSize > 0 && progressPoster != null) {
                    // With netSize 1000, reaching 50 bytes reports 5; the poster is called only
                    // when the whole percent changes.
                    downloadPosterNumber = (int) (total / (double) netSize * 100);
                    if (lastPosterNumber != downloadPosterNumber) {
                        progressPoster.onProgress(downloadPosterNumber);
                        lastPosterNumber = downloadPosterNumber;
                    }
                }
                ChannelItem2 channelEntry = parseChannelLine(url);
                if (channelEntry == null) {
                    continue;
                }
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.add(channelEntry);
                // Distinct names, not ids, are counted for the channel limit.
                channelIds.add(channelEntry.name);
                ++streamSourceCount;
                // Each parsed line is one stream source; reading stops as soon as either limit is
                // reached.
                if (streamSourceCountLimit > 0 && streamSourceCount >= streamSourceCountLimit) {
                    break;
                }
                if (channelCountLimit > 0 && channelIds.size() >= channelCountLimit) {
                    break;
                }
            }
        } catch (IOException io) {
            Logger2.error("UserDefinedUtils", "io", io);
        } catch (Exception e) {
            Logger2.error("UserDefinedUtils", "ex", e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(bufferedReader);
        }
        // Built even after an error, holding whatever was read before it.
        ReadResultChannel readResultChannel = new ReadResultChannel();
        readResultChannel.setChannels(result);
        readResultChannel.setStreamSize(streamSourceCount);
        readResultChannel.setChannelSize(channelIds.size());
        return readResultChannel;
    }

    /**
     * Imports channels into the saved list and the channel managers. Returns whether a saved list
     * existed before, not whether the import changed anything.
     */
    public static boolean importChannels(List<ChannelItem2> channels, int downloadType, Context context) {
        if (!hasChannels(channels)) {
            return false;
        }
        List<ChannelItem2> tmpChannels = new ArrayList<>();
        // The copy shields the caller's list, since mergeChannelLists removes entries from the
        // list it is given.
        tmpChannels.addAll(channels);

        boolean originExist = false;
        // Type 0 merges with the channels already saved; any other type replaces them.
        if (downloadType == 0) {
            File originFile = getChannelFile(context);
            ArrayList<ChannelItem2> originChannels = readChannelFile(originFile);
            originExist = hasChannels(originChannels);
            tmpChannels = mergeChannelLists(tmpChannels, originChannels);
        }

        if (!hasChannels(tmpChannels)) {
            return originExist;
        }
        // 去重
        tmpChannels = dedupeChannelStreams(tmpChannels, context);
        if (!hasChannels(tmpChannels)) {
            return originExist;
        }
        // 保存到本地文件
        saveChannels(tmpChannels, getChannelFile(context));
        assignChannelNumbers(tmpChannels);
        saveCustomChannelType(tmpChannels, context);
        // 更新频道列表
        applyChannelList(tmpChannels, context);
        return originExist;
    }

    /**
     * Merges without reading the saved file, dedupes, writes the import file and returns the
     * merged list, or null when nothing is left. newChannels loses the entries whose names matched
     * an old channel.
     */
    public static List<ChannelItem2> mergeAndSaveChannels(List<ChannelItem2> newChannels, List<ChannelItem2> oldChannels, Context context) {
        if (!hasChannels(newChannels)) {
            return null;
        }
        List<ChannelItem2> tmpChannels = mergeChannelLists(newChannels, oldChannels);
        tmpChannels = dedupeChannelStreams(tmpChannels, context);
        if (!hasChannels(tmpChannels)) {
            return null;
        }
        saveImportChannels(tmpChannels, getImportChannelFile(context));
        return tmpChannels;
    }

    /**
     * Publishes channels to the managers: each becomes a Channel with its id, name and number, and
     * its streams are stored in channelExtrasMap under that id. Each entry needs a non-null id and
     * name, since protobuf builder setters reject null; dedupeChannelStreams sets the id. An empty
     * list clears both channel lists.
     */
    public static void applyChannelList(List<ChannelItem2> channels, Context context) {
        CustomChannelManager manager = CustomChannelManager.getInstance(context);
        if (channels != null && channels.size() > 0) {
            ArrayList<ChannelGroupOuterClass.Channel> channelList = new ArrayList<>();
            for (ChannelItem2 channelEntry : channels) {
                if (channelEntry == null) {
                    continue;
                }
                ChannelGroupOuterClass.Channel channel = ChannelGroupOuterClass.Channel.newBuilder().setId(channelEntry.id)
                        .setName(channelEntry.name).setNum(channelEntry.number).build();
                channelList.add(channel);
                LiveChannelManager liveChannelManager = LiveChannelManager.instance;
                List<StreamEntry2> streams = channelEntry.streams;
                if (liveChannelManager.channelExtrasMap == null) {
                    liveChannelManager.channelExtrasMap = new HashMap<>();
                }
                liveChannelManager.channelExtrasMap.put(channel.getId(), streams);
            }
            manager.allChannels = channelList;
            // The visible list is derived from allChannels, so it is refreshed after that list is
            // replaced.
            manager.updateVisibleChannels();
        } else {
            manager.visibleChannels = null;
            manager.allChannels = null;
        }
        // The flag records whether any custom channel exists; favourites reload only when a
        // category of the user-defined type is present.
        if (!hasChannels(channels)) {
            CustomConfig.getInstance(context).prefs.editor.putBoolean("have_custom_channel", false).apply();
        } else {
            CustomConfig.getInstance(context).prefs.editor.putBoolean("have_custom_channel", true).apply();
            // The custom channel sync that followed here is empty in this build (Utils.saveCustomChannels,
            // the same method of another copy, shows only an empty synchronized block).
            // 通知更新自定义频道
            if (LiveChannelManager.instance.hasCategoryOfType("tvlive_userdefined_identifier")) {
                FavoriteManager.instance.reload();
            }
        }
    }

    /**
     * Merges two lists so that each new channel sharing a name with an old one comes just before
     * it. Old [A, B] and new [B2, C, A2] give [A2, A, B2, B, C]; dedupeChannelStreams then folds
     * by name into the first entry, so new streams come first. When one list is empty the other is
     * returned after mergeStreamTypes.
     */
    public static List<ChannelItem2> mergeChannelLists(List<ChannelItem2> newChannels, List<ChannelItem2> originChannels) {
        if (!hasChannels(newChannels)) {
            mergeStreamTypes(originChannels);
            return originChannels;
        }
        if (!hasChannels(originChannels)) {
            mergeStreamTypes(newChannels);
            return newChannels;
        }
        HashSet<String> uniqueNameSet = new HashSet<>();
        List<ChannelItem2> result = new ArrayList<>();
        for (ChannelItem2 channelEntry : originChannels) {
            if (channelEntry == null || TextUtils.isEmpty(channelEntry.name)) {
                continue;
            }
            // A repeated old name was already matched, so that entry is just kept in place.
            if (uniqueNameSet.contains(channelEntry.name)) {
                result.add(channelEntry);
                continue;
            }
            uniqueNameSet.add(channelEntry.name);
            Iterator<ChannelItem2> entryIterator = newChannels.iterator();
            while (entryIterator.hasNext()) {
                ChannelItem2 newEntry = entryIterator.next();
                if (newEntry == null || TextUtils.isEmpty(newEntry.name)) {
                    // Null or unnamed new entries are dropped during the first scan.
                    entryIterator.remove();
                    continue;
                }
                if (uniqueNameSet.contains(newEntry.name)) {
                    entryIterator.remove();
                    result.add(newEntry);
                }
            }
            result.add(channelEntry);
        }
        // New channels whose names matched no old one follow at the end.
        if (hasChannels(newChannels)) {
            result.addAll(newChannels);
        }
        mergeStreamTypes(result);
        return result;
    }

    /**
     * Merges streams by URL across all channels, in place. The first stream with a URL is kept;
     * later ones with the same URL OR their type into it and are removed, as are null or URL-less
     * streams, and channels left empty are dropped. A list of fewer than two channels is returned
     * untouched.
     */
    public static List<ChannelItem2> mergeStreamTypes(List<ChannelItem2> channels) {
        if (channels != null && channels.size() > 1) {
            HashMap<String, Integer> typeByUrl = new HashMap<>();
            Iterator<ChannelItem2> channelIterator = channels.iterator();
            while (channelIterator.hasNext()) {
                ChannelItem2 channelEntry = channelIterator.next();
                if (channelEntry != null) {
                    List<StreamEntry2> streams = channelEntry.streams;
                    if (streams != null && streams.size() > 0) {
                        int streamCount = channelEntry.getStreamCount();
                        Iterator<StreamEntry2> streamIterator = channelEntry.streams.iterator();
                        while (streamIterator.hasNext()) {
                            StreamEntry2 stream = streamIterator.next();
                            if (stream != null && !TextUtils.isEmpty(stream.url)) {
                                if (!typeByUrl.keySet().contains(stream.url)) {
                                    typeByUrl.put(stream.url, stream.type);
                                    continue;
                                }
                                // 重复的源合并类型后去掉
                                int type = stream.type | typeByUrl.get(stream.url);
                                typeByUrl.put(stream.url, type);
                                streamIterator.remove();
                            } else {
                                streamIterator.remove();
                            }
                            // Reached only for removed streams, since kept first occurrences
                            // continue above.
                            streamCount--;
                        }
                        if (streamCount <= 0) {
                            channelIterator.remove();
                        }
                        continue;
                    }
                }
                channelIterator.remove();
            }
            // Gives every kept stream the merged type: URL u with type 1 in A and type 2 in B
            // leaves only A's stream, now with type 3.
            for (ChannelItem2 channelEntry : channels) {
                if (channelEntry == null) {
                    continue;
                }
                List<StreamEntry2> streams = channelEntry.streams;
                if (streams != null && streams.size() > 0) {
                    for (StreamEntry2 stream : streams) {
                        stream.type = typeByUrl.get(stream.url);
                    }
                }
            }
        }
        return channels;
    }

    /**
     * Folds channels of the same name into the first one and gives each kept channel the id
     * "custom_" plus its name. An empty list comes back unchanged.
     */
    public static List<ChannelItem2> dedupeChannelStreams(List<ChannelItem2> channels, Context context) {
        if (channels == null || channels.isEmpty()) {
            return channels;
        }
        List<ChannelItem2> result = new ArrayList<>();
        for (ChannelItem2 channelEntry : channels) {
            if (channelEntry == null || TextUtils.isEmpty(channelEntry.name)) {
                continue;
            }
            boolean find = false;
            for (ChannelItem2 channel : result) {
                if (channelEntry.name.equals(channel.name)) {
                    int streamCount = channel.getStreamCount();
                    GlobalSwitchConfig config = GlobalSwitchConfig.getInstance(context);
                    int streamCountLimit;
                    try {
                        // The cap on streams merged into one channel comes from the
                        // "custom_channel_stream_count" setting; a missing or unparsable value,
                        // including the "" default, gives 15.
                        streamCountLimit = Integer.parseInt(config.prefs.preferences.getString("custom_channel_stream_count", ""));
                    } catch (NumberFormatException e) {
                        Logger2.error("GlobalSwitchConfig", "", e);
                        streamCountLimit = 15;
                    }
                    // The cap is checked once per duplicate channel, and all its streams are then
                    // added, so 14 streams plus a duplicate of 3 gives 17; at 15 or more the
                    // duplicate's streams are dropped.
                    if (streamCount < streamCountLimit) {
                        List<StreamEntry2> streams = channelEntry.streams;
                        if (streams != null && streams.size() > 0) {
                            for (StreamEntry2 stream : streams) {
                                if (stream == null) {
                                    continue;
                                }
                                if (channel.streams == null) {
                                    channel.streams = new ArrayList<>();
                                }
                                channel.streams.add(stream);
                            }
                        }
                    }
                    find = true;
                    break;
                }
            }
            if (!find) {
                channelEntry.id = "custom_" + channelEntry.name;
                result.add(channelEntry);
            }
            // At 1000 distinct channels the loop ends, and later channels are dropped, including
            // streams of names already kept.
            if (result.size() >= 1000) {
                break;
            }
        }
        return result;
    }

    /**
     * Copies each channel that has streams into a new channel with a new stream list holding the
     * same stream objects, so editing one list leaves the other alone. Returns null for an empty
     * input.
     */
    public static List<ChannelItem2> copyChannelsWithStreams(List<ChannelItem2> channels) {
        if (!hasChannels(channels)) {
            return null;
        }
        List<ChannelItem2> entries = new ArrayList<>();
        for (ChannelItem2 channel : channels) {
            if (channel == null) {
                continue;
            }
            List<StreamEntry2> streams = channel.streams;
            if (streams == null || streams.size() <= 0) {
                continue;
            }
            ChannelItem2 result = new ChannelItem2(channel);
            List<StreamEntry2> newStreams = new ArrayList<>();
            newStreams.addAll(channel.streams);
            result.streams = newStreams;
            entries.add(result);
        }
        return entries;
    }

    /**
     * Sends a "drainage_show" event with the target URL and one of two fixed labels for installed
     * or not installed.
     */
    public static void reportDrainageShow(Context context, boolean installed, String webUrl) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", webUrl);
        if (installed) {
            map.put("install", "已安装");
        } else {
            map.put("install", "未安装");
        }
        MobclickAgent.onEvent(context, "drainage_show", map);
    }

    /**
     * The product the user moved to on the product list: its name, price in cents and code.
     */
    public static void trackProductSelect(Context context, String name, int price, String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("price", String.valueOf(price));
        map.put("code", code);
        MobclickAgent.onEvent(context, "product_select", map);
    }

    /**
     * Logged-out users get the pay login dialog, or nothing when the activity is null; logged-in
     * users get a local broadcast asking for menu "7-101". The "fetch_coupons" event is sent in
     * both cases except that early return.
     */
    public static void showCouponsLogin(FragmentActivity activity, Context context, String pcode) {
        if (!LoginManager.instance.isLoggedIn()) {
            if (activity == null) {
                return;
            }
            LoginManager.showPayLoginDialog(activity, "couponsLogin", R.drawable.bg_coupons_login);
        } else {
            Intent showMenuIntent = new Intent("com.ralredor.base.action.SHOW_MENU");
            showMenuIntent.putExtra("com.ralredor.base.param.MENU_ID", "7-101");
            LocalBroadcastManager.getInstance(context).sendBroadcast(showMenuIntent);
        }
        try {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("location", pcode);
            } catch (JSONException e) {
            }
            // Throwable is caught so tracking can never break the caller.
            TeaTracker.track("fetch_coupons", jsonObject);
        } catch (Throwable e) {
        }
    }

    /**
     * Reports a payment screen shown, but only with a context, from and pcode. The same show is
     * sent to three trackers: one with user id, device id, location and pCode, a Umeng "show_pay"
     * with position_name, and a "show_pay" event with name and location.
     */
    public static void trackPaymentShown(Context context, String from, String pcode, String position, String name) {
        try {
            if (context == null) {
                return;
            }
            if (StringUtils.isEmpty(from) || StringUtils.isEmpty(pcode)) {
                return;
            }
            if (AppConfig.isDebugBuild) {
                Logger2.debug("PAY_TRACK", "location: " + from + ", pCode: " + pcode + ", name: " + position + ", locationName: " + name);
            }
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("uid", LoginManager.instance.getUserId());
            properties.put("deviceId", PayManager.getInstance(context).getDeviceId());
            properties.put("location", from);
            properties.put("pCode", pcode);
            Moneyball.onEvent("pp", properties);

            trackEventWithValue(context, "show_pay", position + "_" + name);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", position);
                jsonObject.put("location", name);
            } catch (JSONException e) {
            }
            TeaTracker.track("show_pay", jsonObject);
        } catch (Throwable e) {

        }
    }

    /**
     * Divides by ten as a float, so 125 gives "12.5" and 120 gives "12.0".
     */
    public static String formatOneDecimal(int tmpTotalDiscount) {
        String result = "";
        try {
            float float0 = tmpTotalDiscount / 10f;
            result = float0 + "";
        } catch (Throwable e) {
            Logger2.error("CouponsManager", "", e);
        }
        return result;
    }

    /**
     * The int name argument is sent as the "price" field, and the Umeng value joins it to
     * position, so "vip" and 1990 give "vip_1990"; any Throwable is swallowed.
     */
    public static void trackSetMealSelect(Context context, String position, int name, String pcode) {
        try {
            if (AppConfig.isDebugBuild) {
                Logger2.debug("PAY_TRACK", "name: " + position + ", pcode: " + pcode);
            }
            trackEventWithValue(context, "select_set_meal", position + "_" + name);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", position);
                jsonObject.put("price", name);
            } catch (JSONException e) {
            }
            TeaTracker.track("select_set_meal", jsonObject);
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("pCode", pcode);
            Moneyball.onEvent("ctc", properties);
        } catch (Throwable e) {

        }
    }
}
