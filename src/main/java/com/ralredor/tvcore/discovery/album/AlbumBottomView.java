/*
 * Bottom panel for a TV album channel that shows either the user's photo albums or, when there are
 * none, banners, in one horizontal grid. The constructor reads shared state from DiscoveryChannels
 * and BaseLiveController, picks the list and focus index, and asks for a login QR code that
 * showQrCode later displays. setData wires the host, popup, menu callback and key target after
 * construction; handlers check each for null, so they do nothing until it is called. Selecting
 * near the end of the album list asks for the next page of 50. Clicks write the shared static
 * currentAlbum/currentBanner that later instances use to restore focus. Detaching releases the
 * banner callback, dismisses the popup and sends a stay-time event.
 */
package com.ralredor.tvcore.discovery.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.discovery.entity.AlbumEntity;
import com.ralredor.tvcore.discovery.entity.BannerEntity;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.tea.TeaTracker;
import com.ralredor.tvlive2.home.LiveVideoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.core.ActivityHolder;
import app.core.AdapterOptions;
import app.core.AlbumAdapter;
import app.core.AlbumBottomCallback;
import app.core.AlbumFocusTask;
import app.core.AlbumMenuCallback;
import app.core.AlbumPageCallback;
import app.core.AlbumPopup;
import app.core.AlbumQrModel;
import app.core.AlbumQrPresenter;
import app.core.AlbumScrollTask;
import app.core.Analytics;
import app.core.BannerAdapter;
import app.core.BannerCallback;
import app.core.BaseLiveController;
import app.core.ChildSelectedListener;
import app.core.DiscoveryChannels;
import app.core.ItemClickListener;
import app.core.ItemPresenter;
import app.core.LiveHost;
import app.core.LoginDialogHelper;
import app.core.OnItemLongClickListener;
import app.core.QrCodeTask;
import app.core.QrLoginView;
import app.core.UserManager2;
import app.core.Utils;
import app.core.ViewHolderListener;
import app.core.ViewUtils;

public class AlbumBottomView extends FrameLayout implements ViewHolderListener, OnItemLongClickListener, ItemClickListener, ChildSelectedListener, BannerCallback, QrLoginView {
    /**
     * Maps a list key to the highest page count loaded or requested for it. The constructor seeds
     * it, and onChildSelected checks it to avoid asking for the same page twice.
     */
    public final Map<String, Integer> loadedPages = new HashMap<>();
    public List<AlbumEntity> albums;
    public AlbumAdapter albumAdapter;
    public LiveHost activity;
    public HorizontalGridView gridView;
    public BannerAdapter bannerAdapter;
    public AlbumMenuCallback callback;
    /**
     * Captured from BaseLiveController. onItemSelected applies album styling only when this is an
     * album channel, and onItemClick refreshes it before each click is handled.
     */
    public ChannelGroupOuterClass.Channel currentChannel;
    public ImageView qrImageView;
    public Context context;
    public String currentKey;
    /**
     * Construction time in milliseconds, used on detach to report how long the panel stayed open.
     */
    public long createTime;
    public String fromSource;
    public TextView tipView;
    public AlbumQrPresenter focusHelper;
    public AlbumPopup popup;
    /**
     * Receives up and down key presses forwarded by onItemKey, unless the panel was opened from
     * the menu.
     */
    public ActivityHolder keyListener;

    public AlbumBottomView(Context context) {
        this(context, null);
    }

    public AlbumBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Every other constructor ends here, so the layout, view lookups, banner registration and QR
     * request happen exactly once per instance.
     */
    public AlbumBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.dialog_album_hs, this);
        createTime = System.currentTimeMillis();
        this.context = context;

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.album_qr_frame);
        qrImageView = (ImageView) findViewById(R.id.iv_album_qr_content);
        tipView = (TextView) findViewById(R.id.tv_album_tip);
        gridView = (HorizontalGridView) findViewById(R.id.rl_album_play);
        focusHelper = new AlbumQrPresenter(this);
        // Registered here and again in onAttachedToWindow, so this view receives banner updates
        // while it is the newest instance shown.
        DiscoveryChannels.instance.bannerCallback = this; //设置显示banner的回调
        // Lists are built only when a channel is current and the layout contains the grid;
        // otherwise only the QR request below runs.
        if (BaseLiveController.currentChannel != null && gridView != null) {
            currentChannel = BaseLiveController.currentChannel;
            Log.d("AlbumBottomFragment", "createPhotoAdapter");
            if (albums == null) {
                albums = new ArrayList<>();
            }
            albums.clear();
            // Set before the branch, so both album and banner mode record pages under
            // "photoAlbum".
            currentKey = "photoAlbum";
            // albums gets its own list holding the accumulated entries; the adapter is given this
            // list, not the shared one.
            albums.addAll(DiscoveryChannels.instance.accumulatedAlbums);
            List<BannerEntity> banner = DiscoveryChannels.instance.banners;
            int focusIndex = -1;
            // Album mode needs a logged-in user and at least one album; otherwise the code falls
            // back to banners if any exist, and shows no list if neither exists.
            if (UserManager2.getInstance().isLogin() && albums != null && albums.size() != 0) {
                // Page count is the ceiling of size/50; for example, 120 albums gives 2, the
                // remainder of 20 raises it to 3, and loadedPages records 3.
                int pageSize = albums.size() / 50;
                if (albums.size() % 50 != 0) {
                    pageSize++;
                }
                loadedPages.put(currentKey, pageSize);
                if (DiscoveryChannels.currentAlbum != null) {
                    for (int i = 0; i < DiscoveryChannels.instance.accumulatedAlbums.size(); i++) {
                        AlbumEntity albumEntity = DiscoveryChannels.instance.accumulatedAlbums.get(i);
                        // The previously viewed album is matched by pic when the global switch
                        // config is ready, and by key otherwise. Entries with an empty value are
                        // skipped, and focusIndex stays -1 if nothing matches.
                        if (GlobalSwitchConfig.getInstance(DiscoveryChannels.instance.context).ready) { //使用pic值判断
                            if (DiscoveryChannels.currentAlbum != null && !TextUtils.isEmpty(albumEntity.getPic())) {
                                if (albumEntity.getPic().equals(DiscoveryChannels.currentAlbum.getPic())) {
                                    focusIndex = i;
                                    break;
                                }
                            }
                        } else {
                            if (DiscoveryChannels.currentAlbum != null && !TextUtils.isEmpty(albumEntity.getKey())) {
                                if (albumEntity.getKey().equals(DiscoveryChannels.currentAlbum.getKey())) {
                                    focusIndex = i;
                                    break;
                                }
                            }
                        }

                    }
                }
                if (albumAdapter == null) {
                    albumAdapter = new AlbumAdapter(this.context);
                    AdapterOptions options = albumAdapter.options;
                    options.itemWidth = 60;
                    options.itemClickListener = this;
                    options.viewHolderListener = this;
                    options.itemLongClickListener = this;
                    options.itemWidth = 80;
                    // selectedIndex is set before the items, so the first bind already marks the
                    // restored album.
                    albumAdapter.selectedIndex = focusIndex;
                    albumAdapter.setItems(albums);
                    gridView.setAdapter(albumAdapter);
                    gridView.setOnChildSelectedListener(this);
                } else {
                    albumAdapter.selectedIndex = focusIndex;
                    albumAdapter.setItems(albums);
                    albumAdapter.notifyDataSetChanged();
                }
                // Posted to the grid's message queue, so scrolling to focusIndex runs on the UI
                // thread after the constructor has returned.
                gridView.post(new AlbumScrollTask(this, focusIndex));
            } else if (banner != null && banner.size() != 0) {
                Log.d("AlbumBottomFragment", "banner is not null");
                //清除掉所有的视频数据
                DiscoveryChannels.instance.clearAlbums();
                loadedPages.put(currentKey, 0);
                int bannerIndex = -1;
                DiscoveryChannels.currentAlbum = null;
                if (DiscoveryChannels.currentBanner != null) {
                    //遍历所有的图片数据
                    for (int i = 0; i < DiscoveryChannels.instance.banners.size(); i++) {
                        BannerEntity bannerEntity = DiscoveryChannels.instance.banners.get(i);
                        // Banners are matched by create_at. bannerIndex stays -1 when there is no
                        // current banner or no banner matches.
                        if (DiscoveryChannels.currentBanner != null && !TextUtils.isEmpty(bannerEntity.getCreate_at())) {
                            if (DiscoveryChannels.currentBanner.getCreate_at().equals(bannerEntity.getCreate_at())) {
                                bannerIndex = i;
                                break;
                            }
                        }
                    }
                }
                //显示图片列表
                if (bannerAdapter == null) {
                    bannerAdapter = new BannerAdapter(this.context);
                    AdapterOptions options = bannerAdapter.options;
                    options.itemWidth = 60;
                    bannerAdapter.selectedIndex = bannerIndex;
                    options.itemClickListener = this;
                    bannerAdapter.setItems(banner);
                    bannerAdapter.options.viewHolderListener = this;
                    bannerAdapter.options.itemLongClickListener = this;
                    gridView.setAdapter(bannerAdapter);
                    gridView.setOnChildSelectedListener(this);
                } else {
                    bannerAdapter.selectedIndex = bannerIndex;
                    bannerAdapter.setItems(banner);
                    bannerAdapter.notifyDataSetChanged();
                }

            }
        }
        if (tipView != null) {
            if (focusHelper != null) {
                AlbumQrModel model = (AlbumQrModel) focusHelper.model;
                // The QR request runs whichever list is shown; it is skipped only when the layout
                // lacks the tip view or the presenter is missing.
                DiscoveryChannels.instance.requestQrCode(new QrCodeTask(model));
            }
            tipView.setText(R.string.album_has_content_tip);
        }
    }

    /**
     * Must be called after construction; until it is, clicks and keys still run but cannot play,
     * hide the menu or forward keys.
     */
    public void setData(LiveHost activity, AlbumPopup popup, AlbumMenuCallback callback, String fromSource, ActivityHolder keyListener) {
        this.activity = activity;
        this.popup = popup;
        this.callback = callback;
        this.fromSource = fromSource;
        this.keyListener = keyListener;

    }

    public void setOnlyShow(boolean onlyShow) {
    }

    /**
     * Does nothing in banner mode, where albumAdapter stays null. A null album leaves currentAlbum
     * unchanged, but the focus task is still posted.
     */
    public final void focusAlbum(AlbumEntity albumEntity) {
        if (albumAdapter == null) {
            return;
        }
        if (albumEntity != null) {
            DiscoveryChannels.currentAlbum = albumEntity;
        }
        try {
            gridView.post(new AlbumFocusTask(this, albumEntity));
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onExit() {
        if (activity != null) {
            ((LiveVideoActivity) activity).getClass();
        }
        if (callback != null) {
            callback.hideMenu();
        }
        resetAlbumSource();
        LoginDialogHelper.instance.setCallback(new AlbumBottomCallback(this));
        Utils.stopTaskByKey("album_banner");
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onAlbumChanged(AlbumEntity albumEntity, int position) {
        focusAlbum(albumEntity);
    }

    /**
     * 获取更多的数据
     */
    @Override
    public void onChildSelected(ViewGroup parent, View itemView, int position, long id) {
        if (albumAdapter == null) {
            return;
        }
        Object itemData = albumAdapter.getItem(position);
        if (itemData instanceof AlbumEntity) {
            AlbumEntity albumEntity = (AlbumEntity) itemData;
            DiscoveryChannels discoveryChannels = DiscoveryChannels.instance;
            if (discoveryChannels.albums.size() >= 50) {
                if (position >= albumAdapter.getItemCount() - 10) {
                    // For example, 100 loaded items gives page 100/50+1 = 3. The page is recorded
                    // before the request, so selections made while it is in flight return early
                    // instead of requesting it again.
                    int nextPage = albumAdapter.getItemCount() / 50 + 1;
                    if (loadedPages.get(currentKey) == nextPage) {
                        return;
                    }
                    loadedPages.put(currentKey, nextPage);
                    // AlbumPageCallback is given the page number so it can handle that page's
                    // response for this view.
                    discoveryChannels.albumListener = new AlbumPageCallback(this, nextPage);
                    discoveryChannels.requestAlbums(currentKey, nextPage, albumEntity.getGlobalId());
                }
            }
        }
    }

    @Override
    public void showQrCode(Bitmap info) {
        if (qrImageView != null) {
            qrImageView.setImageBitmap(info);
        }
    }

    @Override
    public void onItemSelected(View itemView, ItemPresenter.Holder holder, Object itemData, int position, boolean select) {
        if (select && callback != null) {
            callback.onItemFocused();
        }
        if (DiscoveryChannels.isAlbumChannel(currentChannel)) {
            if (holder instanceof AlbumAdapter.AlbumHolder) {
                AlbumAdapter.AlbumHolder albumHolder = (AlbumAdapter.AlbumHolder) holder;
                // The title scrolls as a marquee only while its item view actually holds focus.
                ViewUtils.setMarquee(albumHolder.title, albumHolder.itemView.hasFocus());
                if (select) {
                    albumHolder.shadow.setVisibility(View.VISIBLE);
                    albumHolder.shadow.setBackground(getResources().getDrawable(R.drawable.album_shaow));
                    albumHolder.title.setTextColor(getResources().getColor(R.color.color_3));
                    albumHolder.title.setVisibility(View.VISIBLE);
                } else {
                    albumHolder.shadow.setBackground(getResources().getDrawable(R.drawable.translate));
                    albumHolder.title.setTextColor(getResources().getColor(R.color.white));
                }
            } else if (holder instanceof BannerAdapter.BannerHolder) {
                BannerAdapter.BannerHolder bannerHolder = (BannerAdapter.BannerHolder) holder;
                if (select) {
                    bannerHolder.title.setVisibility(View.VISIBLE);
                    ViewUtils.setMarquee(bannerHolder.title, bannerHolder.itemView.hasFocus());
                } else {
                    bannerHolder.title.setVisibility(View.GONE);
                }
            }
        }
        if (select) {
            ViewUtils.scaleView(holder.itemView, 1.1f);
        } else {
            ViewUtils.scaleView(holder.itemView, 1.0f);
        }
    }

    @Override
    public void onBannerChanged(BannerEntity bannerEntity, int index) {

    }

    @Override
    public boolean onItemKey(View itemView, ItemPresenter.Holder holder, int direction) {
        if (keyListener != null && (TextUtils.isEmpty(fromSource) || !fromSource.equals("album_from_menu"))) {
            if (direction == 1) {
                ((LiveVideoActivity) keyListener).onKeyUp(KeyEvent.KEYCODE_DPAD_UP, null);
                if (callback != null) {
                    callback.hideMenu();
                }
                return true;
            }
            if (direction == 3) {
                ((LiveVideoActivity) keyListener).onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
                if (callback != null) {
                    callback.hideMenu();
                }
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Cancels any outstanding login request tagged "album"; called on exit and on detach.
     */
    public void resetAlbumSource() {
        LoginDialogHelper.instance.cancelRequest("album");
    }

    /**
     * 点击视频时
     */
    @Override
    public void onItemClick(View itemView, int position, ItemPresenter.Holder holder, Object itemData) {
        currentChannel = BaseLiveController.currentChannel;
        if (null == currentChannel) {
            return;
        }
        if (itemData instanceof AlbumEntity) {
            if (ChannelUtils.isAlbum(currentChannel)) {
                if (popup != null) {
                    popup.playAlbum(currentChannel, (AlbumEntity) itemData);
                }
            }
            //记录视频内容。
            DiscoveryChannels.currentAlbum = (AlbumEntity) itemData;
            DiscoveryChannels.currentBanner = null;
            albumAdapter.selectItem(position);
            albumAdapter.notifyDataSetChanged();
            Analytics.trackAlbumChange("影集列表切换", "影集");
        } else if (itemData instanceof BannerEntity) {
            if (popup != null) {
                popup.showBanner(currentChannel, (BannerEntity) itemData);
            }
            DiscoveryChannels.currentAlbum = null;
            DiscoveryChannels.currentBanner = (BannerEntity) itemData;
            // 旧焦点的Item停止动画，新焦点的Item开始动画
            ItemPresenter.Holder preFoucs = bannerAdapter.getHolderAt(bannerAdapter.selectedIndex);
            if (preFoucs instanceof BannerAdapter.BannerHolder) {
                BannerAdapter.BannerHolder oldHolder = (BannerAdapter.BannerHolder) preFoucs;
                oldHolder.radarView.stop();
                oldHolder.radarView.setVisibility(View.GONE);
            }
            // The new holder is looked up by the clicked position; if it is not bound to a
            // BannerHolder, no animation starts, but selectedIndex is still updated.
            ItemPresenter.Holder currentFoucs = bannerAdapter.options.findHolder(position);
            if (currentFoucs instanceof BannerAdapter.BannerHolder) {
                BannerAdapter.BannerHolder currentHolder = (BannerAdapter.BannerHolder) currentFoucs;
                currentHolder.radarView.setVisibility(View.VISIBLE);
                currentHolder.radarView.start();
            }
            bannerAdapter.selectedIndex = position;
            bannerAdapter.notifyDataSetChanged();
            Analytics.trackAlbumChange("影集列表切换", "影集");
        }
        if (callback != null) {
            callback.hideMenu();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers in case another view took the banner callback while this one was detached.
        DiscoveryChannels.instance.bannerCallback = this;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared only if this view still holds the callback, so a newer view's registration
        // survives.
        if (DiscoveryChannels.instance.bannerCallback == this) {
            DiscoveryChannels.instance.bannerCallback = null;
        }
        resetAlbumSource();
        if (popup != null) {
            popup.dismiss();
        }
        resetAlbumSource();
        if (albumAdapter != null) {
            albumAdapter.selectedIndex = -1;
        }
        // Stay time is measured from construction, not from attach; for example, built at 1000 ms
        // and detached at 6000 ms reports "5000".
        String stayDuration = String.valueOf(System.currentTimeMillis() - createTime);
        String fromVisit = fromSource;
        String albumItemNum;
        // Reports "空" when there are no accumulated albums, and the count as text otherwise.
        if (DiscoveryChannels.instance.accumulatedAlbums == null ||
                DiscoveryChannels.instance.accumulatedAlbums.size() == 0) {
            albumItemNum = "空";
        } else {
            albumItemNum = DiscoveryChannels.instance.accumulatedAlbums.size() + "";
        }
        // Any failure while building or sending the tracking event is ignored, so detaching still
        // completes.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("visitFrom", fromVisit);
            jsonObject.put("stayTime", stayDuration);
            jsonObject.put("photoData", albumItemNum);
            TeaTracker.track("enter_album_video_menu", jsonObject);
        } catch (Throwable e) {
        }
        Log.d("AlbumBottomFragment", "onDetachedFromWindow");
    }
}
