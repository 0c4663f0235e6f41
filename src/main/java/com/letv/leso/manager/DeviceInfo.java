package com.letv.leso.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.letv.core.log.Logger;
import com.letv.core.utils.CoreInitializer;
import com.letv.core.utils.StringUtils;
import com.letv.coresdk.http.TaskCallBack;
import com.letv.leso.http.request.RecommendRequest;
import com.letv.leso.http.request.SearchRequest;
import com.letv.leso.http.request.SuggestionRequest;
import com.letv.leso.model.SearchResultItemModel;
import com.letv.leso.model.SearchResultModel;
import com.letv.leso.model.Suggestion;
import com.letv.leso.panel.KeywordChangeListener;
import com.letv.leso.panel.OnResultModifyListener;
import com.letv.leso.panel.SuggestionListener;
import com.letv.leso.panel.VoiceResultListener;
import com.letv.leso.report.CategoryNames;
import com.letv.leso.report.PvReportBuilder;
import com.letv.leso.report.ReportSender;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The search of the search board: it takes the keyword from the input, suggestion and voice
 * panels, asks the server for suggestions, result pages and recommendations, keeps the history of
 * searched keywords, and tells the registered panels (their handlers) with the MSG_ messages.
 */
public final class DeviceInfo implements KeywordChangeListener, SuggestionListener, OnResultModifyListener,
        VoiceResultListener {

    /** A search starts; arg1 1 when it came from outside the keyboard (shown at once). */
    public static final int MSG_SEARCH_START = 100;
    /** obj: the first page (SearchResultItemModel). */
    public static final int MSG_SEARCH_RESULT = 101;
    /** obj: a further page. */
    public static final int MSG_PAGE_RESULT = 102;
    public static final int MSG_SEARCH_ERROR = 103;
    /** The keyword was emptied. */
    public static final int MSG_SEARCH_CLEAR = 104;
    /** obj: List of RecommendAlbum for an empty result. */
    public static final int MSG_GUESS_RESULT = 105;
    /** obj: List of Suggestion; arg1 1 completions of the keyword, 0 the history. */
    public static final int MSG_SUGGESTIONS = 106;

    public static final int PAGE_SIZE = 30;
    private static final int HISTORY_SIZE = 10;

    private static final DeviceInfo instance = new DeviceInfo();
    private static final List<Handler> observers = new ArrayList<Handler>();
    private static String uuid;

    private final Logger logger = new Logger("DeviceInfo");
    private String keyword = "";
    private int categoryId;
    /** Counts searches, so answers to an older one are dropped. */
    private int searchSerial;
    private String pvSource = "board";

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return instance;
    }

    public static void registerObserver(Handler handler) {
        synchronized (observers) {
            if (!observers.contains(handler)) {
                observers.add(handler);
            }
        }
    }

    public static void unregisterObserver(Handler handler) {
        synchronized (observers) {
            observers.remove(handler);
        }
    }

    public static String getDeviceId() {
        Context context = CoreInitializer.getContext();
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return StringUtils.isEmpty(id) ? "unknown" : id;
    }

    /**
     * The id of this run of the program, the device id and a random part.
     */
    public static synchronized String getUuid() {
        if (uuid == null) {
            uuid = getDeviceId() + "_" + UUID.randomUUID().toString().replace("-", "");
        }
        return uuid;
    }

    /**
     * Where the search board was opened from, for the page reports.
     */
    public static String getPvSource() {
        return instance.pvSource;
    }

    public String getKeyword() {
        return keyword;
    }

    private static void notifyObservers(int what, int arg1, Object obj) {
        synchronized (observers) {
            for (Handler h : observers) {
                h.obtainMessage(what, arg1, 0, obj).sendToTarget();
            }
        }
    }

    /**
     * Searches the keyword the host handed in, and shows the results at once; null or empty does
     * nothing.
     */
    public void searchImmediately(String word) {
        if (StringUtils.isEmpty(word)) {
            return;
        }
        pvSource = "immediately";
        keyword = word;
        categoryId = 0;
        addHistory(word);
        search(1, true);
    }

    public void onResultPanelShown() {
        ReportSender.getInstance().send(PvReportBuilder.getInstance().build(false, "6640004", pvSource));
    }

    /**
     * The board is closing: pending answers are dropped and the keyword forgotten.
     */
    public void release() {
        searchSerial++;
        keyword = "";
        categoryId = 0;
        pvSource = "board";
    }

    @Override
    public void onKeywordChanged(String word) {
        keyword = word == null ? "" : word;
        categoryId = 0;
        if (keyword.length() == 0) {
            searchSerial++;
            notifyObservers(MSG_SEARCH_CLEAR, 0, null);
            notifyObservers(MSG_SUGGESTIONS, 0, getHistory());
            return;
        }
        requestSuggestions(keyword);
        search(1, false);
    }

    @Override
    public void setSuggestion(Suggestion suggestion) {
        keyword = suggestion.getName().replaceAll("<", "").replaceAll(">", "");
        categoryId = 0;
        addHistory(keyword);
        search(1, false);
    }

    @Override
    public void clearSuggestion(Suggestion suggestion) {
    }

    /**
     * The history was cleared on the suggestion panel.
     */
    @Override
    public void onDismiss() {
        prefs().edit().remove("history").apply();
    }

    @Override
    public void onRetry() {
        search(1, false);
    }

    @Override
    public void onCategorySelected(int id) {
        categoryId = id;
        search(1, false);
    }

    @Override
    public int getPageOffset(int page) {
        search(page, false);
        return (page - 1) * PAGE_SIZE;
    }

    @Override
    public void onVoiceResult(String text) {
        searchImmediately(text);
    }

    private void search(final int page, boolean fromOutside) {
        final int serial = page == 1 ? ++searchSerial : searchSerial;
        final String word = keyword;
        final int category = categoryId;
        if (page == 1) {
            notifyObservers(MSG_SEARCH_START, fromOutside ? 1 : 0, null);
        }
        new SearchRequest(CoreInitializer.getContext(), new TaskCallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public void callback(int code, String msg, Object data) {
                if (serial != searchSerial) {
                    return;
                }
                if (code != CODE_OK) {
                    logger.warn("search " + word + " failed: " + msg);
                    if (page == 1) {
                        notifyObservers(MSG_SEARCH_ERROR, 0, null);
                    }
                    return;
                }
                SearchResultItemModel<SearchResultModel> result = (SearchResultItemModel<SearchResultModel>) data;
                CategoryNames.putAll(result.getCategories());
                notifyObservers(page == 1 ? MSG_SEARCH_RESULT : MSG_PAGE_RESULT, 0, result);
                if (page == 1 && result.getCount() == 0) {
                    requestRecommendations(category, serial);
                }
            }
        }).execute(SearchRequest.build(word, category, page, PAGE_SIZE));
    }

    private void requestSuggestions(final String word) {
        new SuggestionRequest(CoreInitializer.getContext(), new TaskCallBack() {
            @Override
            public void callback(int code, String msg, Object data) {
                if (code == CODE_OK && word.equals(keyword)) {
                    List<Suggestion> list = new ArrayList<Suggestion>();
                    // the typed text itself comes first
                    list.add(new Suggestion(word));
                    for (Object o : (List<?>) data) {
                        Suggestion s = (Suggestion) o;
                        if (!word.equals(s.getName())) {
                            list.add(s);
                        }
                    }
                    notifyObservers(MSG_SUGGESTIONS, 1, list);
                }
            }
        }).execute(SuggestionRequest.build(word), true);
    }

    private void requestRecommendations(int category, final int serial) {
        new RecommendRequest(CoreInitializer.getContext(), new TaskCallBack() {
            @Override
            public void callback(int code, String msg, Object data) {
                if (code == CODE_OK && serial == searchSerial) {
                    notifyObservers(MSG_GUESS_RESULT, 0, data);
                }
            }
        }).execute(RecommendRequest.build(category), true);
    }

    private static SharedPreferences prefs() {
        return CoreInitializer.getContext().getSharedPreferences("leso_search", Context.MODE_PRIVATE);
    }

    private List<Suggestion> getHistory() {
        List<Suggestion> list = new ArrayList<Suggestion>();
        List<String> words = JSON.parseArray(prefs().getString("history", "[]"), String.class);
        for (String w : words) {
            list.add(new Suggestion(w));
        }
        return list;
    }

    private void addHistory(String word) {
        List<String> words = JSON.parseArray(prefs().getString("history", "[]"), String.class);
        words.remove(word);
        words.add(0, word);
        while (words.size() > HISTORY_SIZE) {
            words.remove(words.size() - 1);
        }
        prefs().edit().putString("history", JSON.toJSONString(words)).apply();
    }
}
