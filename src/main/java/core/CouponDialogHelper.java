package core;

import android.content.Context;
import android.content.Intent;

import android.support.v4.content.LocalBroadcastManager;

/**
 * Opens the coupon dialog: the menu page of the coupons is asked for by a local broadcast.
 */
public class CouponDialogHelper {
    public static void show(Context context) {
        Intent intent = new Intent("com.ralredor.base.action.SHOW_MENU");
        intent.putExtra("com.ralredor.base.param.MENU_ID", "7-101");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
