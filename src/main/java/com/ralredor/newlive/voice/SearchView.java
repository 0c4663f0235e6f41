/*
 * Drives a leanback search panel. Digits from SearchNumView are appended to an EditText, and each
 * text change either shows the recommendation page (empty text) or runs performSearch 10 ms after
 * the last change. The search goes through SearchTask and SearchResultPoster into
 * showSearchResult, which fills the result grid or falls back to a no-result page with server
 * recommendations. The recommendation page shows up to six recently clicked results from
 * preferences plus server or default recommendations. Clicks play channels through
 * LiveVideoActivity and call callback.onBack. Key listeners move focus between grids and hand
 * upward exits to callback.onMoveUp.
 */
package com.ralredor.newlive.voice;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.VerticalGridView;

import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.tvcore.entity.SearchRecommendEntity;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.ChannelGroup;
import com.ralredor.tvcore.tea.TeaTracker;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.common.utils.ViewAnimUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import app.core.BaseListBuilder;
import app.core.Utils;
import core.Analytics;
import common.AppExecutors;
import shared.AppSettings;
import common.ChannelCardPresenter;
import common.HistoryAdapter;
import common.HistoryCardPresenter;
import common.HttpHelper;
import common.JsonHelper;
import common.NumInputCallback;
import common.OnItemClickListener;
import common.OnItemKeyListener;
import common.Presenter;
import common.PresenterSelector;
import common.PrefsHelper;
import common.RecommendCardPresenter;
import core.ScaleUtils;
import common.SearchCache;
import common.ServerConfig;
import shared.ViewTracker;

/**
 * The public fields hold the children looked up in initViews and the cached data that the
 * listeners below share.
 */
public class SearchView extends RelativeLayout {
    /**
     * Outer listener. onBack is called after a channel is played and when back is pressed on empty
     * input. onMoveUp is called when focus leaves the top edge of a grid or the clear-history
     * button. Every call site checks it for null.
     */
    public NumInputCallback callback;
    public EditText searchInput;
    public SearchNumView numView;

    public View recommendLayout;
    public View historyLayout;
    public View channelLayout;
    public View firstTipView;

    public TextView channelTitle;
    public View clearHistoryView;

    public VerticalGridView historyGrid;
    public VerticalGridView recommendGrid;
    public VerticalGridView channelGrid;
    public View deleteView;


    /**
     * Loaded at the end of initViews from the Key_Search_Showtip preference. The first typed
     * character turns it off and writes false back, so firstTipView fades in only once.
     */
    public boolean showTip = false;
    //删除键是否获得焦点
    public boolean deleteFocused = false;
    /**
     * Created once and re-registered with remove-then-add, so running initViews again never leaves
     * two watchers on searchInput.
     */
    public TextWatcher textWatcher = null;

    /**
     * Null until the first showRecommendPage, which creates it empty before its request. Later
     * calls therefore skip the fetch and reuse whatever the callback put in. Its positions match
     * recommendDataSource and recommendGrid.
     */
    public List<SearchRecommendEntity.DataBean> recommendData = null;
    public View failTipView;
    public View failResultLayout;
    public View failView;
    public VerticalGridView failGrid;
    public ArrayObjectAdapter failDataSource;
    public ItemBridgeAdapter failAdapter;
    /**
     * Server no-result recommendations whose channel codes resolved to local channels. Once it is
     * non-empty, loadSearchRecommend stops fetching. Its order matches failDataSource, so grid
     * positions index it directly.
     */
    public List<SearchRecommendEntity.DataBean> failData;
    /**
     * Newest-first list of at most six channels. Null means not loaded yet, and an empty list
     * makes loadHistory reread preferences.
     */
    public List<Channel> historyChannels = null;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view before initViews, because initViews finds every child by
     * id.
     */
    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_search, this);
        initViews();
    }

    /**
     * 没有数据时使用默认的推荐数据
     */
    public final List<SearchRecommendEntity.DataBean> fillDefaultRecommend(List<SearchRecommendEntity.DataBean> recommend) {
        // A non-empty list is returned unchanged. For null or empty input, a fallback is built
        // from the local channel groups.
        if (recommend != null && !recommend.isEmpty()) {
            return recommend;
        }

        List<SearchRecommendEntity.DataBean> result = new ArrayList<>();
        // The groups come from AppSettings, and null entries among them are skipped.
        List<ChannelGroup> groups = AppSettings.getInstance().getChannelGroups();
        List<Channel> channels = new ArrayList<>();
        ChannelGroup target = null;
        // The first non-null group is taken, and any later group of type CCTV replaces it. The
        // result is the last CCTV group or, when none is CCTV, the first group.
        for (ChannelGroup item : groups) {
            if (item == null) {
                continue;
            }
            if (target != null && !TextUtils.equals(item.getType(), "CCTV")) {
                continue;
            }
            target = item;
        }
        if (target != null) {
            List<Channel> items = target.getChannelsList();
            if (items != null && !items.isEmpty()) {
                for (Channel item : items) {
                    // Collects at most ten channels in group order. A channel is skipped only when
                    // its tag code contains adChannel or equals dgt; empty tag codes are kept.
                    if (channels.size() >= 10) {
                        break;
                    }
                    String keyword = item.getTagCode();
                    if (TextUtils.isEmpty(keyword)) {
                        channels.add(item);
                    } else if (!keyword.contains("adChannel") && !keyword.equals("dgt")) {
                        channels.add(item);
                    }
                }
            }
        }
        if (!channels.isEmpty()) {
            // Each chosen channel becomes a type 1 entry titled with the channel name and keyed by
            // its id. The recommend click later resolves that id through AppSettings.getChannel.
            for (Channel item : channels) {
                SearchRecommendEntity.DataBean data = new SearchRecommendEntity.DataBean();
                data.setTitle(item.getName());
                data.setType(1);
                data.setChannelCode(item.getId());
                result.add(data);
            }
        }
        return result;
    }

    /**
     * Created by initChannelGrid. It holds the Channel objects of the latest search, and the click
     * and tracking code read them by grid position.
     */
    public ArrayObjectAdapter channelDataSource = null;
    public ItemBridgeAdapter channelAdapter = null;

    public final void initViews() {
        searchInput = findViewById(R.id.search_keytv);
        recommendLayout = findViewById(R.id.search_recommend_layout);
        channelLayout = findViewById(R.id.search_channel_layout);
        firstTipView = findViewById(R.id.search_first_tip);

        historyLayout = findViewById(R.id.search_historylayout);
        clearHistoryView = findViewById(R.id.search_clearhistory);
        // Only key-down events are handled. Left moves to the delete button and up leaves through
        // callback.onMoveUp. Down enters the history grid or, if that is hidden, the recommend
        // grid. Other keys, and down with neither grid shown, fall through to default handling.
        clearHistoryView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    deleteView.requestFocus();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (callback != null) {
                        callback.onMoveUp();
                    }
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (historyGrid != null && historyGrid.isShown()) {
                        historyGrid.requestFocus();
                        return true;
                    }
                    if (recommendGrid != null && recommendGrid.isShown()) {
                        recommendGrid.requestFocus();
                        return true;
                    }
                }
                return false;
            }
        });

        clearHistoryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTracker.trackClick(view);
                // Empties the stored history and the in-memory list, then redraws the
                // recommendation page. Because the list is now empty, loadHistory rereads the
                // cleared preference and showHistory hides the history section.
                PrefsHelper helper = new PrefsHelper(getContext());
                helper.putString("Key_Search_History_Click", "");
                if (historyChannels != null) {
                    historyChannels.clear();
                }
                showRecommendPage();
                resetNumView();
            }
        });

        historyGrid = findViewById(R.id.search_history_rv);
        failView = findViewById(R.id.search_fail);
        View clearView = findViewById(R.id.search_clear);//X按键
        deleteView = findViewById(R.id.search_del);

        numView = findViewById(R.id.search_num);
        channelTitle = findViewById(R.id.search_channel_content);
        // Remote digit pad. Digits go into searchInput, back deletes or closes, and onMoveUp is
        // ignored here.
        numView.setCallback(new NumInputCallback() {
            @Override
            public void onMoveUp() {

            }

            @Override
            public void onBack() {
                if (searchInput == null) {
                    return;
                }
                // Back on an empty field goes to the outer callback. Otherwise it acts like the
                // delete button and removes the last character through onDeleteClick.
                if (TextUtils.isEmpty(searchInput.getText().toString())) {
                    if (callback != null) {
                        callback.onBack();
                    }
                } else if (deleteView != null) {
                    deleteView.performClick();
                }
            }

            @Override
            public void onInput(String number) {
                if (TextUtils.isEmpty(number)) {
                    return;
                }
                // Appending through setText fires the text watcher, which schedules the search.
                String text = searchInput.getText().toString();
                searchInput.setText(text + number);
            }
        });
        if (textWatcher == null) {
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // An empty field returns to the recommendation page. Any other text restarts
                    // the 10 ms search delay.
                    if (editable == null || TextUtils.isEmpty(editable.toString())) {
                        showRecommendPage();
                    } else {
                        rescheduleHideTip();
                        // Runs only for the first character typed while showTip is set, e.g.
                        // typing 5 into an empty field. The stored flag is set to false, so later
                        // panels skip the tip.
                        if (editable.toString().length() == 1 && showTip) {
                            showTip = false;
                            PrefsHelper helper = new PrefsHelper(getContext());
                            helper.putBoolean("Key_Search_Showtip", false);
                            animateTipAlpha(true);
                        }
                    }
                }
            };
        }
        searchInput.removeTextChangedListener(textWatcher);
        searchInput.addTextChangedListener(textWatcher);
        // Clear empties the field and delete removes one character. Both go through setText, so
        // the watcher reacts as it does for typed input.
        clearView.setOnClickListener(view -> onClearClick(view));
        deleteView.setOnClickListener(view -> onDeleteClick(view));
        // Records whether the delete button holds focus, so reportBackClick can tell a button
        // press from the back key path.
        deleteView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                ViewTracker.trackFocusChange(view, b);
                deleteFocused = b;
            }
        });

        // Defaults to true when the key was never written, so the tip is offered on first use.
        PrefsHelper helper = new PrefsHelper(getContext());
        showTip = helper.getBoolean("Key_Search_Showtip", true);
    }

    public final void showFailPage() {
        // Switches to the no-result page and makes sure its recommendations are loaded. The grid
        // and its listeners are built on the first call. Later calls only reset scrolling and
        // translation when the tip had been hidden.
        recommendLayout.setVisibility(View.GONE);
        channelLayout.setVisibility(View.GONE);
        failView.setVisibility(View.VISIBLE);
        failTipView = findViewById(R.id.search_fail_tip);
        failResultLayout = findViewById(R.id.search_fail_resultlayout);
        // Local, separate from the showTip field. It is true only when the tip had been hidden by
        // an earlier scroll and is now shown again, which tells a reused grid to return to the
        // top.
        boolean showTip = false;
        if (failTipView.getVisibility() != View.VISIBLE) {
            failTipView.setVisibility(View.VISIBLE);
            showTip = true;
        }
        if (failAdapter == null) {
            failGrid = findViewById(R.id.search_fail_rv);
            // Two columns with scaled spacing. The key and focus rules below assume positions 0
            // and 1 form the first row.
            failGrid.setNumColumns(2);
            failGrid.setHorizontalMargin(ScaleUtils.getInstance().scaleWidth(30));
            failGrid.setVerticalMargin(ScaleUtils.getInstance().scaleHeight(30));
            // Cards use ChannelCardPresenter. The data source is filled from failData in
            // showFailResult.
            failDataSource = new ArrayObjectAdapter(new ChannelCardPresenter());
            failAdapter = new ItemBridgeAdapter(failDataSource);
            failAdapter.setAdapterListener(new ItemBridgeAdapter.AdapterListener() {
                @Override
                public void onCreate(ItemBridgeAdapter.ViewHolder viewHolder) {
                    super.onCreate(viewHolder);
                    viewHolder.itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ViewTracker.trackClick(view);
                            // The grid's selected position indexes failData, which mirrors
                            // failDataSource, and entries without a channel are ignored. The
                            // channel plays at offset 0, then callback.onBack is called and the
                            // activity timestamp is updated.
                            int selected = failGrid.getSelectedPosition();
                            try {
                                Context context = getContext();
                                if (!(context instanceof LiveVideoActivity)) {
                                    return;
                                }
                                LiveVideoActivity activity = (LiveVideoActivity) context;
                                if (activity.isFinishing()) {
                                    return;
                                }
                                SearchRecommendEntity.DataBean data = failData.get(selected);
                                Channel channel = data.getChannel();
                                if (channel == null) {
                                    return;
                                }
                                activity.playChannelWithDelay(channel, 0, "搜索无结果推荐");
                                if (callback != null) {
                                    callback.onBack();
                                }
                                activity.setLastTimestamp(System.currentTimeMillis());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    viewHolder.itemView.setOnKeyListener(new OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                                return false;
                            }
                            int selected = failGrid.getSelectedPosition();
                            // Up from the top row hands focus out and resets the selection to the
                            // first item. The key is consumed even when there is no callback.
                            if (selected <= 1 && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                if (callback != null) {
                                    callback.onMoveUp();
                                    failGrid.setSelectedPosition(0);
                                }
                                return true;
                            }
                            int itemCount = failAdapter.getItemCount();
                            // Down from the right column of the next-to-last row jumps to the
                            // single item in the last row. Example: with 5 items, selected 3 is
                            // odd and equals 5 - 2, so the selection moves to 4.
                            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && selected == itemCount - 2) {
                                if (selected % 2 != 0) {
                                    failGrid.setSelectedPosition(itemCount - 1);
                                    return true;
                                }
                            }
                            return false;
                        }
                    });

                    viewHolder.itemView.setOnFocusChangeListener(new OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                            ViewTracker.trackFocusChange(view, b);
                            ViewAnimUtils.scaleOnFocus(view, b);
                            if (!b) {
                                return;
                            }
                            // Once focus moves below the first row of a list with more than two
                            // items, the tip is hidden and the result block slides up by its top
                            // offset. The visibility check makes this run once until showFailPage
                            // shows the tip again.
                            int selected = failGrid.getSelectedPosition();
                            int itemCount = failAdapter.getItemCount();
                            if (selected > 1 && itemCount > 2) {
                                if (failTipView.getVisibility() != View.VISIBLE) {
                                    return;
                                }
                                failTipView.setVisibility(INVISIBLE);
                                // The tag marks a grid whose height was already enlarged, so the
                                // resize runs once per grid. The new height is the result block
                                // height plus a scaled 168, minus the grid's top.
                                if (failGrid.getTag(R.id.tag_second) == null) {
                                    failGrid.setTag(R.id.tag_second, "setHeight");
                                    int failViewHeight = failResultLayout.getHeight() + ScaleUtils.getInstance().scaleHeight(168);
                                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) failGrid.getLayoutParams();
                                    params.height = failViewHeight - failGrid.getTop();
                                    failGrid.setLayoutParams(params);
                                    failGrid.invalidate();
                                    LinearLayout.LayoutParams resParams = (LinearLayout.LayoutParams) failResultLayout.getLayoutParams();
                                    resParams.height = failViewHeight;
                                }
                                int failViewTop = failResultLayout.getTop();
                                ViewAnimUtils.translateY(failResultLayout, 0, -failViewTop, null);
                            }
                        }
                    });
                }
            });
            // Setting the adapter last means the listener above is attached to every view holder
            // the grid creates.
            failGrid.setAdapter(failAdapter);
        } else {
            // A reused grid whose tip was just shown again scrolls to the top, selects the first
            // item on the next message, and undoes the slide applied by the focus listener.
            if (showTip) {
                failGrid.smoothScrollToPosition(0);
                failGrid.post(new Runnable() {
                    @Override
                    public void run() {
                        failGrid.setSelectedPosition(0);
                    }
                });
                failGrid.clearAnimation();
                ViewAnimUtils.resetTranslation(failResultLayout, null);
            }
        }
        // Called on every visit. It returns at once while a load is running or data is already
        // held.
        loadSearchRecommend();
    }

    //加载搜索异常情况
    public final AtomicBoolean loading = new AtomicBoolean(false);

    public final synchronized void loadSearchRecommend() {
        // Fetches only while no recommendations are held and no request is in flight. loading is
        // cleared later by showFailResult, so a failed or empty response allows a retry on the
        // next showFailPage.
        if (loading.get() || (failData != null && !failData.isEmpty())) {
            return;
        }
        loading.set(true);
        if (failData == null) {
            failData = new ArrayList<>();
        }
        String url = ServerConfig.getInstance().getSearchNoResultUrl();
        HttpHelper.get(url, new HttpHelper.HttpCallback() {
            @Override
            public void onResponseSafely(Call call, Response response) {
                try {
                    // Body, parsing or a null data list all throw into the catch below. The page
                    // is still refreshed afterwards.
                    String jsonResp = response.body().string();
                    SearchRecommendEntity recommendEntity = JsonHelper.getInstance().fromJson(jsonResp, SearchRecommendEntity.class);
                    List<SearchRecommendEntity.DataBean> data = recommendEntity.getData();
                    // Keeps only entries whose channel code resolves to a local channel, and
                    // attaches that Channel for clicks and tracking. A failure partway leaves
                    // failData holding what was added so far.
                    for (SearchRecommendEntity.DataBean d : data) {
                        String id = d.getChannelCode();
                        Channel channel = AppSettings.getInstance().getChannel(id);
                        if (channel == null) {
                            continue;
                        }
                        d.setChannel(channel);
                        failData.add(d);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The grid is updated through postMain, outside the HTTP callback.
                AppExecutors.getInstance().postMain(new Runnable() {
                    @Override
                    public void run() {
                        showFailResult();
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure still calls showFailResult, which clears loading and shows
                // whatever failData holds, possibly nothing.
                AppExecutors.getInstance().postMain(new Runnable() {
                    @Override
                    public void run() {
                        showFailResult();
                    }
                });
            }
        });
    }

    public final void showFailResult() {
        // Runs after each load attempt. SearchCache.keyword, set by SearchResultPoster, is reset
        // to an empty string.
        loading.set(false);
        SearchCache.keyword = "";
        failDataSource.clear();
        // The data source is rebuilt from failData in order, which keeps positions aligned for the
        // click handler and buildItemJson.
        failDataSource.addAll(0, failData);
        failAdapter.notifyDataSetChanged();
        // Exposure tracking for the no-result grid. Focus also reports the typed query once
        // through reportSearchQuery. Each event carries the query, channel name and channel id.
        Utils.bindExposureTracking(failGrid, new BaseListBuilder("", "", "") {

            @Override
            public void onItemFocused(int position) {
                reportSearchQuery();
                JSONObject obj = buildItemJson(position);
                if (obj == null) {
                    return;
                }
                // Select events fire only when buildItemJson produced an object; a null result
                // drops the event silently.
                TeaTracker.track("search_data_select", obj);
            }

            @Override
            public void onItemClicked(int position) {
                JSONObject obj = buildItemJson(position);
                if (obj == null) {
                    return;
                }
                TeaTracker.track("search_data_click", obj);
            }

            @Override
            public void onItemShown(int position) {
                JSONObject obj = buildItemJson(position);
                if (obj == null) {
                    return;
                }
                TeaTracker.track("search_data_show", obj);
            }

            @Override
            public JSONObject buildItemJson(int position) {
                Channel channel;
                JSONObject obj;
                try {
                    // Indexes failData directly, which lines up with the grid because the data
                    // source was filled from it in order. A missing entry returns null and the
                    // event is dropped.
                    SearchRecommendEntity.DataBean data = failData.get(position);
                    channel = data.getChannel();
                    obj = new JSONObject();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                // A null channel throws here and becomes null, so the event is skipped.
                try {
                    obj.put("name", searchInput.getText().toString());
                    obj.put("channelName", channel.getName());
                    obj.put("channelId", channel.getId());
                    return obj;
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    public final void loadHistory() {
        // A non-empty cached list is shown at once. Otherwise preferences are read on a new
        // thread, and the result reaches showHistory through postMain.
        if (historyChannels != null && !historyChannels.isEmpty()) {
            showHistory();
            return;
        }
        if (historyChannels == null) {
            historyChannels = new ArrayList<>();
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Built on the worker thread and published only as a whole, so the grid never sees
                // a half-filled list.
                final List<Channel> loaded = new ArrayList<>();
                PrefsHelper prefsHelper = new PrefsHelper(getContext());
                String keys = prefsHelper.getString("Key_Search_History_Click", "");
                if (!TextUtils.isEmpty(keys)) {
                    // The stored value is channel ids joined by #_# with the newest last, so
                    // reading from the end gives newest first. Empty or unknown ids are skipped,
                    // and reading stops after six channels. Example: a#_#b#_#c gives c, b, a.
                    String[] keyArr = keys.split("#_#");
                    for (int i = (keyArr.length - 1); i >= 0; i--) {
                        String channelid = keyArr[i];
                        if (TextUtils.isEmpty(channelid)) {
                            continue;
                        }
                        Channel channel = AppSettings.getInstance().getChannel(channelid);
                        if (channel == null) {
                            continue;
                        }
                        loaded.add(channel);
                        if (loaded.size() >= 6) {
                            break;
                        }
                    }
                }
                // The loaded list replaces historyChannels on the main queue. A list cleared in
                // the meantime is simply overwritten.
                AppExecutors.getInstance().postMain(() -> {
                    historyChannels = loaded;
                    showHistory();
                });
            }
        });
        thread.start();
    }

    public final void showHistory() {
        // Hides the section when nothing is loaded. Otherwise it builds the adapter on first use,
        // sizes the grid and refills it.
        if (historyChannels == null || historyChannels.isEmpty()) {
            historyLayout.setVisibility(View.GONE);
            historyGrid.setVisibility(View.GONE);
            return;
        }
        historyLayout.setVisibility(View.VISIBLE);
        historyGrid.setVisibility(View.VISIBLE);
        initHistoryGrid();
        //计算 rv 的高度
        int mod = historyChannels.size() % 2;
        // Rows are size / 2 rounded up. Example: 5 channels give mod 1 and (5 - 1) / 2 + 1 = 3
        // rows, so the height is 3 scaled 80 units plus a scaled 20.
        int line = (historyChannels.size() - mod) / 2 + (mod > 0 ? 1 : 0);
        int rvHeight = line * ScaleUtils.getInstance().scaleHeight(80) + ScaleUtils.getInstance().scaleHeight(20);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) historyGrid.getLayoutParams();
        params.height = rvHeight;
        historyAdapter.clear();
        historyAdapter.addAll(historyChannels);
        historyAdapter.notifyDataSetChanged();
    }

    public HistoryAdapter historyAdapter = null;

    public final void initHistoryGrid() {
        // Built once. releaseResources drops the adapter, so the next showHistory builds a new
        // one.
        if (historyAdapter != null) {
            return;
        }
        historyGrid.setNumColumns(2);
        historyAdapter = new HistoryAdapter() {
            @Override
            public PresenterSelector getPresenterSelector() {
                // Every history item uses a HistoryCardPresenter, whatever its type.
                return new PresenterSelector() {
                    @Override
                    public Presenter selectPresenter(Object item) {
                        return new HistoryCardPresenter();
                    }
                };
            }
        };
        historyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, Presenter.PresenterViewHolder viewHolder, Object model) {
                // A Channel model plays at offset 0 with the history source label, then
                // callback.onBack is called. A finishing activity ignores the click.
                LiveVideoActivity activity = (LiveVideoActivity) getContext();
                if (activity.isFinishing()) {
                    return;
                }
                if (model instanceof Channel) {
                    activity.playChannelWithDelay((Channel) model, 0, "搜索历史");
                    if (callback != null) {
                        callback.onBack();
                    }
                }
            }
        });
        historyAdapter.setOnItemKeyListener(new OnItemKeyListener() {
            @Override
            public boolean onItemKey(View itemView, Presenter.PresenterViewHolder viewHolders, int position) {
                // The adapter hands the key's direction (3 down, 0 left on the first item, 1 up),
                // each with its own focus target. The final return true consumes every other edge
                // key, so focus never leaves the history grid by the default search.
                if (position == 3) {
                    recommendGrid.requestFocus();
                    return true;
                } else if (position == 0) {
                    deleteView.requestFocus();
                    return true;
                } else if (position == 1) {
                    // Up goes to the clear-history button when it is on screen. Otherwise focus
                    // leaves through callback.onMoveUp.
                    if (clearHistoryView != null && clearHistoryView.isShown()) {
                        clearHistoryView.requestFocus();
                        return true;
                    } else {
                        if (callback != null) {
                            callback.onMoveUp();
                        }
                        return true;
                    }
                }
                return true;
            }
        });
        // Attaching the adapter is the last step, so the click and key listeners are in place
        // before any item is bound.
        historyGrid.setAdapter(historyAdapter);
    }

    public ArrayObjectAdapter recommendDataSource = null;
    public ItemBridgeAdapter recommendAdapter = null;

    public final synchronized void initRecommendGrid() {
        // Synchronized and built once. showRecommend calls it each time before filling
        // recommendDataSource.
        if (recommendAdapter != null) {
            return;
        }
        recommendGrid = findViewById(R.id.search_recommend_rv);
        recommendGrid.setNumColumns(2);
        recommendGrid.setVerticalMargin(ScaleUtils.getInstance().scaleWidth(20));
        // Cards use RecommendCardPresenter, and the data source is filled from recommendData in
        // showRecommend.
        recommendDataSource = new ArrayObjectAdapter(new RecommendCardPresenter());
        recommendAdapter = new ItemBridgeAdapter(recommendDataSource);
        recommendAdapter.setAdapterListener(new ItemBridgeAdapter.AdapterListener() {
            @Override
            public void onCreate(ItemBridgeAdapter.ViewHolder viewHolder) {
                super.onCreate(viewHolder);
                viewHolder.itemView.setOnKeyListener(new OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() != KeyEvent.ACTION_DOWN) {
                            return false;
                        }
                        int selected = recommendGrid.getSelectedPosition();
                        // Down is swallowed from the last two positions. Example: with 5 items,
                        // positions 3 and 4 consume it, while position 2 still moves down to 4.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && selected >= recommendData.size() - 2) {
                            return true;
                        }
                        // Odd positions form the right column of two, so right is swallowed there.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && selected % 2 != 0) {
                            return true;
                        }
                        // Up from the top row tries the history grid, then the clear-history
                        // button, then the outer callback. The key is consumed in every case.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && selected < 2) {
                            if (historyGrid != null && historyGrid.isShown()) {
                                historyGrid.requestFocus();
                            } else if (clearHistoryView != null && clearHistoryView.isShown()) {
                                clearHistoryView.requestFocus();
                            } else if (callback != null) {
                                callback.onMoveUp();
                            }
                            return true;
                        }
                        return false;
                    }
                });
                viewHolder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewTracker.trackClick(view);
                        try {
                            Context context = getContext();
                            if (!(context instanceof LiveVideoActivity)) {
                                return;
                            }
                            LiveVideoActivity activity = (LiveVideoActivity) context;
                            if (activity.isFinishing()) {
                                return;
                            }
                            // Reads recommendData at the selected position and resolves its
                            // channel code again. A code with no local channel does nothing.
                            int index = recommendGrid.getSelectedPosition();
                            SearchRecommendEntity.DataBean data = recommendData.get(index);
                            String id = data.getChannelCode();
                            Channel channel = AppSettings.getInstance().getChannel(id);
                            if (channel == null) {
                                return;
                            }
                            // Type 2 entries start at their start time; every other type starts at
                            // 0.
                            activity.playChannelWithDelay(channel, data.getType() == 2 ? data.getStartTime() : 0, "搜索推荐");
                            if (callback != null) {
                                callback.onBack();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        recommendGrid.setAdapter(recommendAdapter);
    }

    public final void initChannelGrid() {
        // Built once on the first showSearchResult, before any result is placed in
        // channelDataSource.
        if (channelAdapter != null) {
            return;
        }
        channelGrid = findViewById(R.id.search_channel_rv);
        channelGrid.setNumColumns(2);
        channelGrid.setHorizontalMargin(ScaleUtils.getInstance().scaleWidth(30));
        channelGrid.setVerticalMargin(ScaleUtils.getInstance().scaleHeight(30));
        channelDataSource = new ArrayObjectAdapter(new ChannelCardPresenter());
        channelAdapter = new ItemBridgeAdapter(channelDataSource);
        channelAdapter.setAdapterListener(new ItemBridgeAdapter.AdapterListener() {
            @Override
            public void onCreate(ItemBridgeAdapter.ViewHolder viewHolder) {
                super.onCreate(viewHolder);
                viewHolder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewTracker.trackClick(view);
                        // The selected channel plays at offset 0 and is added to the search
                        // history. Then the panel is closed and the activity timestamp is set. An
                        // exception is only logged.
                        int seleted = channelGrid.getSelectedPosition();
                        try {
                            Context context = getContext();
                            if (!(context instanceof LiveVideoActivity)) {
                                return;
                            }
                            LiveVideoActivity activity = (LiveVideoActivity) context;
                            if (activity.isFinishing()) {
                                return;
                            }
                            Channel channel = ((Channel) channelDataSource.get(seleted));
                            activity.playChannelWithDelay(channel, 0, "搜索结果");
                            recordHistory(channel);//记录搜索历史
                            if (callback != null) {
                                callback.onBack();
                            }
                            activity.setLastTimestamp(System.currentTimeMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                viewHolder.itemView.setOnKeyListener(new OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() != KeyEvent.ACTION_DOWN) {
                            return false;
                        }
                        int selected = channelGrid.getSelectedPosition();
                        int itemCount = channelAdapter.getItemCount();
                        // Same edge rules as the no-result grid. Up from the top row leaves the
                        // grid and resets the selection to 0.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && selected <= 1) {
                            if (callback != null) {
                                callback.onMoveUp();
                                channelGrid.setSelectedPosition(0);
                            }
                            return true;
                        }
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && selected == itemCount - 2) {
                            if (selected % 2 != 0) {
                                // Example: 7 results with selected 5, which is odd and equals 7 -
                                // 2. Down then selects 6, the lone item in the last row.
                                channelGrid.setSelectedPosition(itemCount - 1);
                                return true;
                            }
                        }
                        return false;
                    }
                });

                viewHolder.itemView.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        ViewTracker.trackFocusChange(view, b);
                        ViewAnimUtils.scaleOnFocus(view, b);
                    }
                });
            }
        });
        channelGrid.setAdapter(channelAdapter);
    }

    public final void recordHistory(Channel channel) {
        // Keeps the history as ids joined by #_#. Any earlier copy of this id is removed and the
        // id is appended last, so it becomes the newest. Example: a#_#b#_#c after clicking b
        // becomes a#_#c#_#b. loadHistory reads only the newest six.
        if (channel == null) {
            return;
        }
        PrefsHelper prefsHelper = new PrefsHelper(getContext());
        String keys = prefsHelper.getString("Key_Search_History_Click", "");
        // The first entry is stored alone, without a separator.
        if (TextUtils.isEmpty(keys)) {
            prefsHelper.putString("Key_Search_History_Click", channel.getId());
            return;
        }
        final String currentChannelId = channel.getId();
        final String[] keysArr = keys.split("#_#");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keysArr.length; i++) {
            String channelid = keysArr[i];
            if (!TextUtils.equals(channelid, currentChannelId)) {
                sb.append(channelid).append("#_#");
            }
        }
        sb.append(currentChannelId);
        prefsHelper.putString("Key_Search_History_Click", sb.toString());
    }

    //提交异步的搜索请求
    public final void performSearch() {
        // Returns when the field is missing or empty. Otherwise it hides the recommendation page,
        // sets the result title and hands the query to a SearchTask on AppExecutors.
        if (searchInput == null) {
            return;
        }
        String text = searchInput.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        recommendLayout.setVisibility(GONE);
        // The query sits between two quote characters after a two-character prefix, which fixes
        // the span offsets below.
        String showText = String.format("全部“%s”的搜索结果", text);
        try {
            SpannableString spannableString = new SpannableString(showText);
            // The colour span runs from index 2 to text length + 4, covering the opening quote,
            // the query and the closing quote. Example: query 12 gives 全部“12”的搜索结果 with span 2 to
            // 6. A span failure falls back to plain text.
            spannableString.setSpan(new ForegroundColorSpan(0xfff59015), 2, text.length() + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            channelTitle.setText(spannableString);
        } catch (Exception e) {
            channelTitle.setText(showText);
        }
        // SearchTask searches through AppSettings and posts SearchResultPoster, which calls
        // showSearchResult with the channels.
        AppExecutors.getInstance().execute(new SearchTask(this, text));
    }

    //展示数据
    public final void showSearchResult(List<Channel> channels) {
        // The channel grid is built first, so channelDataSource exists even when the result is
        // empty.
        initChannelGrid();
        // A null or empty result switches to the no-result page, which loads its own
        // recommendations.
        if (channels == null || channels.isEmpty()) {
            showFailPage();
            return;
        }
        channelLayout.setVisibility(VISIBLE);
        recommendLayout.setVisibility(GONE);
        failView.setVisibility(GONE);
        channelDataSource.clear();
        channelDataSource.addAll(0, channels);
        channelAdapter.notifyDataSetChanged();
        // Each new result set starts with the first card selected.
        channelGrid.setSelectedPosition(0);
        // Each focused result also reports the query once through reportSearchQuery. Select, click
        // and show events carry the query text plus the channel name and id at that position.
        Utils.bindExposureTracking(channelGrid, new BaseListBuilder("", "", "") {
            @Override
            public void onItemFocused(int position) {
                reportSearchQuery();
                JSONObject obj = buildItemJson(position);
                if (obj == null) {
                    return;
                }
                TeaTracker.track("search_data_select", obj);
            }

            @Override
            public void onItemClicked(int position) {
                JSONObject obj = buildItemJson(position);
                if (obj == null) {
                    return;
                }
                TeaTracker.track("search_data_click", obj);
            }

            @Override
            public void onItemShown(int position) {
                JSONObject obj = buildItemJson(position);
                if (obj == null) {
                    return;
                }
                TeaTracker.track("search_data_show", obj);
            }

            @Override
            public JSONObject buildItemJson(int position) {
                // Reads the item straight from channelDataSource. A non-Channel item yields null
                // and no event.
                Object item = channelDataSource.get(position);
                if (!(item instanceof Channel)) {
                    return null;
                }
                JSONObject obj = new JSONObject();
                try {
                    obj.put("name", searchInput.getText().toString());
                    obj.put("channelName", ((Channel) item).getName());
                    obj.put("channelId", ((Channel) item).getId());
                    return obj;
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    public void resetNumView() {
        // Called after history is cleared. It forwards to SearchNumView.reset when the digit pad
        // exists.
        if (numView != null) {
            numView.reset();
        }
    }

    //延迟执行搜索
    public Runnable hideTipRunnable = null;

    public final Runnable getHideTipRunnable() {
        // A single instance is kept, so removeCallbacks in rescheduleHideTip and
        // onDetachedFromWindow can find the one that was posted. Its body runs performSearch.
        if (hideTipRunnable == null) {
            hideTipRunnable = new Runnable() {
                @Override
                public void run() {
                    performSearch();
                }
            };
        }
        return hideTipRunnable;
    }

    public final void animateTipAlpha(boolean isShow) {
        ObjectAnimator animator = null;
        // Showing makes the tip transparent and visible, fades it in over 500 ms and schedules the
        // fade-out 5 seconds later. Hiding fades from 1 to 0 and sets the tip GONE only when the
        // animation ends.
        if (isShow) {
            firstTipView.setAlpha(0f);
            firstTipView.setVisibility(VISIBLE);
            animator = ObjectAnimator.ofFloat(firstTipView, "alpha", 0f, 1f);
            firstTipView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateTipAlpha(false);
                }
            }, 5 * 1000);
        } else {
            animator = ObjectAnimator.ofFloat(firstTipView, "alpha", 1f, 0f);
            animator.addListener(new ObjectAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    firstTipView.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        animator.setDuration(500);
        animator.setRepeatCount(0);
        animator.start();
    }

    public final void rescheduleHideTip() {
        // Debounces the search. The pending runnable is removed and posted again, so a burst of
        // changes inside the delay runs performSearch once, for the final text.
        AppExecutors.getInstance().getMainHandler().removeCallbacks(getHideTipRunnable());
        if (searchInput != null) {
            String text = searchInput.getText().toString();
            TextUtils.isEmpty(text);
        }
        // Posted with a 10 ms delay on the main handler, which the detach handler later clears.
        AppExecutors.getInstance().getMainHandler().postDelayed(getHideTipRunnable(), 10);
    }

    public String lastQuery = null;

    public final synchronized void reportSearchQuery() {
        // Sends search_data once per distinct non-empty query. lastQuery holds the last reported
        // text, and showRecommendPage resets it to null, so the same query typed again after
        // returning is reported again.
        String text = searchInput.getText().toString();
        if (!TextUtils.isEmpty(text) && !TextUtils.equals(text, lastQuery)) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("name", text);
            } catch (Exception e) {
                return;
            }
            // lastQuery is updated only after a successful track call, so a JSON error leaves the
            // query to be reported next time.
            TeaTracker.track("search_data", obj);
            lastQuery = text;
        }
    }

    //展示推荐数据
    public final void showRecommend() {
        // Runs through postMain, since showRecommendPage calls it from HTTP callbacks as well as
        // directly. With neither recommendations nor history, the no-result page is shown.
        // Otherwise the grid is refilled from recommendData.
        AppExecutors.getInstance().postMain(new Runnable() {
            @Override
            public void run() {
                initRecommendGrid();
                boolean recommendEmpty = (recommendData == null || recommendData.isEmpty());
                boolean historyEmpty = (historyChannels == null || historyChannels.isEmpty());
                if (recommendEmpty && historyEmpty) {
                    //展示失败过程
                    showFailPage();
                    return;
                }
                recommendDataSource.clear();
                recommendDataSource.addAll(0, recommendData);
                recommendAdapter.notifyDataSetChanged();
                failView.setVisibility(GONE);
                recommendGrid.setVisibility(VISIBLE);
                // Recommendation events use their own names and carry the entry title and channel
                // code, with no query text and no reportSearchQuery call.
                Utils.bindExposureTracking(recommendGrid, new BaseListBuilder("", "", "") {
                    @Override
                    public void onItemFocused(int position) {
                        JSONObject obj = buildItemJson(position);
                        if (obj == null) {
                            return;
                        }
                        TeaTracker.track("search_recommend_select", obj);
                    }

                    @Override
                    public void onItemClicked(int position) {
                        JSONObject obj = buildItemJson(position);
                        if (obj == null) {
                            return;
                        }
                        TeaTracker.track("search_recommend_click", obj);
                    }

                    @Override
                    public void onItemShown(int position) {
                        JSONObject obj = buildItemJson(position);
                        if (obj == null) {
                            return;
                        }
                        TeaTracker.track("search_recommend_show", obj);
                    }

                    @Override
                    public JSONObject buildItemJson(int position) {
                        try {
                            Object item = recommendDataSource.get(position);
                            if (!(item instanceof SearchRecommendEntity.DataBean)) {
                                return null;
                            }
                            JSONObject obj = new JSONObject();
                            obj.put("channelName", ((SearchRecommendEntity.DataBean) item).getTitle());
                            obj.put("channelId", ((SearchRecommendEntity.DataBean) item).getChannelCode());
                            return obj;
                        } catch (Exception e) {
                            return null;
                        }
                    }

                });
            }
        });
    }

    //展示推荐过程
    public final void showRecommendPage() {
        // Switches the layouts to the recommendation page, starts the history load and clears
        // lastQuery so the next search is reported afresh.
        channelLayout.setVisibility(GONE);
        recommendLayout.setVisibility(VISIBLE);
        failView.setVisibility(GONE);
        loadHistory();
        lastQuery = null;
        //有一个默认的初始化策略
        if (recommendData == null) {
            // The list is created before the request. Calls made while the request runs, or after
            // it, skip the fetch and go straight to showRecommend.
            recommendData = new ArrayList<>();
            String url = ServerConfig.getInstance().getSearchRecommendUrl();
            HttpHelper.get(url, new HttpHelper.HttpCallback() {
                @Override
                public void onResponseSafely(Call call, Response response) {
                    List<SearchRecommendEntity.DataBean> data;
                    try {
                        String jsonResp = response.body().string();
                        SearchRecommendEntity recommendEntity = JsonHelper.getInstance().fromJson(jsonResp, SearchRecommendEntity.class);
                        data = recommendEntity.getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                        data = null;
                    }
                    //清除掉以前的数据
                    recommendData.clear();
                    // Null or empty server data falls back to local channels.
                    List<SearchRecommendEntity.DataBean> defList = fillDefaultRecommend(data);
                    for (int i = 0; i < defList.size(); i++) {
                        SearchRecommendEntity.DataBean d = defList.get(i);
                        // Entries are numbered from 1 in list order, e.g. the third entry gets
                        // index 3.
                        d.setIndex(i + 1);
                    }
                    recommendData.addAll(defList);
                    showRecommend();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // On network failure the defaults are added without index numbers.
                    List<SearchRecommendEntity.DataBean> defList = fillDefaultRecommend(null);
                    recommendData.addAll(defList);
                    showRecommend();
                }
            });
        } else {
            showRecommend();
        }
    }

    public void releaseResources() {
        // Clears and drops the history list and adapter. The next loadHistory rereads preferences,
        // and the next showHistory builds a new adapter.
        if (historyChannels != null) {
            historyChannels.clear();
            historyChannels = null;
        }
        if (historyAdapter != null) {
            historyAdapter = null;
        }
    }

    private void onClearClick(View view) {
        // Setting empty text fires the watcher, which shows the recommendation page.
        ViewTracker.trackClick(view);
        searchInput.setText("");
        TeaTracker.track("search_empty");
    }

    private void onDeleteClick(View view) {
        // search_del is sent even when the field is already empty. Only an actual deletion reports
        // the back click and removes the last character.
        ViewTracker.trackClick(view);
        TeaTracker.track("search_del");
        String text = searchInput.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        reportBackClick();
        // A one-character field is emptied, which makes the watcher show the recommendation page
        // instead of searching.
        if (text.length() == 1) {
            searchInput.setText("");
        } else {
            searchInput.setText(text.substring(0, text.length() - 1));
        }
    }

    public final void reportBackClick() {
        // Labels the deletion by deleteFocused: one value when the delete button had focus, the
        // other for the back key path through SearchNumView. Any JSON or analytics error is
        // ignored.
        try {
            JSONObject obj = new JSONObject();
            obj.put("way", deleteFocused ? "按钮" : "返回键");
            Analytics.onEvent("searchback_click", obj);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes a pending delayed search, so performSearch does not run after the view leaves
        // the window.
        AppExecutors.getInstance().getMainHandler().removeCallbacks(getHideTipRunnable());
    }

    public void setCallback(NumInputCallback callback) {
        // May stay null; every use of callback checks for that.
        this.callback = callback;
    }

}
