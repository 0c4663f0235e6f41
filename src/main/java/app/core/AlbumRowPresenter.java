/*
 * Shows the album grid for an album channel and keeps its selection and paging in step with the
 * shared DiscoveryChannels state. loadAlbums binds the adapter, fills it from the accumulated
 * albums, restores the selection of DiscoveryChannels.currentAlbum, and requests page 1 when
 * nothing is loaded. onLoadMore requests further pages of 50 as the selection nears the end, using
 * loadedPages so that each page is requested only once per category. The key, click and focus
 * callbacks update adapter and grid selection together. The constructor registers this presenter
 * as the banner callback on the DiscoveryChannels singleton.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvcore.discovery.entity.AlbumEntity;
import com.ralredor.tvcore.discovery.entity.BannerEntity;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumRowPresenter extends ViewToggler implements AlbumRowListener, ViewHolderListener, ItemClickListener, OnItemLongClickListener, BannerCallback {
    public AlbumListAdapter adapter;
    public String category;
    public ImageView coverImage;
    public VerticalGridView gridView;
    public final ChannelMenuHandler listener;
    public TextView emptyText;
    public LinearLayout emptyLayout;
    public boolean keepFocus = true;
    public ChannelGroupOuterClass.Channel channel;
    /**
     * Last page number requested for each category, seeded with 0 for "photoAlbum"; loadAlbums
     * resets it from the cached list and onLoadMore advances it.
     */
    public final Map<String, Integer> loadedPages = new HashMap();

    public AlbumRowPresenter(Fragment fragment, ChannelMenuHandler channelMenuHandler) {
        super(fragment);
        this.listener = channelMenuHandler;
        DiscoveryChannels instance = DiscoveryChannels.instance;
        instance.bannerCallback = this;
        this.loadedPages.put("photoAlbum", 0);
    }

    @Override
    public void selectAlbum(AlbumEntity albumEntity, int i) {
        if (albumEntity != null) {
            DiscoveryChannels.currentAlbum = albumEntity;
        }
        if (this.adapter != null) {
            this.adapter.setSelectedPosition(i);
            this.gridView.setSelectedPosition(i);
            AlbumListAdapter albumListAdapter = this.adapter;
            ItemBinder.ItemHolder holder = albumListAdapter.itemBinder.getHolder(i);
            boolean hasFocus = this.gridView.hasFocus();
            albumListAdapter.refreshItemState(holder, hasFocus);
        }
    }

    @Override
    public void onLoadMore(ViewGroup viewGroup, View view, int i, long j) {
        if (ChannelUtils.isAlbum(this.channel)) {
            Object item = this.adapter.getItem(i);
            if (item instanceof AlbumEntity) {
                AlbumEntity albumEntity = (AlbumEntity) item;
                DiscoveryChannels instance = DiscoveryChannels.instance;
                // Paging starts only when the shared albums list holds at least 50 entries and the
                // index is within 10 of adapter.a(); for example, with adapter.a() at 100, indexes
                // from 90 up qualify and page = 100/50 + 1 = 3.
                if (instance.albums.size() >= 50 && i >= this.adapter.a() - 10) {
                    int page = (this.adapter.a() / 50) + 1;
                    // The page is recorded before the request is sent, so later callbacks near the
                    // end skip a page that was already asked for.
                    if (this.loadedPages.get(this.category).intValue() != page) {
                        this.loadedPages.put(this.category, page);
                        String globalId = albumEntity.getGlobalId();
                        String str = this.category;
                        // A new listener bound to this page replaces any earlier one on the shared
                        // instance before the request goes out.
                        instance.albumListener = new AlbumPageListener(this, page);
                        instance.requestAlbums(str, page, globalId);
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyNavigate(View view, ItemBinder.ItemHolder itemHolder, int i) {
        AlbumListAdapter albumListAdapter = this.adapter;
        if (albumListAdapter == null) {
            return true;
        }
        if (i != 3) {
            this.listener.menuHost.dispatchKey(i, 6);
            DeviceUtils.onEdgeReached(this.gridView, i);
            return true;
        }
        int i2 = this.gridView.H0.z + 1;
        if (i2 < albumListAdapter.a()) {
            // The same notify call runs before and after the smooth move, so both the old and the
            // new selected row get rebound.
            this.adapter.a_4.c(i2, 1);
            this.gridView.setSelectedPositionSmooth(i2);
            this.adapter.a_4.c(i2, 1);
            return true;
        }
        // Past the last index, the layout manager's position for the grid's last child decides: if
        // it equals adapter.a() the true end has been reached; otherwise keepFocus refreshes and
        // re-selects, and false lets default handling continue.
        ViewGroup viewGroup = this.gridView;
        View childAt = viewGroup.getChildAt(viewGroup.getChildCount() - 1);
        RecyclerView.m layoutManager = this.gridView.m_2;
        if (layoutManager == null) {
            return false;
        }
        if (layoutManager.S(childAt) + 1 == this.adapter.a()) {
            DeviceUtils.onEdgeReached(view, i);
            return true;
        }
        if (this.keepFocus) {
            this.adapter.a_4.b();
            this.gridView.setSelectedPositionSmooth(i2);
        }
        return false;
    }

    @Override
    public void onItemClicked(View view, int i, ItemBinder.ItemHolder itemHolder, Object obj) {
        // Every clicked item goes to the menu handler; only albums also become the current album
        // and the selected row.
        this.listener.onItemSelected(obj);
        if (obj instanceof AlbumEntity) {
            DiscoveryChannels.currentAlbum = (AlbumEntity) obj;
            this.adapter.setSelectedPosition(i);
            this.adapter.a_4.b();
        }
    }

    public final void loadAlbums() {
        // The adapter is attached before the channel null check, so the grid keeps an adapter even
        // when no channel is set.
        this.gridView.setAdapter(this.adapter);
        ArrayList arrayList = new ArrayList();
        if (this.channel == null) {
            return;
        }
        String id = this.channel.getId();
        // Only the channel id "album-" fills the list. Any other channel ends with an empty list,
        // which triggers a page-1 request below.
        if (id.equals("album-")) {
            this.category = "photoAlbum";
            if (UserManager2.getInstance().isLoggedIn()) {
                DiscoveryChannels instance = DiscoveryChannels.instance;
                arrayList.addAll(instance.accumulatedAlbums);
                List<AlbumEntity> albums = instance.albums;
                if (albums == null || albums.isEmpty()) {
                    this.loadedPages.put(this.category, 0);
                } else {
                    // Pages already loaded are the accumulated size divided by 50, rounded up; for
                    // example, 120 albums give 2 with remainder 20, so 3.
                    int size = instance.accumulatedAlbums.size() / 50;
                    if (instance.accumulatedAlbums.size() % 50 != 0) {
                        size++;
                    }
                    this.loadedPages.put(this.category, size);
                }
            } else {
                // Logged-out users lose the cached albums, the page counter and the current album.
                DiscoveryChannels.instance.clearAlbums();
                this.loadedPages.put(this.category, 0);
                DiscoveryChannels.currentAlbum = null;
            }
        }
        this.adapter.setItems(arrayList);
        AlbumEntity currentAlbum = DiscoveryChannels.currentAlbum;
        if (currentAlbum != null) {
            int indexOf = arrayList.indexOf(currentAlbum);
            if (indexOf != -1) {
                this.gridView.setSelectedPosition(indexOf);
                this.adapter.setSelectedPosition(indexOf);
            }
        }
        updateEmptyView();
        // An empty list starts loading from page 1 with an empty global id.
        if (arrayList.size() == 0) {
            DiscoveryChannels instance5 = DiscoveryChannels.instance;
            String str = this.category;
            instance5.albumListener = new AlbumPageListener(this, 1);
            instance5.requestAlbums(str, 1, "");
        }
    }

    @Override
    public void onItemFocusChanged(View view, ItemBinder.ItemHolder itemHolder, Object obj, int i, boolean z) {
        if (DiscoveryChannels.isAlbumChannel(this.channel)) {
            if (z) {
                this.adapter.refreshItemState(itemHolder, true);
            } else {
                this.adapter.refreshItemState(itemHolder, false);
            }
        }
    }

    @Override
    public void onBannerChanged(BannerEntity bannerEntity, int i) {

    }

    public final void updateEmptyView() {
        // Non-album channels always hide the empty layout. Album channels show it only when
        // nothing is accumulated, always hide the text, and reload the banner image.
        if (DiscoveryChannels.isAlbumChannel(this.channel)) {
            DiscoveryChannels instance = DiscoveryChannels.instance;
            List<AlbumEntity> accumulatedAlbums = instance.accumulatedAlbums;
            if (accumulatedAlbums == null || accumulatedAlbums.isEmpty()) {
                this.emptyLayout.setVisibility(0);
            } else {
                this.emptyLayout.setVisibility(8);
            }
            this.emptyText.setVisibility(8);
            instance.loadBannerImage(new BannerLoadListener(this));
            return;
        }
        this.emptyLayout.setVisibility(8);
    }

}
