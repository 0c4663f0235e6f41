/*
 * Manages plugin modules on disk and their upgrades. getModuleType sorts a module id into a jar
 * (0), a native library (1) or anything else, and that type decides the file location, how the
 * installed version is read and whether a version is stored. A bundled copy can be extracted from
 * assets, and a server response can be parsed into a ProgramInfo. HTTP GET connections are opened
 * following at most one redirect, and response bodies are read as strings. markUpgraded and
 * getInstalledVersion share the "plugin_config" preferences: native-library versions are written
 * by the first and read by the second, because a .so carries no version of its own.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.URLUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginUpgradeAgent {

    /**
     * Decoded from Base64 once, when the instance is created.
     */
    public String url = AppUtils.decodeBase64("aHR0cDovL2FwaS5kaWFuc2hpaG9tZS5jb20vYXBpL3YxL3BsdWdpbj9tb2R1bGU9JXMmdmVyQ29kZT0lcw==");

    public Map<String, String> headers;

    /**
     * The plugin debug switch, copied in from PluginBridge.debug before loading or upgrading.
     */
    public boolean enabled;

    /**
     * Shared instance, created when the class is loaded.
     */
    public static PluginUpgradeAgent instance = new PluginUpgradeAgent();

    /**
     * Resolves where a module lives by its type, for example "epg" becomes dex/epg.jar, "tvcore"
     * becomes libs/libtvcore.so, and an unknown id uses the files directory with the bare id as
     * the file name.
     */
    public File getPluginFile(Context context, String module) {
        int moduleType = getModuleType(module);
        File dir;
        if (moduleType == 0) {
            dir = context.getDir("dex", Context.MODE_PRIVATE);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return new File(dir, StringUtils.concat(module, ".jar"));
        } else if (moduleType == 1) {
            dir = context.getDir("libs", Context.MODE_PRIVATE);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return new File(dir, StringUtils.concat("lib", module, ".so"));
        } else {
            dir = context.getFilesDir();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return new File(dir, module);
        }
    }

    /**
     * Returns 0 for a null context, a blank id, a missing file, an unknown type or any failure
     * while reading the jar manifest.
     */
    public int getInstalledVersion(Context context, String module) {
        int version = 0;
        if (context == null || AppUtils.isBlank(module)) {
            return 0;
        }
        File file = getPluginFile(context, module);
        if (file.exists()) {
            int moduleType = getModuleType(module);
            if (moduleType == 0) {
                JarFile jarFile = null;
                try {
                    jarFile = new JarFile(file);
                    Manifest mf = jarFile.getManifest();
                    Attributes attributes = mf.getMainAttributes();
                    // A missing manifest or attribute throws inside the try, is caught below, and
                    // leaves version at 0.
                    version = Integer.parseInt(attributes.getValue("Jar-VersionCode"));
                } catch (Throwable tr) {
                    Log.e("PluginUpgradeAgent", "getJarVersion: ", tr);
                } finally {
                    if (jarFile != null) {
                        try {
                            jarFile.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            } else if (moduleType == 1) {
                // Native libraries have no manifest, so their version comes from the value
                // markUpgraded stored, defaulting to 0.
                SharedPreferences sp = context.getSharedPreferences("plugin_config", Context.MODE_PRIVATE);
                version = sp.getInt(module, 0);
            }
        }
        return version;
    }

    /**
     * Copies the asset "<module>/<module><ext>" (for example "epg/epg.jar") into a cache temp
     * file, then renames it onto dest; returns false if the asset is missing, the copy fails or
     * the rename fails.
     */
    public boolean extractBuiltIn(Context context, File dest, String module) {
        File temp = new File(context.getCacheDir(), StringUtils.concat(module, ".tmp"));
        // A stale temp file from an earlier run is removed before copying.
        if (temp.exists()) {
            temp.delete();
        }
        InputStream in = null;
        FileOutputStream out = null;
        try {
            int moduleType = getModuleType(module);
            String ext = "";
            if (moduleType == 0) {
                ext = ".jar";
            } else if (moduleType == 1) {
                ext = ".so";
            }
            in = context.getAssets().open(module + "/" + module + ext);
            out = new FileOutputStream(temp);
            AppUtils.copyStream(in, out);
            boolean success = temp.renameTo(dest);
            return success;
        } catch (Exception ex) {
            Log.e("PluginUpgradeAgent", "extractBuiltIn, module: " + module, ex);
            return false;
        } finally {
            AppUtils.closeQuietly(in);
            AppUtils.closeQuietly(out);
        }
    }

    /**
     * "pp", "plugin" and "epg" map to 0, "tvcore" maps to 1, and a blank or any other id maps to
     * -1.
     */
    public final int getModuleType(String id) {
        if (AppUtils.isBlank(id)) {
            return -1;
        }
        switch (id) {
            case "pp":
                return 0;
            case "plugin":
                return 0;
            case "tvcore":
                return 1;
            case "epg":
                return 0;
            default:
                return -1;
        }

    }

    /**
     * Returns null when errCode is non-zero; a missing key throws JSONException. The fields map
     * across unchanged: fileUrl into name, fileMd5 into url, fileType into logo and verCode into
     * index.
     */
    public final ProgramInfo parseUpgradeInfo(String input) throws JSONException {
        JSONObject json = new JSONObject(input);
        int errCode = json.getInt("errCode");
        if (errCode == 0) {
            JSONObject data = json.getJSONObject("data");
            ProgramInfo info = new ProgramInfo();
            info.name = data.getString("fileUrl");
            info.url = data.getString("fileMd5");
            info.logo = data.getString("fileType");
            // The value is discarded, but getString still throws if "version" is absent, so the
            // key is required.
            data.getString("version");
            info.index = data.getInt("verCode");
            return info;
        }
        return null;
    }

    /**
     * Follows a single 301, 302 or 303 only when Location is an http or https URL; otherwise the
     * first connection is returned as it is. The redirected connection has not sent its request
     * yet.
     */
    public final HttpURLConnection openConnection(String url, Map<String, String> headers) throws IOException {
        URL connUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) connUrl.openConnection();
        configureConnection(conn, headers);
        // Reading the response code sends the first request.
        int code = conn.getResponseCode();
        boolean redirect = false;

        if (code == HttpURLConnection.HTTP_MOVED_TEMP
                || code == HttpURLConnection.HTTP_MOVED_PERM
                || code == HttpURLConnection.HTTP_SEE_OTHER) {
            redirect = true;
        }
        if (redirect) {
            // get redirect url from "location" header field
            String newUrl = conn.getHeaderField("Location");

            if (URLUtil.isNetworkUrl(newUrl)) {
                // pass on the cookie set by the redirect response
                String cookies = conn.getHeaderField("Set-Cookie");
                URL aNewUrl = new URL(newUrl);
                conn.disconnect();
                conn = (HttpURLConnection) aNewUrl.openConnection();

                configureConnection(conn, headers);
                if (!AppUtils.isBlank(cookies)) {
                    conn.setRequestProperty("Cookie", cookies);
                }
            }
        }
        return conn;
    }

    /**
     * Sets GET, UTF-8 Accept-Charset, a 3-second connect timeout and a 5-second read timeout, then
     * applies the caller's headers, which can override Accept-Charset.
     */
    public static void configureConnection(
            HttpURLConnection conn, Map<String, String> headers)
            throws ProtocolException {
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Accept-Charset", "UTF-8");
        conn.setConnectTimeout(3000);
        conn.setReadTimeout(5000);

        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Returns the whole body decoded with the platform default charset, or "" after logging any
     * failure, including a malformed gzip stream.
     */
    public final String readStream(InputStream in, boolean gzip) {
        GZIPInputStream gzipStream = null;
        ByteArrayOutputStream out = null;
        try {
            if (gzip) {
                in = gzipStream = new GZIPInputStream(in);
            }
            out = new ByteArrayOutputStream();
            AppUtils.copyStream(in, out);
            return out.toString();
        } catch (Throwable ex) {
            Log.e("PluginUpgradeAgent", "readString: ", ex);
        } finally {
            AppUtils.closeQuietly(gzip ? gzipStream : in);
            AppUtils.closeQuietly(out);
        }
        return "";
    }

    /**
     * Always sets the status to Success; only native-library modules have newVer stored, because
     * jar versions are read back from the manifest.
     */
    public final void markUpgraded(Context context, String module, UpgradeResult result, ProgramInfo serverVersion, int newVer) {
        result.status = UpgradeResult.UpgradeStatus.Success;

        Log.i("PluginUpgradeAgent", "module: " + module + ", newVer: " + newVer);
        int moduleType = getModuleType(module);
        if (moduleType == 1) {
            context.getSharedPreferences("plugin_config", Context.MODE_PRIVATE)
                    .edit()
                    .putInt(module, newVer)
                    .apply();
        }
    }


}
