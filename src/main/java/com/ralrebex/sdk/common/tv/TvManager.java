package com.ralrebex.sdk.common.tv;

import android.text.TextUtils;

import com.ralrebex.device.utils.LogUtils;
import com.ralrebex.sdk.common.utils.BiMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The channel being watched, as the id that the config's name-to-id map gives its name (0: none or
 * unknown). Listeners hear of each change of the id.
 */
public class TvManager {

    public static final String TAG = "TvManager";
    public static final int INVALID_TV_ID = 0;
    public static final TvManager INSTANCE = new TvManager();

    public BiMap<String, String> tvNameIdMap;
    public int currentTvId = INVALID_TV_ID;
    public final Map<String, OnChangeTvIdListener> listeners = new LinkedHashMap<>();

    public static TvManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(BiMap<String, String> tvNameIdMap) {
        this.tvNameIdMap = tvNameIdMap;
    }

    public boolean isValidTvId(int tvId) {
        return tvId > INVALID_TV_ID;
    }

    public int getCurrentTvId() {
        return currentTvId;
    }

    public String getCurrentTvIdStr(String defaultValue) {
        return isValidTvId(currentTvId) ? String.valueOf(currentTvId) : defaultValue;
    }

    /**
     * An empty or unknown name leaves no channel (id 0).
     */
    public void changeTv(String tvName) {
        int newTvId = INVALID_TV_ID;
        int oldTvId;
        synchronized (this) {
            if (!TextUtils.isEmpty(tvName) && tvNameIdMap != null) {
                try {
                    String id = tvNameIdMap.get(tvName);
                    newTvId = id == null ? INVALID_TV_ID : Integer.parseInt(id);
                } catch (NumberFormatException e) {
                    LogUtils.e(TAG, "bad tv id for " + tvName);
                }
            }
            oldTvId = currentTvId;
            LogUtils.d(TAG, "changeTv " + tvName + ": " + oldTvId + " -> " + newTvId);
            if (oldTvId == newTvId) {
                return;
            }
            currentTvId = newTvId;
        }
        List<OnChangeTvIdListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners.values());
        }
        for (OnChangeTvIdListener listener : copy) {
            listener.onChange(oldTvId, newTvId);
        }
    }

    public void addOnChangeTvIdListener(String key, OnChangeTvIdListener listener) {
        synchronized (listeners) {
            listeners.put(key, listener);
        }
    }

    public void removeOnChangeTvIdListener(String key) {
        synchronized (listeners) {
            listeners.remove(key);
        }
    }
}
