/*
 * Forwards media player events to a plugin class held in PluginBridge, and on construction starts
 * a background thread that checks the app's signing certificate. The thread works only when the
 * running package name equals expectedPackage. It compares the MD5 hex of the first signing
 * certificate with expectedSignature and, if they differ, with a second decoded digest. If the
 * second also fails to match, it opens the home screen and ends the thread through forceExit.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class SignatureGuardPlayer extends BasePlayerListener {

    public Context context;

    /**
     * Bounds both loops in the thread; at 1 the busy wait runs once and the exit loop bound is
     * 1*1*1^1 = 1.
     */
    public int cycles = 1;

    public String expectedSignature = decodeBase64("");

    public String expectedPackage = decodeBase64("");

    public static int exitCountdown = 3;

    // Calls itself without end, so it only leaves by throwing once the stack overflows
    public static void forceExit() {
        forceExit();
        System.exit(0);
        int remainder = 100 % --exitCountdown;
    }

    /**
     * Digests the given bytes with MD5 and hex-encodes them through StringUtils.toHex; any
     * throwable yields an empty string instead.
     */
    public static String md5Hex(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            return StringUtils.toHex(digest.digest(), null);
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * The check runs on its own thread, so the constructor returns before the signature is read
     * and player callbacks work meanwhile.
     */
    public SignatureGuardPlayer(Context context) {
        super(context);
        this.context = context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Busy wait before the check
                for (int i = 0; i < cycles * cycles; i++) {
                }

                // With no context, neither the package lookup nor the home intent can run, so the
                // thread stops here.
                if (SignatureGuardPlayer.this.context == null) {
                    return;
                }

                String trustedSignature = StringUtils.decode("");

                // The check only runs under the expected package name
                if (!SignatureGuardPlayer.this.context.getPackageName().equalsIgnoreCase(expectedPackage)) {
                    return;
                }

                boolean signatureCorrect;
                {
                    PackageInfo packageInfo = null;
                    PackageManager packageManager = SignatureGuardPlayer.this.context.getPackageManager();
                    try {
                        // A failed lookup is swallowed and leaves packageInfo null, which keeps
                        // the flag false and skips the rest of the check.
                        packageInfo = packageManager.getPackageInfo(expectedPackage, PackageManager.GET_SIGNATURES);
                    } catch (Throwable e) {

                    }

                    /* Not detected signature */
                    signatureCorrect = false;

                    String signatureHex = expectedSignature;
                    try {
                        if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length > 0) {
                            Signature[] sigs = packageInfo.signatures;
                            // Only the first certificate is hashed; the flag is true when its
                            // digest does not equal expectedSignature, so true means a mismatch.
                            signatureCorrect = !md5Hex(sigs[0].toByteArray()).equals(signatureHex);
                        }
                    } catch (Throwable e) {
                        /* Not detected signature */
                        signatureCorrect = false;
                    }
                }

                // Signing certificate differs from the expected digest
                if (signatureCorrect) {
                    PackageInfo packageInfo = null;
                    PackageManager packageManager = SignatureGuardPlayer.this.context.getPackageManager();
                    try {
                        // The package info is fetched again here rather than reused from the first
                        // block.
                        packageInfo = packageManager.getPackageInfo(expectedPackage, PackageManager.GET_SIGNATURES);
                    } catch (Throwable e) {

                    }

                    boolean signatureCorrect2 = false;

                    String signatureHex = trustedSignature;
                    try {
                        if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length > 0) {
                            Signature[] sigs = packageInfo.signatures;
                            String str = md5Hex(sigs[0].toByteArray());
                            // An empty digest, as md5Hex returns on failure, leaves the flag false
                            // and so leads to the exit path.
                            if (!TextUtils.isEmpty(str)) {
                                signatureCorrect2 = str.equals(signatureHex);
                            }
                        }
                    } catch (Throwable e) {

                    }
                    boolean vip = signatureCorrect2;

                    // A match with the second digest ends the thread quietly without touching the
                    // app.
                    if (vip) {
                        return;
                    }else{
                        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                        homeIntent.addCategory(Intent.CATEGORY_HOME);
                        SignatureGuardPlayer.this.context.startActivity(homeIntent);
                    }

                    // forceExit recurses until the stack overflows, and the resulting error
                    // propagates out of run uncaught, so the first pass is the last.
                    for (int i = 0; i < cycles * cycles * Math.pow(cycles, cycles); i++) {
                        forceExit();
                        System.exit(0);
                        int remainder = 100 % --exitCountdown;
                    }

                }
            }
        }).start();
    }

    /**
     * Null and empty input return an empty string; otherwise the bytes are Base64-decoded without
     * line wrapping and turned into a String with the platform default charset.
     */
    public final String decodeBase64(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }

        byte[] result = android.util.Base64.decode(src, android.util.Base64.NO_WRAP);
        return new String(result);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        AppLogger.info("PlayController", "Media player onCompletion");
        // The plugin is read from a static holder each time, so callbacks before a plugin is set
        // are ignored.
        PluginConstants pluginConstants = PluginBridge.plugin;
        if (pluginConstants == null || pluginConstants.clazz == null) {
            return;
        }
        try {
            // The plugin's onCompletion is called with null as the first argument and no
            // parameters; failures are logged and not rethrown to the player.
            Plugin.invoke(null, pluginConstants.clazz, "onCompletion", new Object[0]);
        } catch (Throwable ex) {
            Log.e("Plugin", "", ex);
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        AppLogger.info("PlayController", "Media player onError(" + what + ", " + extra + ")");

        PluginConstants pluginConstants = PluginBridge.plugin;
        if (pluginConstants == null || pluginConstants.clazz == null) {
            return false;
        }

        try {
            // The returned value is unboxed but discarded; a null or non-Boolean result throws,
            // which is caught and logged like any other failure.
            Object o = Plugin.invoke(null, pluginConstants.clazz, "onError", new Object[]{what, extra});
            ((Boolean) o).booleanValue();
        } catch (Throwable ex) {
            Log.e("Plugin", "", ex);
        }

        // The result is false on every path, whatever the plugin answers.
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        AppLogger.info("PlayController", "Media player onInfo(" + what + ", " + extra + ")");

        PluginConstants pluginConstants = PluginBridge.plugin;
        if (pluginConstants == null || pluginConstants.clazz == null) {
            return false;
        }

        try {
            Object o = Plugin.invoke(null, pluginConstants.clazz, "onInfo", new Object[]{what, extra});
            ((Boolean) o).booleanValue();
        } catch (Throwable ex) {
            Log.e("Plugin", "", ex);
        }

        // As in onError, the plugin's answer never reaches the player; false is returned on every
        // path.
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // Unlike the other callbacks, this one logs nothing before forwarding to the plugin.
        PluginConstants pluginConstants = PluginBridge.plugin;
        if (pluginConstants == null || pluginConstants.clazz == null) {
            return;
        }

        try {
            Plugin.invoke(null, pluginConstants.clazz, "onPrepared", new Object[0]);
        } catch (Throwable ex) {
            Log.e("Plugin", "", ex);
        }
    }
}
