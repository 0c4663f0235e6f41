package com.letv.leso.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.letv.core.utils.CoreInitializer;

import java.io.File;

/**
 * Hands a downloaded player or browser package to the system installer.
 */
public final class ExternalPlayer {

    private ExternalPlayer() {
    }

    public static void install(String apkPath) {
        Context context = CoreInitializer.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
