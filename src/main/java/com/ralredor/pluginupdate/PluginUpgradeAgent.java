/*
 * Checks an update server for a newer build of a named plugin module, downloads it and installs it
 * into app-private storage. checkUpdate drives the flow. It reads the local version, then
 * requestUpgradeInfo builds a signed query, retries on some failures and parses the JSON reply.
 * downloadPlugin fetches the file to a temporary file, verifies its MD5 and moves it into place.
 * The module name picks a storage type that fixes both the target path and where the installed
 * version is read from: a jar manifest, SharedPreferences or the bundled assets. A single shared
 * instance holds the request headers, and configure replaces the static query and backup URL
 * templates for all callers.
 */
package com.ralredor.pluginupdate;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.plugin.framework.d.Md5Utils;

import app.core.IoUtils;
import app.core.StringUtils2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginUpgradeAgent {
    private Map<String, String> requestHeaders;
    /**
     * Format template with two placeholders, filled by buildCheckUrl with the module name and the
     * local version number.
     */
    private static String apiUrl = "http://api.pluginhost.example/api/v1/plugin?module=%s&verCode=%s";
    private static String backupUrl = "";
    /**
     * Created eagerly, so getInstance never returns null and every caller shares one set of
     * headers.
     */
    private static PluginUpgradeAgent instance = new PluginUpgradeAgent();

    private PluginUpgradeAgent() {
    }

    public static PluginUpgradeAgent getInstance() {
        return instance;
    }

    /**
     * URLs that are not http or https are ignored and the current template is kept. The headers
     * are replaced even when null, which clears them.
     */
    public void configure(String api, String backup, Map<String, String> headers) {
        if (URLUtil.isNetworkUrl(api)) {
            apiUrl = api;
        }
        if (URLUtil.isNetworkUrl(backup)) {
            backupUrl = backup;
        }
        requestHeaders = headers;
    }

    /**
     * The signature is the MD5 of the Unix time in seconds, the module and the fixed "1.0". For
     * time 1000 and module "epg" it hashes "1000epg1.0", and the same time and "1.0" are sent as
     * tm and aver so the server can recompute it.
     */
    private String buildCheckUrl(String module, int orginVersion) {
        long t = System.currentTimeMillis()/1000;
        String f = t + module + "1.0";
        return String.format(apiUrl, module, orginVersion) + "&aver=1.0&tm=" + t + "&sign=" + StringUtils2.md5(f);
    }

    /**
     * The status starts as UnKnownError but is always replaced before returning: CheckFailed comes
     * from requestUpgradeInfo, and the other outcomes are set here. info is attached to the result
     * only on Success.
     */
    public UpgradeResult checkUpdate(Context context, String module) {
        UpgradeResult result = new UpgradeResult(UpgradeResult.UpgradeStatus.UnKnownError);
        result.setModule(module);
        int version = getLocalVersion(context, module);
        Log.i("PluginUpgradeAgent", "module: " + module + ", version: " + version);
        PluginPackageInfo info = requestUpgradeInfo(module, version, result);
        // A null or invalid info without CheckFailed means the server answered with a non-zero
        // errCode, which is reported as None.
        if (result.getStatus() != UpgradeResult.UpgradeStatus.CheckFailed) {
            if (info == null || !info.isValid()) {
                result.setStatus(UpgradeResult.UpgradeStatus.None);
            } else {
                boolean dfd = downloadPlugin(context, module, info);
                if (dfd) {
                    result.setStatus(UpgradeResult.UpgradeStatus.Success);
                    result.setInfo(info);
                    Log.i("PluginUpgradeAgent", "module: " + module + ", new version: " + info.getVersionCode());
                    // Only type 1 modules need the version saved, because getLocalVersion reads
                    // type 0 versions from the jar manifest.
                    if (getStorageType(module) == 1) {
                        saveVersion(context, module, info.getVersionCode());
                    }
                } else {
                    result.setStatus(UpgradeResult.UpgradeStatus.DownloadFailed);
                }
            }
        }
        Log.i("PluginUpgradeAgent", "module: " + module + ", status: " + result.getStatus());
        return result;
    }

    /**
     * Returns 0 for a null context or an empty module. If the installed file is missing, the
     * version bundled in assets is used. If it exists, the version comes from the jar manifest for
     * type 0 or from preferences for type 1. Any other type returns 0 even when the file exists.
     */
    public int getLocalVersion(Context context, String module) {
        int version = 0;
        if (context != null && !TextUtils.isEmpty(module)) {
            File file = getPluginFile(context, module);
            if (file == null || !file.exists()) {
                version = getAssetVersion(context, module);
            } else {
                int type = getStorageType(module);
                if (type == 0) {
                    version = readJarVersion(file);
                } else if (type == 1) {
                    version = getSavedVersion(context, module);
                }
            }
        }
        return version;
    }

    /**
     * Any failure gives 0: an unreadable jar, a missing manifest or attribute, or a non-numeric
     * value. That makes the server treat the plugin as not installed.
     */
    private int readJarVersion(File file) {
        int version = 0;
        try (JarFile jarFile = new JarFile(file)) {
            String versionCode = jarFile.getManifest().getMainAttributes().getValue("Jar-VersionCode");
            version = Integer.parseInt(versionCode);
        } catch (Exception e) {

        }
        return version;
    }

    /**
     * Keyed by module name in the private "plugin_config" file; 0 if it was never saved.
     */
    private int getSavedVersion(Context context, String module) {
        SharedPreferences sp = context.getSharedPreferences("plugin_config", Context.MODE_PRIVATE);
        return sp.getInt(module, 0);
    }

    private void saveVersion(Context context, String module, int version) {
        SharedPreferences sp = context.getSharedPreferences("plugin_config", Context.MODE_PRIVATE);
        sp.edit().putInt(module, version).apply();
    }

    /**
     * Defaults to 1 when the asset is missing or unparsable, not 0 as the other readers do. The
     * whole stream is read in one call sized by available(), which suits asset streams.
     */
    public int getAssetVersion(Context context, String module) {
        int version = 1;
        try {
            InputStream in = context.getAssets().open(module + "/version.json");
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            String versionJson = new String(buffer);
            JSONObject json = new JSONObject(versionJson);
            version = json.getInt("versionCode");
            in.close();
        } catch (Exception e) {

        }
        return version;
    }

    /**
     * Makes at most three attempts. Each attempt's catch block decides whether retry is set: an
     * unknown host strips the host from the URL, and a general failure switches to the backup
     * template when one is configured. A JSON error never sets it. With retry unset, or after the
     * third attempt, status becomes CheckFailed and null is returned. The message of the last
     * failure is kept on the result.
     */
    private PluginPackageInfo requestUpgradeInfo(String module, int orginVersion, UpgradeResult result) {
        String checkUpdateUrl = buildCheckUrl(module, orginVersion);
        boolean retry = false;
        int shouldRetriedCount = 0;
        while (true) {
            shouldRetriedCount++;

            HttpURLConnection conn = null;
            try {
                conn = openConnectionFollowRedirect(checkUpdateUrl, requestHeaders);
                int responseCode = conn.getResponseCode();
                // Redirects are already handled inside openConnectionFollowRedirect, so any code
                // other than 200 here falls into the general catch.
                if (responseCode != 200) {
                    throw new Exception("status code: " + responseCode);
                }
                String encoding = conn.getHeaderField("Content-Encoding");
                boolean gzip = !TextUtils.isEmpty(encoding) && encoding.toLowerCase().contains("gzip");
                String string = readStream(conn.getInputStream(), gzip);
                PluginPackageInfo info = parseUpgradeInfo(string);
                return info;
            } catch (UnknownHostException ex) {
                retry = true;
                checkUpdateUrl = checkUpdateUrl.replace(Uri.parse(checkUpdateUrl).getAuthority(), "");
            } catch (JSONException jsonEx) {
                Log.e("PluginUpgradeAgent", "JSONException", jsonEx);
                result.setMessage(jsonEx.getMessage());
            } catch (Exception ex) {
                Log.e("PluginUpgradeAgent", "Exception, will retry backup url", ex);
                if (!TextUtils.isEmpty(backupUrl)) {
                    // The backup template takes only the module name, so the version number and
                    // signature are not sent on backup attempts.
                    checkUpdateUrl = String.format(backupUrl, module);
                    retry = true;
                }
                result.setMessage(ex.getMessage());
            } finally {
                if (conn != null) {
                    try {
                        conn.disconnect();
                    } catch (Exception e) {

                    }
                }
            }
            // once an attempt asked for a retry, the flag stays set for the following attempts
            if (!retry || shouldRetriedCount >= 3) {
                result.setStatus(UpgradeResult.UpgradeStatus.CheckFailed);
                return null;
            }
        }
    }

    /**
     * getResponseCode sends the first request. Only one 301, 302 or 303 hop is followed, and only
     * to an http or https Location. The new connection is returned unsent, and the caller's
     * getResponseCode sends it.
     */
    private HttpURLConnection openConnectionFollowRedirect(String url, Map<String, String> requestHeaders) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        applyRequestConfig(conn, requestHeaders);
        int code = conn.getResponseCode();
        if (code == 302 || code == 301 || code == 303) {
            String location = conn.getHeaderField("Location");
            if (URLUtil.isNetworkUrl(location)) {
                // the cookie of the redirect response is passed on to the redirected request
                String cookie = conn.getHeaderField("Set-Cookie");
                conn.disconnect();
                conn = (HttpURLConnection) new URL(location).openConnection();
                applyRequestConfig(conn, requestHeaders);
                if (!TextUtils.isEmpty(cookie)) {
                    conn.setRequestProperty("Cookie", cookie);
                }
            }
        }
        return conn;
    }

    /**
     * Caller headers are applied after the defaults, so a header of the same name overrides
     * Accept-Charset. The timeouts are in milliseconds: 5 s for reads and 3 s for connecting.
     */
    private static void applyRequestConfig(HttpURLConnection conn, Map<String, String> requestHeaders) throws ProtocolException {
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Accept-Charset", "UTF-8");
        conn.setReadTimeout(5 * 1000);
        conn.setConnectTimeout(3 * 1000);
        if (requestHeaders != null && !requestHeaders.isEmpty()) {
            for (Map.Entry<String, String> kv : requestHeaders.entrySet()) {
                conn.setRequestProperty(kv.getKey(), kv.getValue());
            }
        }
    }

    /**
     * Decompresses when the server reported gzip encoding. IO errors are logged and swallowed, so
     * a failed read turns into a JSON error in parseUpgradeInfo. The bytes are decoded with the
     * platform default charset.
     */
    private String readStream(InputStream in, boolean gzip) {
        String content = "";
        InputStream input = null;
        ByteArrayOutputStream arrayOutputStream = null;
        try {
            if (gzip) {
                input = new GZIPInputStream(in);
            } else {
                input = in;
            }
            arrayOutputStream = new ByteArrayOutputStream();
            copyStream(input, arrayOutputStream);
            content = arrayOutputStream.toString();
        } catch (IOException e) {
            Log.e("PluginUpgradeAgent", "", e);
        } finally {
            IoUtils.closeQuietly(input);
            IoUtils.closeQuietly(arrayOutputStream);
        }
        return content;
    }

    /**
     * A non-zero errCode returns null with no other field read. With errCode 0, a missing data
     * object or field throws JSONException, so info is marked valid only when every field is
     * present.
     */
    private PluginPackageInfo parseUpgradeInfo(String upgradeInfo) throws JSONException {
        PluginPackageInfo info = null;
        JSONObject json = new JSONObject(upgradeInfo);
        int errCode = json.getInt("errCode");
        if (errCode == 0) {
            info = new PluginPackageInfo();
            JSONObject data = json.getJSONObject("data");
            String url = data.getString("fileUrl");
            String md5 = data.getString("fileMd5");
            String type = data.getString("fileType");
            String version = data.getString("version");
            int versionCode = data.getInt("verCode");
            info.setUrl(url);
            info.setMd5(md5);
            info.setType(type);
            info.setVersion(version);
            info.setVersionCode(versionCode);
            info.setValid(true);
        }
        return info;
    }

    /**
     * Downloads into cache/<module>.tmp so a partial or corrupt file never replaces the installed
     * one. The MD5 is checked only after a complete download, and the temp file is deleted
     * afterwards whatever the outcome.
     */
    private boolean downloadPlugin(Context context, String module, PluginPackageInfo packageInfo) {
        boolean success = false;
        File targetFile = getPluginFile(context, module);
        File tempFile = new File(context.getCacheDir(), module + ".tmp");
        // For type "gz" the data is decompressed while it is saved, so the MD5 is checked against
        // the decompressed bytes.
        success = downloadToFile(packageInfo.getUrl(), "gz".equals(packageInfo.getType()), tempFile);
        if (success && Md5Utils.checkMd5(tempFile, packageInfo.getMd5())) {
            tempFile.renameTo(targetFile);
            success = true;
        } else {
            success = false;
        }
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
        return success;
    }

    /**
     * Type 0 maps to app_dex/<module>.jar, type 1 to app_libs/<module>, and any other module to
     * files/<module>. For example "tvcore" resolves to the libs directory with no extension.
     */
    public File getPluginFile(Context context, String module) {
        File file;
        int type = getStorageType(module);
        if (type == 0) {
            File dir = context.getDir("dex", 0);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(dir, module + ".jar");
        } else if (type == 1) {
            File dir = context.getDir("libs", 0);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(dir, module + "");
        } else {
            File dir = context.getFilesDir();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(dir, module);
        }
        return file;
    }

    /**
     * Only the four listed names have a type. Every other name, including null or empty, gets -1,
     * which getPluginFile and getLocalVersion treat as the fallback case.
     */
    private int getStorageType(String module) {
        int type = -1;
        if (!TextUtils.isEmpty(module)) {
            switch (module) {
                case "pp":
                case "epg":
                case "plugin":
                    type = 0;
                    break;
                case "tvcore":
                    type = 1;
                    break;
            }
        }
        return type;
    }

    /**
     * Only a connect timeout is set, so a stalled download can block the reads indefinitely. The
     * response code is not checked, and success means the whole body was copied without an
     * exception.
     */
    private boolean downloadToFile(String httpUrl, boolean gzip, File file) {
        boolean success = false;
        InputStream in = null;
        OutputStream os = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(httpUrl).openConnection();
            conn.setConnectTimeout(5 * 1000);
            if (gzip) {
                in = new GZIPInputStream(conn.getInputStream());
            } else {
                in = conn.getInputStream();
            }
            // Creates the parent directory in case the cache directory does not exist yet.
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            os = new FileOutputStream(file);
            copyStream(in, os);
            success = true;
        } catch (Exception e) {
            Log.e("PluginUpgradeAgent", "", e);
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(os);
        }
        return success;
    }

    /**
     * Installs the jar bundled at assets/<module>/<module>.jar through the same temp file name
     * used by downloadPlugin. Failures are only logged, and the caller gets no indication of
     * success.
     */
    public void copyAssetToFile(Context context, File outFile, String module) {
        InputStream in = null;
        OutputStream os = null;
        File tempFile = new File(context.getCacheDir(), module + ".tmp");
        if (tempFile.exists()) {
            tempFile.delete();
        }
        try {
            in = context.getAssets().open(module + "/" + module + ".jar");
            os = new FileOutputStream(tempFile);
            copyStream(in, os);
            tempFile.renameTo(outFile);
        } catch (Exception e) {
            Log.e("PluginUpgradeAgent", "", e);
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(os);
        }
    }

    /**
     * Copies in 4 KB chunks until end of stream and closes neither stream; callers close them.
     */
    private void copyStream(InputStream in, OutputStream os) throws IOException {
        byte[] buffer = new byte[1024 * 4];
        int length = 0;
        while ((length = in.read(buffer)) != -1) {
            os.write(buffer, 0, length);
        }
    }
}
