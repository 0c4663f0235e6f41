package core;

import android.content.Context;

import common.ToastUtil;

/**
 * A short message to the viewer.
 */
public class MessageTip {
    public static void show(Context context, String message) {
        ToastUtil.show(context, message);
    }
}
