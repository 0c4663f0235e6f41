/*
 * Shows a photo-album picker on TV as a horizontal leanback grid next to a QR image and a tip
 * text. The constructor registers the view with the shared DiscoveryChannels instance, fills the
 * grid from its cached albums when a channel is playing and the user is logged in, and starts a
 * banner load. As the selection nears the end of the list, the next page is requested; clicking an
 * item makes it the current album and tells the listener. setData supplies the host, listener,
 * menu callback, source tag and activity; until it is called, handlers skip those null fields.
 * Detaching unregisters the view, may broadcast a refresh, and logs how long it was shown.
 */
package com.ralredor.tvcore.discovery.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseGridView;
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

import core.AdapterOptions;
import core.AlbumAdapter;
import core.AlbumCallbacks;
import core.AlbumDialogCallback;
import core.AlbumItemBinder;
import core.AlbumKeyHandler;
import core.AlbumLoader;
import core.AlbumLoaderCallback;
import core.AlbumMenuCallback;
import app.core.AlbumPageListener;
import core.AlbumSelectListener;
import app.core.Analytics;
import app.core.BannerCallback;
import core.BannerLoadTask;
import app.core.BaseLiveController;
import core.ChannelItemBinder;
import app.core.DiscoveryChannels;
import app.core.ActivityHolder;
import app.core.ItemBinder;
import app.core.ItemClickListener;
import android.support.v4.content.LocalBroadcastManager;
import app.core.LoginDialogHelper;
import app.core.OnItemLongClickListener;
import app.core.PlayerHost;
import core.ScrollToPositionRunnable;
import core.SetAlbumRunnable;
import app.core.StringUtils;
import app.core.UserManager2;
import app.core.Utils;
import app.core.ViewHolderListener;

/**
 * Acts as its own grid adapter listener, key handler, album and banner callback, so every grid and
 * loader event is routed back into this view.
 */
public class AlbumPicView extends FrameLayout implements ViewHolderListener, OnItemLongClickListener, ItemClickListener, AlbumCallbacks, BannerCallback, AlbumKeyHandler {

    public Context context;
    public AlbumAdapter adapter;
    public List<AlbumEntity> albumEntities;
    public AlbumLoader loader;
    public long startTime;
    public PlayerHost host;
    public AlbumSelectListener listener;
    public AlbumMenuCallback menuCallback;
    public String from;
    public ActivityHolder activity;
    public String albumKey;
    /**
     * Maps an album key to the last page number requested for it; comparing against this stops the
     * same page from being requested twice.
     */
    public final Map<String, Integer> albumPositions = new HashMap<>();

    public ImageView qrImage;
    public TextView tipText;
    public HorizontalGridView albumGrid;

    public ChannelGroupOuterClass.Channel channel;

    public AlbumPicView(Context context) {
        this(context, null);
    }

    public AlbumPicView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AlbumPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.dialog_album_pic, this);
        // Start of the visit, used in onDetachedFromWindow to compute the stay time sent to
        // tracking.
        startTime = System.currentTimeMillis();
        this.context = context;
        FrameLayout qrLayout = findViewById(R.id.album_qr_frame);
        qrImage = findViewById(R.id.iv_album_qr_content);
        tipText = (TextView) findViewById(R.id.tv_album_tip);
        albumGrid = (HorizontalGridView) findViewById(R.id.rl_album_play);
        albumGrid.setFocusScrollStrategy(BaseGridView.FOCUS_SCROLL_ALIGNED);
        loader = new AlbumLoader(this);
        DiscoveryChannels instance = DiscoveryChannels.instance;
        // Registers this view so DiscoveryChannels can reach it; onAttachedToWindow repeats this
        // and onDetachedFromWindow clears it.
        instance.albumView = this;
        ChannelGroupOuterClass.Channel channel = BaseLiveController.currentChannel;
        // Without a current channel the grid stays empty, though the banner load below still runs.
        if (channel != null && albumGrid != null) {
            this.channel = channel;
            Log.d("AlbumBottomFragment", "createPhotoAdapter");
            albumKey = "photoAlbum";
            albumEntities = new ArrayList<>();
            // Copies the cache into a new list, so later changes to this list don't touch
            // DiscoveryChannels.cachedAlbums.
            albumEntities.addAll(instance.cachedAlbums);
            if (UserManager2.getInstance().isLogin()) {
                if (albumEntities != null && albumEntities.size() != 0) {
                    // albums are paged in blocks of 50
                    int page = albumEntities.size() / 50;
                    // Rounds up to count a partial last page, e.g. 120 cached albums give 120 / 50
                    // = 2 with 20 left over, so page 3 is recorded as already loaded.
                    if (albumEntities.size() % 50 != 0) {
                        page++;
                    }
                    albumPositions.put(albumKey, page);
                    if (adapter == null) {
                        adapter = new AlbumAdapter(this.context);
                        AdapterOptions options = adapter.options;
                        options.itemSpacing = 60;
                        options.clickListener = this;
                        options.selectListener = this;
                        options.itemSpacing = 80;
                        // Selection is reset to the first item before the adapter is attached, and
                        // the post below scrolls there once layout has run.
                        albumGrid.setSelectedPosition(0);
                        adapter.setItems(albumEntities);
                        albumGrid.setAdapter(adapter);
                        albumGrid.setOnChildSelectedListener(this);
                        adapter.options.longClickListener = this;
                    } else {
                        adapter.setItems(albumEntities);
                        adapter.observable.notifyChanged();
                    }
                    // Posted rather than run now because the grid has no laid-out children yet
                    // inside the constructor.
                    albumGrid.post(new ScrollToPositionRunnable(this, 0));
                }
            }
        }
        // The loader's callback is cast to AlbumLoaderCallback, so the banner task reports back
        // through the loader created above.
        if (tipText != null && loader != null) {
            AlbumLoaderCallback callback = (AlbumLoaderCallback) loader.callback;
            instance.loadBanner(new BannerLoadTask(callback));
        }
    }

    @Override
    public void onLoginRequired() {
        if (host != null) {
            ((LiveVideoActivity) host).getClass();
        }
        if (menuCallback != null) {
            menuCallback.onUserAction();
        }
        dismissAlbumDialog();
        LoginDialogHelper.instance.showDialog(new AlbumDialogCallback(this));
        Utils.stopTaskByKey("album_banner");
    }


    @Override
    public void onLoadFailed() {
    }

    @Override
    public void onAlbumChanged(AlbumEntity albumEntity, int position) {
        selectAlbum(albumEntity);
    }

    @Override
    public void onChildSelected(ViewGroup parent, View itemView, int position, long id) {
        if (adapter != null) {
            Object entity = adapter.getItem(position);
            if (entity instanceof AlbumEntity) {
                AlbumEntity data = (AlbumEntity) entity;
                DiscoveryChannels instance = DiscoveryChannels.instance;
                // load the next page when the selection nears the end of the list
                if (instance.albums.size() >= 50 && position >= adapter.getCount() - 10) {
                    // The next page follows from the adapter size, e.g. 100 items with position 90
                    // or more gives 100 / 50 + 1 = 3.
                    int page = adapter.getCount() / 50 + 1;
                    // Requests page 3 only if the recorded page differs, then records it first so
                    // repeated selections near the end don't reload it.
                    if (albumPositions.get(albumKey).intValue() != page) {
                        albumPositions.put(albumKey, page);
                        String id2 = data.getGlobalId();
                        // The page listener is stored on the shared instance, so the newest
                        // request replaces any earlier listener.
                        instance.pageListener = new AlbumPageListener(this, page);
                        instance.loadAlbumPage(albumKey, page, id2);
                    }
                }
            }
        }
    }

    @Override
    public boolean onItemKeyEvent(View view, ItemBinder.ItemHolder holder, int position) {
        if (activity != null) {
            if (TextUtils.isEmpty(from) || !from.equals("album_from_menu")) {
                if (position == 1) {
                    ((LiveVideoActivity)activity).onKeyUp(19, null);
                    if (menuCallback != null) {
                        menuCallback.onUserAction();
                    }
                    return true;
                } else if (position == 3) {
                    ((LiveVideoActivity)activity).onKeyDown(20, null);
                    if (menuCallback != null) {
                        menuCallback.onUserAction();
                    }
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }
        return true;
    }

    @Override
    public void onItemClick(View view, int position, ItemBinder.ItemHolder holder, Object data) {
        // Re-reads the playing channel on every click, so a stale channel field is never used;
        // with no channel the click is dropped.
        channel = BaseLiveController.currentChannel;
        if (channel == null) {
            return;
        }
        if (data instanceof AlbumEntity) {
            // The listener is told only when the channel is an album channel, but the shared
            // current album is updated either way.
            if (ChannelUtils.isAlbum(channel)) {
                if (listener != null) {
                    listener.onAlbumSelected(channel, (AlbumEntity) data);
                }
            }
            DiscoveryChannels.currentAlbum = (AlbumEntity) data;
            // Setting an album clears the current banner, so only one of the two is treated as
            // current.
            DiscoveryChannels.currentBanner = null;
            // Redraws all items so the binder can mark the newly current album.
            adapter.observable.notifyChanged();
            Analytics.trackAlbumChange("图片列表切换", "图集");
        }
        if (menuCallback != null) {
            menuCallback.onUserAction();
        }
    }

    @Override
    public void onQrCodeLoaded(Bitmap bitmap) {
        if (qrImage != null) {
            qrImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onItemFocusChanged(View view, ItemBinder.ItemHolder holder, Object data, int position, boolean hasFocus) {
        // Focus events first report activity to the menu callback, then restyle the item by holder
        // type.
        if (hasFocus && menuCallback != null) {
            menuCallback.onItemFocused();
        }
        // Shadow, colour and title-visibility styling applies only on album channels; the scaling
        // at the end applies on every channel.
        if (DiscoveryChannels.isAlbumChannel(channel)) {
            if (holder instanceof AlbumItemBinder.ItemHolder) {
                AlbumItemBinder.ItemHolder itemHolder = (AlbumItemBinder.ItemHolder) holder;
                StringUtils.setTextFocused(itemHolder.titleView, itemHolder.view.hasFocus());
                if (hasFocus) {
                    itemHolder.shadowView.setVisibility(View.VISIBLE);
                    itemHolder.shadowView.setBackground(getResources().getDrawable(R.drawable.album_shaow));
                    itemHolder.titleView.setTextColor(getResources().getColor(R.color.color_3));
                    itemHolder.titleView.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.shadowView.setBackground(getResources().getDrawable(R.drawable.translate));
                    itemHolder.titleView.setTextColor(getResources().getColor(R.color.white));
                }
            } else if (holder instanceof ChannelItemBinder.ItemHolder) {
                ChannelItemBinder.ItemHolder itemHolder2 = (ChannelItemBinder.ItemHolder) holder;
                if (hasFocus) {
                    itemHolder2.titleView.setVisibility(View.VISIBLE);
                    StringUtils.setTextFocused(itemHolder2.titleView, itemHolder2.view.hasFocus());
                } else {
                    // Channel items show their title only while focused.
                    itemHolder2.titleView.setVisibility(View.GONE);
                }
            }
        }
        if (hasFocus) {
            // Scales the focused item to 110% and returns it to normal size when focus leaves.
            StringUtils.scaleView(holder.view, 1.1f);
        } else {
            StringUtils.scaleView(holder.view, 1.0f);
        }
    }

    @Override
    public void onBannerChanged(BannerEntity banner, int smallcardposition) {

    }

    public void setOnlyShow(boolean show) {

    }

    public final void selectAlbum(AlbumEntity albumEntity) {
        // Does nothing until the constructor has built an adapter, which needs a channel, a login
        // and cached albums.
        if (adapter == null) {
            return;
        }
        // A null album leaves the current album unchanged but is still passed to SetAlbumRunnable.
        if (albumEntity != null) {
            DiscoveryChannels.currentAlbum = albumEntity;
        }
        try {
            // Posted to the grid so the change runs on the UI thread after pending layout.
            albumGrid.post(new SetAlbumRunnable(this, albumEntity));
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void dismissAlbumDialog() {
        LoginDialogHelper.instance.dismissDialog("album");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DiscoveryChannels.instance.albumView = this;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismissAlbumDialog();
        if (listener != null) {
            listener.dismiss();
        }
        dismissAlbumDialog();
        // Asks other components to refresh album data only when the global switch config is ready.
        if (GlobalSwitchConfig.getInstance(context).ready) {
            Intent intent = new Intent("refresh_album_data");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        // Stay time is in milliseconds since construction; photoData is the shared total count
        // sent as a string.
        String stayTime = String.valueOf(System.currentTimeMillis() - startTime);
        String page_type = from;
        String photo_count = DiscoveryChannels.instance.totalCount + "";
        try {
            JSONObject object = new JSONObject();
            object.put("visitFrom", page_type);
            object.put("stayTime", stayTime);
            object.put("photoData", photo_count);
            TeaTracker.track("enter_album_pic_menu", object);
        } catch (Throwable ignored) {
        }
        Log.d("AlbumBottomFragment", "onDetachedFromWindow");
        // Clears the shared reference only if it still points here, so a newer album view that
        // registered since is kept.
        if (DiscoveryChannels.instance.albumView == this) {
            DiscoveryChannels.instance.albumView = null;
        }
    }

    /**
     * Must be called after construction for the click, key, focus and detach handlers to reach the
     * host, listener, menu callback and activity.
     */
    public void setData(PlayerHost host, AlbumSelectListener listener, AlbumMenuCallback callback, String from, ActivityHolder activity) {
        this.host = host;
        this.listener = listener;
        this.menuCallback = callback;
        this.from = from;
        this.activity = activity;
    }
}
