/*
 * Checks one plugin module for an upgrade and installs it, returning an UpgradeResult with a
 * status and an optional reason. It reads the bundled version from the module's version.json
 * asset, asks the agent for the installed version, and requests upgrade info for the higher of the
 * two with a signed query. A failed lookup for the host can trigger retries against a fixed
 * address. The returned info then decides the outcome: nothing to do, extract the bundled copy, or
 * download, check the MD5 and move the file into place. All file, network and bookkeeping work
 * goes through the PluginUpgradeAgent passed in.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import app.core.UpgradeResult.UpgradeStatus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class PluginUpgradeTask implements Callable<Object> {
    public final PluginUpgradeAgent pluginStore;
    public final Context appContext;
    public final String moduleName;

    public PluginUpgradeTask(PluginUpgradeAgent store, Context context, String module) {
        this.pluginStore = store;
        this.appContext = context;
        this.moduleName = module;
    }

    /**
     * Starts as UnKnownError; each path below overwrites the status, through markUpgraded on
     * success.
     */
    @Override
    public Object call() {
        Context context = appContext;
        String moduleName = this.moduleName;
        PluginUpgradeAgent store = pluginStore;
        if (store == null) {
            throw null;
        }
        UpgradeResult result = new UpgradeResult(UpgradeStatus.UnKnownError);
        int builtInVersion = 0;
        InputStream assetStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            assetStream = context.getAssets().open(moduleName + "/version.json");
            byteArrayOutputStream = new ByteArrayOutputStream();
            AppUtils.copyStream(assetStream, byteArrayOutputStream);
            // A missing or unreadable asset is only logged, so builtInVersion stays 0 and cannot
            // win the max below.
            builtInVersion = new JSONObject(byteArrayOutputStream.toString()).getInt("versionCode");
        } catch (Throwable throwable) {
            Log.e("PluginUpgradeAgent", "getBuiltInVersionCode: ", throwable);
        } finally {
            AppUtils.closeQuietly(assetStream);
            AppUtils.closeQuietly(byteArrayOutputStream);
        }
        int installedVersion = store.getInstalledVersion(context, moduleName);
        // For example, bundled 5 and installed 3 request version 5, so the server is asked about
        // the newest copy already on hand.
        int requestVersion = Math.max(builtInVersion, installedVersion);
        Log.i("PluginUpgradeAgent", "module: " + moduleName + ", builtInVer: " + builtInVersion + ", nowUsingVer: " + installedVersion + ", requestVer: " + requestVersion);
        ProgramInfo programInfo = null;
        long currentTime = System.currentTimeMillis() / 1000;
        // Request signature: MD5 of timestamp + module name + version
        String signContent = currentTime + moduleName + "1.0";
        boolean isProxyEnabled = false;
        String url = store.url;
        Object[] objArr = new Object[2];
        objArr[0] = moduleName;
        objArr[1] = Integer.valueOf(requestVersion);
        StringBuilder sb = new StringBuilder();
        // store.url is a format string filled with the module name and then the requested version;
        // aver, tm and sign are appended after it.
        sb.append(String.format(url, objArr));
        sb.append("&aver=");
        sb.append("1.0");
        sb.append("&tm=");
        sb.append(currentTime);
        sb.append("&sign=");
        String signMd5 = "";
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(signContent.getBytes());
            // The sign value is the hex MD5 of the seconds timestamp, the module name and "1.0";
            // if hashing throws, an empty sign is sent.
            signMd5 = AppUtils.toHex(messagedigest.digest());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        sb.append(signMd5);
        String fullUrl = sb.toString();
        int retryCount = 0;
        // Leaves the loop on an HTTP 200 with parsed info, or once no host swap has happened or
        // three attempts have run.
        while (true) {
            retryCount++;

            HttpURLConnection conn = null;
            try {
                conn = store.openConnection(fullUrl, store.headers);
                // Any non-200 reply throws nothing and leaves isProxyEnabled false, so the check
                // below ends the loop as a failure.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    String contentEncoding = conn.getHeaderField("Content-Encoding");
                    boolean isGzip = !AppUtils.isBlank(contentEncoding) && contentEncoding.toLowerCase().contains("gzip");
                    InputStream inputStream = conn.getInputStream();
                    programInfo = store.parseUpgradeInfo(store.readStream(inputStream, isGzip));
                    break;
                }
            } catch (UnknownHostException e) {
                Log.e("PluginUpgradeAgent", "module: " + moduleName + ", UnknownHostException: " + e.getMessage());
                // Retry with the host replaced by a fixed IP address
                if (retryCount < 3) {
                    String host = Uri.parse(fullUrl).getAuthority();
                    if (!AppUtils.isBlank(host)) {
                        // Every occurrence of the host in the URL is replaced and the loop goes
                        // round again; the flag keeps the check below from ending it.
                        fullUrl = fullUrl.replace(host, "203.0.113.10");
                        isProxyEnabled = true;
                    }
                } else {
                    result.reason = e.getMessage();
                }
            } catch (JSONException e2) {
                Log.e("PluginUpgradeAgent", "module: " + moduleName + ", JSONException: " + e2.getMessage());
                result.reason = e2.getMessage();
            } catch (Exception e3) {
                Log.e("PluginUpgradeAgent", "module: " + moduleName + ", Exception: " + e3.getMessage());
                result.reason = e3.getMessage();
            } finally {
                try {
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (Throwable throwable2) {
                    Log.e("PluginUpgradeAgent", "checkUpgrade: ", throwable2);
                }
            }
            // A failure ends here with no further attempts; this also discards any info parsed
            // before an error.
            if (!isProxyEnabled || retryCount >= 3) {
                Log.i("PluginUpgradeAgent", "module: " + moduleName + ", check failed");
                result.status = UpgradeStatus.CheckFailed;
                programInfo = null;
                break;
            }
        }

        // With no usable info, the bundled copy is still installed when it is newer than the
        // installed one.
        if (result.status != UpgradeStatus.CheckFailed) {
            if (programInfo != null) {
                int fileVersionCode = programInfo.index;
                // The info's index is the version on offer; matching the installed version means
                // there is nothing to do.
                if (fileVersionCode == installedVersion) {
                    result.status = UpgradeStatus.None;
                } else if (fileVersionCode == builtInVersion) {
                    // The version on offer is the bundled one, so the asset is extracted instead
                    // of downloaded.
                    if (store.extractBuiltIn(context, store.getPluginFile(context, moduleName), moduleName)) {
                        store.markUpgraded(context, moduleName, result, programInfo, fileVersionCode);
                    } else {
                        result.status = UpgradeStatus.ExtractFailed;
                    }
                } else {
                    File downloadFile = store.getPluginFile(context, moduleName);
                    // Downloads into the cache directory first so a partial file never replaces
                    // the live plugin; any leftover temp file is deleted before the download.
                    File tempFile = new File(context.getCacheDir(), StringUtils.concat(moduleName, ".tmp"));
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    boolean downloadSuccess = false;
                    String downloadUrl = programInfo.name;
                    // The info's logo field set to "gz" means the body is gunzipped while it is
                    // copied.
                    boolean isGzip = "gz".equals(programInfo.logo);
                    InputStream inputStream = null;
                    FileOutputStream fos = null;
                    try {
                        URL url2 = new URL(downloadUrl);
                        HttpURLConnection connection = (HttpURLConnection) url2.openConnection();
                        connection.setConnectTimeout(3000);
                        connection.setReadTimeout(5000);
                        inputStream = isGzip ? new GZIPInputStream(connection.getInputStream()) : connection.getInputStream();
                        fos = new FileOutputStream(tempFile);
                        AppUtils.copyStream(inputStream, fos);
                        downloadSuccess = true;
                    } catch (Throwable throwable3) {
                        Log.e("PluginUpgradeAgent", "downLoadFile, url: " + downloadUrl, throwable3);
                        downloadSuccess = false;
                    } finally {
                        AppUtils.closeQuietly(inputStream);
                        AppUtils.closeQuietly(fos);
                    }

                    boolean moveSuccess = false;
                    if (downloadSuccess) {
                        // The info's url field holds the expected MD5 hex; a blank value fails the
                        // check, so nothing is moved.
                        String tempUrl = programInfo.url;
                        boolean md5Valid = false;
                        if (tempFile.exists() && !AppUtils.isBlank(tempUrl)) {
                            String fileMd5 = "";
                            if (tempFile.exists()) {
                                FileInputStream fis2 = null;
                                try {
                                    MessageDigest digest = MessageDigest.getInstance("MD5");
                                    fis2 = new FileInputStream(tempFile);
                                    byte[] buf = new byte[4096];
                                    for (int len = 0; (len = fis2.read(buf)) > 0; ) {
                                        digest.update(buf, 0, len);
                                    }
                                    AppUtils.closeQuietly(fis2);
                                    fileMd5 = AppUtils.toHex(digest.digest());
                                } catch (Throwable throwable4) {
                                    throwable4.printStackTrace();
                                    fileMd5 = "";
                                }
                            }
                            // The match ignores case; an empty fileMd5 after a read error never
                            // matches a non-blank value.
                            if (tempUrl.equalsIgnoreCase(fileMd5)) {
                                md5Valid = true;
                            }
                        }
                        if (md5Valid) {
                            // renameTo returns false when it fails, for example across file
                            // systems, and that is reported as DownloadFailed.
                            moveSuccess = tempFile.renameTo(downloadFile);
                        }
                    }

                    if (moveSuccess) {
                        store.markUpgraded(context, moduleName, result, programInfo, fileVersionCode);
                    } else {
                        result.status = UpgradeStatus.DownloadFailed;
                    }
                }
            } else if (builtInVersion > installedVersion) {
                if (store.extractBuiltIn(context, store.getPluginFile(context, moduleName), moduleName)) {
                    // Passes null info because this version comes from the bundled asset, not from
                    // the server.
                    store.markUpgraded(context, moduleName, result, null, builtInVersion);
                } else {
                    result.status = UpgradeStatus.ExtractFailed;
                }
            } else {
                result.status = UpgradeStatus.None;
            }
        }
        Log.i("PluginUpgradeAgent", StringUtils.builder("module: ", moduleName, ", status: ").append(result.status).append(", reason: ").append(result.reason).toString());
        return result;
    }
}
