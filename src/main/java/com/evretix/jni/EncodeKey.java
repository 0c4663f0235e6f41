/*
 * Guards a native key routine so callers get an empty string until loadKeyFile has loaded the
 * native library through the inherited loader.
 */
package com.evretix.jni;

import android.content.Context;

import com.belviza.jni.JniLoader;

public class EncodeKey extends JniLoader {
    private static boolean keyLoaded = false;

    public static String encode(String key, Context mContext) {
        return (keyLoaded ? EncodeKey.GetKey(key, mContext) : "");
    }

    public static native String GetKey(String key, Context context);

    public static boolean loadKeyFile(Context context) {
        // A failed later load clears the flag, so encode goes back to returning empty strings.
        keyLoaded = loadLibrary(context, "urlkey.ext");
        return keyLoaded;
    }

}
