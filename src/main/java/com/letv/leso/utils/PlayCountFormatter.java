package com.letv.leso.utils;

import android.content.Context;

import com.letv.leso.R;

/**
 * A play count, in units of ten thousand and a hundred million from those on.
 */
public final class PlayCountFormatter {

    private PlayCountFormatter() {
    }

    public static String format(Context context, long count) {
        if (count >= 100000000L) {
            return context.getString(R.string.play_count_yi, count / 100000000.0);
        } else if (count >= 10000L) {
            return context.getString(R.string.play_count_wan, count / 10000.0);
        }
        return String.valueOf(count);
    }
}
