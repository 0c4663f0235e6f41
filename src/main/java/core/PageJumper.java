package core;

import android.content.Context;
import android.content.Intent;

import android.support.v4.content.LocalBroadcastManager;

/**
 * Opens a page of the app by a local broadcast: its type, source, ad and title.
 */
public class PageJumper {
    public static void open(Context context, String pageType, String from, String adId, String title, int flags) {
        Intent intent = new Intent("com.ralredor.base.action.OPEN_PAGE");
        intent.putExtra("page_type", pageType);
        intent.putExtra("from", from);
        intent.putExtra("ad_id", adId);
        intent.putExtra("title", title);
        intent.putExtra("flags", flags);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
