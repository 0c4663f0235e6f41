package support;

import android.content.Context;

import common.ToastUtil;

/**
 * A short toast of a string resource.
 */
public class ShortToast {
    public static void show(Context context, int textRes) {
        ToastUtil.show(context, context.getString(textRes));
    }
}
