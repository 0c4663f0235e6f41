package com.letv.leso.launch;

import android.content.Context;
import android.content.Intent;

import com.letv.core.utils.CoreInitializer;
import com.letv.leso.activity.DetailActivity;

/**
 * Opens the detail page of an album for a host that lists albums (its source and id).
 */
public final class LesoLauncher {

    private LesoLauncher() {
    }

    public static void launch(String src, String albumId) {
        Context context = CoreInitializer.getContext();
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("detail_id", albumId);
        intent.putExtra("detail_src", src);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
