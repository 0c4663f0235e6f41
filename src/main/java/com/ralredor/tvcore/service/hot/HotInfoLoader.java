/*
 * Fetches tip entries over HTTP on a new background thread and sorts them into two lists that the
 * scheduler reads afterwards. Entries of type 2 go to the boot list and all others go to the daily
 * list. A load that fails or returns nothing leaves the earlier lists untouched. The listener is
 * notified on that background thread, so callers must move any UI work to another thread
 * themselves.
 */
package com.ralredor.tvcore.service.hot;

import android.content.Context;
import android.util.Log;

import app.core.HttpUtils;
import com.ralredor.tvcore.net.ApiClient;
import com.ralredor.tvcore.net.JsonUtil;
import com.ralredor.tvcore.service.hot.model.HotInfo;
import com.ralredor.tvcore.service.hot.model.ResponseHotInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HotInfoLoader {

    private Context context;

    /**
     * Filled only from type 2 entries and read through pickBootInfo; it stays null until the first
     * successful load.
     */
    private List<HotInfo> bootList;

    /**
     * Holds every non-null entry whose type is not 2; getDailyList hands out this same list
     * object.
     */
    private List<HotInfo> dailyList;

    public HotInfoLoader(Context context) {
        this.context = context;
    }

    public void loadHotInfo(final LoadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<HotInfo> list = null;
                try {
                    String api = HttpUtils.httpGet(ApiClient.getInstance().getApiUrl() + "type=2-3", HttpUtils.buildCommonParams(context));
                    ResponseHotInfo response = JsonUtil.fromJson(api, ResponseHotInfo.class);
                    // A null response, null data or an empty array leaves list null, so the block
                    // below is skipped and the previous lists survive.
                    if (response != null && response.getData() != null && response.getData().size() > 0) {
                        list = response.getData();
                    }
                } catch (Exception e) {
                    Log.w("Hot", "", e);
                }

                if (list != null && list.size() > 0) {
                    // The lists are reused and cleared instead of replaced, so a reference
                    // returned earlier by getDailyList sees the new contents.
                    synchronized (HotInfoLoader.this) {
                        if (bootList == null) {
                            bootList = new ArrayList<>();
                        } else {
                            bootList.clear();
                        }

                        if (dailyList == null) {
                            dailyList = new ArrayList<>();
                        } else {
                            dailyList.clear();
                        }

                        // Null entries are skipped; any type other than 2, not only 3, lands in
                        // the daily list.
                        for (HotInfo info : list) {
                            if (info != null) {
                                if (info.getType() == 2) {
                                    bootList.add(info);
                                } else {
                                    dailyList.add(info);
                                }
                            }
                        }
                    }
                }

                // onLoaded fires even when nothing loaded, so callers must handle null or empty
                // lists. It runs under the same lock, so another load cannot refill the lists
                // while the listener reads them.
                synchronized (HotInfoLoader.this) {
                    if (listener != null) {
                        listener.onLoaded();
                    }
                }
            }
        }).start();
    }

    /**
     * Returns a random boot entry, or null when no load has filled the list. For example, with
     * three entries nextInt(3) gives 0, 1 or 2, each equally likely.
     */
    public HotInfo pickBootInfo() {
        HotInfo info = null;

        if (bootList != null && bootList.size() > 0) {
            Random random = new Random();
            int index = random.nextInt(bootList.size());
            info = bootList.get(index);
        }

        return info;
    }

    public List<HotInfo> getDailyList() {
        return dailyList;
    }

    public interface LoadListener {
        void onLoaded();
    }
}
