/*
 * Lets the user pick a boot image either from earlier boot images or from a paged photo album, and
 * sends the pick to the server. The constructor loads both sources together on an IO thread and
 * passes the combined result to consumers on the main thread. Network callbacks never touch views:
 * they store results in fields and post a message code to the main-thread handler, which then
 * redraws the grid or the empty view. The field viewMode (1 for album, 2 for history) is the state
 * most paths share; tab focus changes it, and it decides which handler branches run and which type
 * goes into the set-boot request.
 */
package com.ralredor.tvcore.discovery.album;

import app.core.NetLogUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.entity.SetBootEntity;
import com.ralredor.tvcore.entity.UserAlbumEntity;
import com.ralredor.tvcore.tea.TeaTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import app.core.AlbumAdapter;
import app.core.AlbumListRunnable;
import app.core.AlbumMapper;
import app.core.AlbumSource;
import app.core.ApiEndpoint;
import app.core.ApiUrls;
import app.core.BackgroundSchedulers;
import app.core.BootChooseListener;
import app.core.BootManager;
import app.core.ChildSelectedListener;
import app.core.DataConsumer;
import app.core.DataStream;
import app.core.DataStreamSource;
import app.core.ErrorConsumer;
import app.core.FlowableDefaults;
import app.core.GridLayoutListener;
import app.core.HistoryBootCallback;
import app.core.HistorySource;
import app.core.HttpCall;
import app.core.HttpRequest;
import app.core.HttpRequestBody;
import app.core.HttpResponse;
import app.core.HttpResponseBody;
import app.core.ItemBinder;
import app.core.ItemClickListener;
import app.core.JsonSerializers;
import app.core.ListenerHolder;
import app.core.NetworkConstants;
import app.core.OnItemLongClickListener;
import app.core.Preconditions;
import app.core.PrefStore;
import app.core.ScreenScaler;
import app.core.StreamFunctions;
import app.core.StringUtils;
import app.core.StringUtils2;
import app.core.ToastUtils;
import app.core.UiSchedulers;
import app.core.UserManager2;
import app.core.Utils;
import app.core.ViewHelper;
import app.core.ViewHolderListener;
import app.core.ZipDataStream;

public class ChooseBootView extends FrameLayout implements View.OnFocusChangeListener, ItemClickListener, OnItemLongClickListener, ViewHolderListener, View.OnKeyListener, ChildSelectedListener {
    public String photoData;
    public String historyData;
    public String adName;
    public String visitFrom;
    /**
     * Items for the history tab; shown by message 0, which highlights the first entry whose
     * getUsing() is 1.
     */
    public List<UserAlbumEntity.DataBean> albumList;
    /**
     * Latest album page from loadPage; the handler's message 1 copies or appends it into items.
     */
    public List<UserAlbumEntity.DataBean> pendingList;
    public String imageUrl;
    public String globalId;
    /**
     * Adapter position of the item that last gained focus, set in onItemFocus; the paging scroll
     * and the key handler in onChildKey both read it.
     */
    public int focusedPosition;
    /**
     * Number of 3-column rows in the shown list, ceil(size / 3); for example 7 items give 7 / 3 +
     * 1 = 3 rows.
     */
    public int pageCount;
    public BootChooseListener listener;
    /**
     * Album page most recently requested by loadPage, starting at 1; page 1 replaces items, later
     * pages append to them.
     */
    public int page = 1;
    /**
     * All album pages loaded so far, in order; the grid shows this list in album mode.
     */
    public List<UserAlbumEntity.DataBean> items = new ArrayList();
    /**
     * 1 while the album tab is active and 2 while the history tab is; it starts at 2, so history
     * is the default.
     */
    public int viewMode = 2;
    /**
     * Index chosen in each tab, or -1 for none. pendingSelectedIndex holds the clicked position
     * until the server confirms it, and is then copied to the index for the current tab.
     */
    public int albumSelectedIndex = -1;
    public int historySelectedIndex = -1;
    public int pendingSelectedIndex = -1;
    /**
     * Pages that scrolling has already requested, so each page after the first is asked for only
     * once; page 1, loaded by showAlbumList, is never added.
     */
    public Set<Integer> loadedPages = new HashSet();
    /**
     * Set true after a successful set-boot, so the next focus on the history tab refetches the
     * history instead of redrawing the cached list.
     */
    public boolean needReload = false;
    /**
     * Runs on the main looper, so network callbacks can post message codes here and every view
     * change happens on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Shows the history list, unless the album tab has taken over in the meantime.
                case 0:
                    if (ChooseBootView.this.viewMode == 1) {
                        return;
                    }
                    if (ChooseBootView.this.albumList == null || ChooseBootView.this.albumList.size() == 0) {
                        ChooseBootView.this.gridView.setVisibility(8);
                        ChooseBootView.this.emptyView.setVisibility(0);
                        return;
                    }
                    // Finds the first entry marked in use, so it is shown as selected; -1 leaves
                    // nothing marked.
                    int selectIndex = -1;
                    for (int i = 0; i < ChooseBootView.this.albumList.size(); i++) {
                        if (ChooseBootView.this.albumList.get(i).getUsing() == 1) {
                            selectIndex = i;
                            break;
                        }
                    }
                    ChooseBootView.this.gridView.setVisibility(0);
                    ChooseBootView.this.emptyView.setVisibility(8);
                    ChooseBootView.this.adapter.selectedIndex = selectIndex;
                    ChooseBootView.this.adapter.setItems(ChooseBootView.this.albumList);
                    ChooseBootView.this.pageCount = ChooseBootView.this.albumList.size() % 3 == 0 ? ChooseBootView.this.albumList.size() / 3 : (ChooseBootView.this.albumList.size() / 3) + 1;
                    ChooseBootView.this.gridView.postDelayed(new AlbumListRunnable(ChooseBootView.this), 1000L);
                    return;
                // An empty or failed album response. On page 1 it shows the empty view, then falls
                // through. Because pendingList was reset to a new empty list in loadPage, the
                // page-1 branch below also ends on the empty view, and later pages return with
                // items unchanged.
                case 11:
                    if (ChooseBootView.this.page == 1) {
                        ChooseBootView.this.gridView.setVisibility(8);
                        ChooseBootView.this.emptyView.setVisibility(0);
                    }
                    // falls through to the page handling of message 1
                case 1:
                    if (ChooseBootView.this.viewMode == 2) {
                        return;
                    }
                    // Page 1 starts a new list; an empty first page means there are no photos, so
                    // the empty view is shown.
                    if (ChooseBootView.this.page == 1) {
                        if (ChooseBootView.this.pendingList == null || ChooseBootView.this.pendingList.isEmpty()) {
                            ChooseBootView.this.gridView.setVisibility(8);
                            ChooseBootView.this.emptyView.setVisibility(0);
                            return;
                        }
                        ChooseBootView.this.gridView.setVisibility(0);
                        ChooseBootView.this.emptyView.setVisibility(8);
                        if (ChooseBootView.this.items == null) {
                            ChooseBootView.this.items = new ArrayList();
                        }
                        // Page 1 replaces the contents of items, so a repeated page-1 response
                        // does not duplicate entries.
                        ChooseBootView.this.items.clear();
                        ChooseBootView.this.items.addAll(ChooseBootView.this.pendingList);
                        ChooseBootView.this.adapter.setItems(ChooseBootView.this.items);
                        ChooseBootView.this.pageCount = ChooseBootView.this.items.size() % 3 == 0 ? ChooseBootView.this.items.size() / 3 : (ChooseBootView.this.items.size() / 3) + 1;
                        return;
                    }
                    // For pages after the first, an empty result leaves the shown list as it is.
                    List<UserAlbumEntity.DataBean> list = ChooseBootView.this.pendingList;
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    // items and the adapter both get the new page, so both stay in step for the
                    // paging check in onChildSelected.
                    ChooseBootView.this.items.addAll(ChooseBootView.this.pendingList);
                    ChooseBootView.this.adapter.appendItems(ChooseBootView.this.pendingList);
                    ChooseBootView.this.pageCount = ChooseBootView.this.items.size() % 3 == 0 ? ChooseBootView.this.items.size() / 3 : (ChooseBootView.this.items.size() / 3) + 1;
                    ChooseBootView.this.gridView.postDelayed(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            // Only adjusts the grid when focus is within 6 items of the end of the
                            // earlier pages; for page 2 that means focusedPosition of 44 or more,
                            // since (2 - 1) * 50 - 6 = 44.
                            if (ChooseBootView.this.focusedPosition >= (ChooseBootView.this.page - 1) * 50 - 6) {
                                ChooseBootView.this.gridView.m0(0, -100);
                            }
                        }
                    }, 50L);
                    return;
                // Set-boot succeeded: the adapter marks the index that setBootRequest's callback
                // confirmed for the current tab.
                case 2:
                    ToastUtils.showToast(ChooseBootView.this.context, R.string.setting_boot_success);
                    if (ChooseBootView.this.viewMode == 1) {
                        ChooseBootView.this.adapter.setSelected(ChooseBootView.this.albumSelectedIndex);
                    } else {
                        // A pick from the history tab clears the album selection, so going back to
                        // the album tab does not mark an older photo.
                        ChooseBootView.this.albumSelectedIndex = -1;
                        ChooseBootView.this.adapter.setSelected(ChooseBootView.this.historySelectedIndex);
                    }
                    if (ChooseBootView.this.listener != null) {
                        ChooseBootView.this.listener.onSetBootSuccess();
                        return;
                    }
                    return;
                case 3:
                    ToastUtils.showToast(ChooseBootView.this.context, R.string.setting_boot_fail);
                    return;
                case 4:
                    ChooseBootView.this.gridView.setVisibility(8);
                    ChooseBootView.this.emptyView.setVisibility(0);
                    return;
                // Refetches the history list from the server; HistoryBootCallback gets the
                // response.
                case 5:
                    ApiUrls apiUrls = ApiUrls.instance;
                    ApiEndpoint api = ApiEndpoint.API_HISTORY_BOOT;
                    HttpRequest.HttpRequestBuilder rb = StringUtils2.toRequestBuilder(apiUrls.resolveUrl(api));
                    rb.tag = api;
                    rb.get();
                    NetLogUtils.executeRequest(rb.build(), new HistoryBootCallback(ChooseBootView.this));
                    return;
                // Sets the first focus: the album tab for the two named entry points, otherwise
                // the album list is shown directly. Message 10 does the same with the history tab,
                // then draws the history list.
                case 9:
                    if (!TextUtils.isEmpty(ChooseBootView.this.visitFrom) && (ChooseBootView.this.visitFrom.equals("boot_choose_membercenter") || ChooseBootView.this.visitFrom.equals("boot_choose_ad"))) {
                        ChooseBootView.this.albumTab.requestFocus();
                        return;
                    }
                    ChooseBootView.this.showAlbumList();
                    return;
                case 10:
                    if (!TextUtils.isEmpty(ChooseBootView.this.visitFrom) && (ChooseBootView.this.visitFrom.equals("boot_choose_membercenter") || ChooseBootView.this.visitFrom.equals("boot_choose_ad"))) {
                        ChooseBootView.this.historyTab.requestFocus();
                    }
                    ChooseBootView.this.handler.sendEmptyMessage(0);
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * The constructor fills these views from dialog_choose_boot; the handler and the listeners use
     * them later without null checks.
     */
    public Context context;
    /**
     * Time the view was built; onDetachedFromWindow uses it to report how long the view was open.
     */
    public long startTime;
    public ImageView demoImage;
    public FrameLayout dataContainer;
    public TextView titleView;
    public FrameLayout noDataContainer;
    public VerticalGridView gridView;
    public LinearLayout emptyView;
    public ImageView qrImage;
    public TextView tipView;
    public TextView albumTab;
    public TextView historyTab;
    public AlbumAdapter adapter;

    public ChooseBootView(Context context) {
        this(context, null);
    }

    public ChooseBootView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Inflates the layout and wires the tabs, the 3-column grid and the adapter listeners to this
     * view. The history and album sources are then zipped into one stream. It is subscribed on the
     * IO scheduler and observed on the main thread, so DataConsumer and ErrorConsumer run on the
     * UI thread. This class is the click, long-click, holder and child-selection listener for the
     * grid.
     */
    public ChooseBootView(Context context, AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.dialog_choose_boot, this);
        this.context = context;
        this.startTime = System.currentTimeMillis();
        this.demoImage = (ImageView) findViewById(R.id.im_demo);
        this.dataContainer = (FrameLayout) findViewById(R.id.fl_data);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        ImageView ivBg = (ImageView) findViewById(R.id.bg);
        Utils.loadImageById(this.context, R.drawable.choose_bg, ivBg);
        this.noDataContainer = (FrameLayout) findViewById(R.id.fl_nodata);
        this.gridView = (VerticalGridView) findViewById(R.id.vg_pic);
        this.emptyView = (LinearLayout) findViewById(R.id.ll_empty);
        this.qrImage = (ImageView) findViewById(R.id.im_qr);
        this.tipView = (TextView) findViewById(R.id.tv_tip);
        this.albumTab = (TextView) findViewById(R.id.tv_album_images);
        this.historyTab = (TextView) findViewById(R.id.tv_history_boot);
        this.historyTab.setText("历史启动图");
        this.albumTab.setText("从相册中选择");
        this.historyTab.setOnFocusChangeListener(this);
        this.albumTab.setOnFocusChangeListener(this);
        this.historyTab.setOnKeyListener(this);
        this.albumTab.setOnKeyListener(this);
        this.gridView.setNumColumns(3);
        this.gridView.setNeedComputeLastOne(true);
        this.adapter = new AlbumAdapter(this.context);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setVerticalMargin(ScreenScaler.getInstance().scaleWidth(40));
        // A 200 ms click delay on the adapter's listener holder.
        this.adapter.listeners.clickDelay = 200;
        this.gridView.setOnChildSelectedListener(this);
        ListenerHolder listeners = this.adapter.listeners;
        listeners.clickListener = this;
        listeners.longClickListener = this;
        listeners.holderListener = this;
        this.emptyView.setVisibility(8);
        DataStream historyObs = DataStream.create(new HistorySource(this));
        DataStream albumObs = DataStream.create(new AlbumSource(this));
        StreamFunctions.ArrayFunction combiner = new StreamFunctions.ArrayFunction<>(new AlbumMapper(this));
        int bufferSize = FlowableDefaults.BUFFER_SIZE;
        DataStreamSource[] sources = {historyObs, albumObs};
        Preconditions.verifyPositive(bufferSize, "bufferSize");
        // loads both lists together and hands the combined result to the consumers
        new ZipDataStream<>(sources, null, combiner, bufferSize, false).observeOn(UiSchedulers.mainThread()).subscribeOn(BackgroundSchedulers.IO).subscribe(new DataConsumer(this), new ErrorConsumer(this), StreamFunctions.EMPTY_ACTION, StreamFunctions.EMPTY_CONSUMER);
        this.gridView.g(new GridLayoutListener(this));
    }

    /**
     * Switches to album mode. With no cached items it loads page 1, and the response arrives later
     * as message 1 or 11. Otherwise it redraws the cached pages at once with the confirmed album
     * selection.
     */
    public void showAlbumList() {
        this.viewMode = 1;
        this.albumTab.setTextColor(this.context.getResources().getColor(R.color.white));
        this.albumTab.getPaint().setFakeBoldText(true);
        if (this.items == null || this.items.size() == 0) {
            loadPage(this.page);
            return;
        }
        this.gridView.setVisibility(0);
        this.emptyView.setVisibility(8);
        this.adapter.selectedIndex = this.albumSelectedIndex;
        this.adapter.setItems(this.items);
        this.pageCount = this.items.size() % 3 == 0 ? this.items.size() / 3 : (this.items.size() / 3) + 1;
        this.gridView.postDelayed(new AlbumListRunnable(this), 1000L);
    }

    @Override
    public void onChildSelected(ViewGroup parent, View view, int position, long id) {
        if (this.viewMode == 2) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList();
        }
        if (this.loadedPages == null) {
            this.loadedPages = new HashSet();
        }
        if (this.items.size() < 50 || position < this.adapter.getItemCount() - 10) {
            return;
        }
        // Pages hold 50 items, so the item count gives the next page number; the set stops a
        // second request while the selection stays near the end.
        int loadPage = (this.adapter.getItemCount() / 50) + 1;
        if (this.loadedPages.contains(Integer.valueOf(loadPage))) {
            return;
        }
        this.loadedPages.add(Integer.valueOf(loadPage));
        loadPage(loadPage);
    }

    @Override
    public boolean onChildKey(View focusedChild, ItemBinder.ItemHolder holder, int keyCode) {
        if (keyCode == 1) {
            if (this.viewMode == 2) {
                this.historyTab.requestFocus();
                this.historyTab.setTextColor(this.context.getResources().getColor(R.color.white));
                this.historyTab.getPaint().setFakeBoldText(true);
                return true;
            }
            if (this.viewMode == 1) {
                this.albumTab.requestFocus();
                this.albumTab.setTextColor(this.context.getResources().getColor(R.color.white));
                this.albumTab.getPaint().setFakeBoldText(true);
                return true;
            }
            return false;
        }
        if (keyCode != 3) {
            StringUtils.dispatchKey(holder.itemView, keyCode);
            return true;
        }
        // row of the focused item, counted from 1
        int nextPosition = this.focusedPosition + 1;
        int currentPage = nextPosition % 3 != 0 ? (nextPosition / 3) + 1 : nextPosition / 3;
        if (currentPage >= 0 && currentPage == this.pageCount - 1) {
            // If setting the selection throws, the code drops to the normal dispatch below, so the
            // key is still handled.
            try {
                this.gridView.setSelectedPosition(this.gridView.H0.z + 1);
                this.gridView.requestFocus();
                return true;
            } catch (Exception e) {
                e.getMessage();
            }
        }
        StringUtils.dispatchKey(holder.itemView, keyCode);
        return true;
    }

    @Override
    public void onItemClick(View view, int position, ItemBinder.ItemHolder holder, Object item) {
        if (item instanceof UserAlbumEntity.DataBean) {
            UserAlbumEntity.DataBean dataBean = (UserAlbumEntity.DataBean) item;
            setBootRequest(dataBean.getPic());
            this.pendingSelectedIndex = position;
        }
    }

    @Override
    public void onItemFocus(View itemView, ItemBinder.ItemHolder holder, Object item, int position, boolean hasFocused) {
        AlbumAdapter.ViewHolder viewHolder = (AlbumAdapter.ViewHolder) holder;
        if (hasFocused) {
            this.focusedPosition = position;
            viewHolder.selectedMark.setVisibility(View.VISIBLE);
            viewHolder.focusMark.setVisibility(View.VISIBLE);
            StringUtils.scaleItem(holder.itemView, 1.05f);
        } else {
            viewHolder.focusMark.setVisibility(8);
            viewHolder.selectedMark.setVisibility(8);
            StringUtils.scaleItem(holder.itemView, 1.0f);
        }
    }

    @Override // android.view.ViewGroup, android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.handler.removeCallbacksAndMessages(null);
        final String staySeconds = String.valueOf(System.currentTimeMillis() - this.startTime);
        try {
            JSONObject extraGlobal = new JSONObject();
            extraGlobal.put("visitFrom", this.visitFrom);
            extraGlobal.put("stayTime", staySeconds);
            extraGlobal.put("photoData", this.photoData);
            extraGlobal.put("historyData", this.historyData);
            extraGlobal.put("adName", this.adName);
            TeaTracker.track("enter_set_loadingPage", extraGlobal);
        } catch (Throwable e) {
        }
        new Thread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                BootManager.INSTANCE.saveImageUrl(ChooseBootView.this.imageUrl);
            }
        }).start();
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View v, boolean hasFocus) {
        ViewHelper.markFocusChanged(v);
        if (v.getId() == R.id.tv_history_boot) {
            if (hasFocus && this.viewMode != 2) {
                this.viewMode = 2;
                this.historyTab.setTextColor(this.context.getResources().getColor(R.color.white));
                this.historyTab.getPaint().setFakeBoldText(true);
                // After a successful set the history has changed, so it is refetched. Any queued
                // fetch is removed first and the new one waits 200 ms, so quick focus moves send
                // only one request.
                if (this.needReload) {
                    this.handler.removeMessages(5);
                    this.handler.sendEmptyMessageDelayed(5, 200L);
                } else {
                    this.handler.sendEmptyMessage(0);
                }
                this.needReload = false;
                return;
            }
            return;
        }
        // Leaving history mode cancels a pending history fetch, so it cannot run after the album
        // tab has taken over.
        if (v.getId() == R.id.tv_album_images && hasFocus && this.viewMode != 1) {
            this.albumTab.setTextColor(this.context.getResources().getColor(R.color.white));
            this.albumTab.getPaint().setFakeBoldText(true);
            this.handler.removeMessages(5);
            showAlbumList();
        }
    }

    @Override // android.view.View.OnKeyListener
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != 0) {
            return false;
        }
        if (keyCode == 20) {
            if (v.getId() == R.id.tv_history_boot && this.emptyView.getVisibility() != 0) {
                this.historyTab.setTextColor(this.context.getResources().getColor(R.color.blue_24));
                if (this.gridView.getChildCount() > 0) {
                    this.gridView.setSelectedPosition(0);
                    this.gridView.requestFocus();
                }
                // The key is used up even when the grid has no children yet, so focus stays on the
                // tab.
                return true;
            }
            if (v.getId() == R.id.tv_album_images && this.emptyView.getVisibility() != 0) {
                this.albumTab.setTextColor(this.context.getResources().getColor(R.color.blue_24));
                if (this.gridView.getChildCount() > 0) {
                    this.gridView.setSelectedPosition(0);
                    this.gridView.requestFocus();
                }
                return true;
            }
        } else if (keyCode == 19 && this.listener != null) {
            if (v.getId() == R.id.tv_history_boot) {
                this.historyTab.setTextColor(this.context.getResources().getColor(R.color.white_70));
                this.historyTab.getPaint().setFakeBoldText(false);
            } else if (v.getId() == R.id.tv_album_images) {
                this.albumTab.setTextColor(this.context.getResources().getColor(R.color.white_70));
                this.albumTab.getPaint().setFakeBoldText(false);
            }
            this.listener.onNavigate(2);
            return true;
        }
        if (keyCode == 21 && v.getId() == R.id.tv_album_images) {
            this.albumTab.getPaint().setFakeBoldText(false);
            this.albumTab.setTextColor(this.context.getResources().getColor(R.color.white_70));
            return false;
        }
        if (keyCode == 22 && v.getId() == R.id.tv_history_boot) {
            this.historyTab.getPaint().setFakeBoldText(false);
            this.historyTab.setTextColor(this.context.getResources().getColor(R.color.white_70));
            return false;
        }
        return false;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    /**
     * Sends a POST with img_url and the current viewMode as type. A transport failure, a non-zero
     * error code, missing data or a parse exception each post message 3 (the failure toast). A
     * null response or body posts nothing.
     */
    public void setBootRequest(String url) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("img_url", url);
            bodyJson.put("type", this.viewMode);
        } catch (Exception e) {
            e.getMessage();
        }
        HttpRequestBody body = HttpRequestBody.create(NetworkConstants.JSON, bodyJson.toString());
        ApiUrls apiUrls = ApiUrls.instance;
        String reqUrl = apiUrls.resolveUrl(ApiEndpoint.API_BOOT_SETTINGS);
        HttpRequest.HttpRequestBuilder rb = new HttpRequest.HttpRequestBuilder();
        rb.method("POST", body);
        rb.url(reqUrl);
        rb.tag = "bootsettings";
        NetLogUtils.executeRequest(rb.build(), new NetLogUtils.SafeCallback() {
            @Override
            public void onFailure(HttpCall call, IOException e) {
                ChooseBootView.this.handler.sendEmptyMessage(3);
            }

            @Override
            public void onResponseSafely(HttpCall call, HttpResponse response) {
                if (response == null) {
                    return;
                }
                try {
                    HttpResponseBody body2 = response.body;
                    if (body2 == null) {
                        return;
                    }
                    String json2 = body2.string();
                    SetBootEntity entity = (SetBootEntity) JsonSerializers.Holder.INSTANCE.fromJson(json2, SetBootEntity.class);
                    // On success this stores the expiry time, reports the event and keeps the
                    // returned image URL. It copies the pending index into the current tab's
                    // selection before posting message 2, which reads that index. needReload is
                    // set so the history is refetched next time.
                    if (entity.getErrCode().intValue() == 0 && entity.getData() != null) {
                        long deadTime = entity.getData().getDeadTime();
                        PrefStore store = BootManager.INSTANCE.store;
                        if (store != null) {
                            store.editor.putLong("dead_time", deadTime).apply();
                        }
                        String userState = entity.getData().getIsFirstSet() == 1 ? "是" : "否";
                        String picFrom = ChooseBootView.this.viewMode == 2 ? "历史启动图" : "相册";
                        String photoData = ChooseBootView.this.photoData;
                        String historyData = ChooseBootView.this.historyData;
                        String adName = ChooseBootView.this.adName;
                        try {
                            JSONObject extraGlobal = new JSONObject();
                            extraGlobal.put("userState", userState);
                            extraGlobal.put("picFrom", picFrom);
                            extraGlobal.put("photoData", photoData);
                            extraGlobal.put("historyData", historyData);
                            extraGlobal.put("adName", adName);
                            TeaTracker.track("set_loadingPage", extraGlobal);
                        } catch (Throwable e) {
                        }
                        ChooseBootView.this.imageUrl = entity.getData().getImageUrl();
                        if (ChooseBootView.this.viewMode == 1) {
                            ChooseBootView.this.albumSelectedIndex = ChooseBootView.this.pendingSelectedIndex;
                        } else {
                            ChooseBootView.this.historySelectedIndex = ChooseBootView.this.pendingSelectedIndex;
                        }
                        ChooseBootView.this.handler.sendEmptyMessage(2);
                        ChooseBootView.this.needReload = true;
                        return;
                    }
                } catch (Exception e2) {
                    e2.getMessage();
                }
                ChooseBootView.this.handler.sendEmptyMessage(3);
            }
        });
    }

    /**
     * Should be called before the handler runs messages 9, 10 or 2, or before a tab gets an up
     * key, since those read visitFrom or listener.
     */
    public void setData(String visitFrom, BootChooseListener listener) {
        this.visitFrom = visitFrom;
        this.listener = listener;
    }

    /**
     * When shown on its own, this sets the title and a trial tip. Logged-in non-VIP users see the
     * trial text while no dead_time is stored (-1), nothing once BootManager reports paid, and the
     * in-trial text otherwise. Logged-out users and VIPs get no tip.
     */
    public void setOnlyShow(boolean only) {
        if (only) {
            this.titleView.setTextColor(this.context.getResources().getColor(R.color.white));
            this.titleView.setVisibility(View.VISIBLE);
            if (StringUtils.isVipUser(this.context)) {
                this.titleView.setText(Html.fromHtml("<font color='#FFBD42'>VIP专属</font>设置开机屏保"));
            } else {
                this.titleView.setText("设置开机屏保");
            }
            if (UserManager2.getInstance().isLogin()) {
                if (StringUtils.isVipUser(this.context)) {
                    this.tipView.setVisibility(View.GONE);
                    return;
                }
                this.tipView.setVisibility(0);
                PrefStore store = BootManager.INSTANCE.store;
                long deadTime = store != null ? store.preferences.getLong("dead_time", -1L) : -1L;
                if (deadTime == -1L) {
                    this.tipView.setText("非VIP试用7天");
                    return;
                } else if (BootManager.INSTANCE.isPaid()) {
                    this.tipView.setVisibility(View.GONE);
                    return;
                } else {
                    this.tipView.setText("试用中");
                    return;
                }
            }
            this.tipView.setVisibility(View.GONE);
            return;
        }
        this.titleView.setVisibility(View.GONE);
        this.tipView.setVisibility(View.GONE);
    }

    /**
     * Asks for one page of 50 photos, only in album mode. pendingList is reset first, so a later
     * empty or failed response leaves the handler an empty list. A transport failure posts no
     * message, so the grid keeps its current state.
     */
    public void loadPage(int page) {
        if (this.viewMode != 1) {
            return;
        }
        this.page = page;
        this.pendingList = new ArrayList();
        ApiUrls apiUrls = ApiUrls.instance;
        ApiEndpoint api = ApiEndpoint.API_LIST_PHOTO;
        StringBuilder sb = new StringBuilder();
        sb.append(apiUrls.resolveUrl(api));
        sb.append("?page=");
        sb.append(page);
        HttpRequest.HttpRequestBuilder rb = StringUtils2.toRequestBuilder(StringUtils2.concat(sb, "&size=50&globalId=", this.globalId));
        rb.tag = api;
        rb.get();
        NetLogUtils.executeRequest(rb.build(), new NetLogUtils.SafeCallback() {
            @Override
            public void onResponseSafely(HttpCall call, HttpResponse response) {
                if (response == null) {
                    return;
                }
                try {
                    HttpResponseBody body = response.body;
                    if (body != null) {
                        String json2 = body.string();
                        UserAlbumEntity userAlbumEntity = (UserAlbumEntity) JsonSerializers.Holder.INSTANCE.fromJson(json2, UserAlbumEntity.class);
                        // Only a zero error code with at least one entry counts as data; anything
                        // else, including a parse exception, goes to message 11.
                        if (userAlbumEntity.getErrCode().intValue() == 0 && userAlbumEntity.getData() != null && userAlbumEntity.getData().size() != 0) {
                            ChooseBootView.this.pendingList = userAlbumEntity.getData();
                            ChooseBootView.this.handler.sendEmptyMessage(1);
                        } else {
                            ChooseBootView.this.handler.sendEmptyMessage(11);
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                    ChooseBootView.this.handler.sendEmptyMessage(11);
                }
            }

            @Override
            public void onFailure(HttpCall call, IOException e) {
            }
        });
    }
}
