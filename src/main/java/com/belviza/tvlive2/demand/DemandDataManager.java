package com.belviza.tvlive2.demand;

import android.content.Context;
import android.content.Intent;

import app.core.IoUtils;
import com.belviza.base.log.Logger;
import com.belviza.tvlive2.vod.VodUrls;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The on-demand hit lists (cards by name) from the VOD service. A load ends in the broadcast
 * ACTION_UPDATA_DEMAND_DATA, or ACTION_UPDATA_DATA_FAIL when the lists could not be had.
 */
public class DemandDataManager {

    public static final String ACTION_UPDATA_DEMAND_DATA = "com.belviza.base.action. ACTION_UPDATA_DEMAND_DATA";
    public static final String ACTION_UPDATA_DATA_FAIL = "com.belviza.base.action. ACTION_UPDATA_DATA_FAIL";

    private static final String TAG = "DemandDataManager";
    private static DemandDataManager instance;

    private final Context context;
    private final Map<String, List<Demand>> hitLists = new HashMap<String, List<Demand>>();
    private volatile boolean dataLoaded;

    private DemandDataManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DemandDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new DemandDataManager(context);
        }
        return instance;
    }

    /** The items of the named list (empty until loaded). */
    public synchronized List<Demand> getHitList(String name) {
        List<Demand> list = hitLists.get(name);
        return list == null ? new ArrayList<Demand>() : new ArrayList<Demand>(list);
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    /** Loads the lists (on the caller's thread) and broadcasts how it went. */
    public void load() {
        String action = ACTION_UPDATA_DATA_FAIL;
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(VodUrls.getHitListUrl()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = connection.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, count);
                }
                in.close();
                Gson gson = new Gson();
                ResponseDemandJson response = gson.fromJson(bytes.toString("UTF-8"), ResponseDemandJson.class);
                List<DemandList> cards = response == null || response.getCard_data_list() == null ? null
                        : gson.<List<DemandList>>fromJson(response.getCard_data_list(),
                                new TypeToken<List<DemandList>>() { }.getType());
                if (cards != null) {
                    synchronized (this) {
                        hitLists.clear();
                        for (DemandList card : cards) {
                            if (card.getCard_name() != null && card.getData_list() != null) {
                                hitLists.put(card.getCard_name(), card.getData_list());
                            }
                        }
                    }
                    dataLoaded = true;
                    action = ACTION_UPDATA_DEMAND_DATA;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "load hit lists", e);
        } finally {
            IoUtils.closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
    }
}
