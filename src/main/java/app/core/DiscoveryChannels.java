/*
 * Builds a list of discovery channels from a category list cached in shared preferences, and loads
 * album pages and a QR banner image to go with them. One static instance holds the state. init
 * stores the context and preferences, builds the channel list, then starts the banner request and
 * the first album page request. buildChannelList fills a static table from channel id to display
 * name. Each album response replaces the current page list and adds to an accumulated list that
 * restarts on page 1. Results reach callers asynchronously through an AlbumListener or an
 * ImageCallback.
 */
package app.core;

import com.ralredor.tvcore.net.JsonUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;

import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.discovery.entity.AlbumEntity;
import com.ralredor.tvcore.discovery.entity.AlbumResponseEntity;
import com.ralredor.tvcore.discovery.entity.BannerEntity;
import com.ralredor.tvcore.entity.HkCategoryEntity;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class DiscoveryChannels {
    /**
     * Shared instance; every field below is per-instance state that only this object uses, apart
     * from the static fields.
     */
    public static final DiscoveryChannels instance = new DiscoveryChannels();
    /**
     * Maps a discovery channel id such as "album-" or a type-4 jump value to its display name.
     * buildChannelList fills it, and a later entry with the same id overwrites the earlier one.
     */
    public static Map<String, String> channelNames = new HashMap();
    /**
     * Static selection state, reset together with the album lists by clear().
     */
    public static AlbumEntity currentAlbum;
    public static BannerEntity currentBanner;
    public Context context;
    public BannerImageLoader bannerLoader;
    public BannerCallback bannerCallback;
    public PrefStore prefs;
    public List<BannerEntity> banners;
    public int totalCount;
    public AlbumListener albumListener;
    public List<AlbumEntity> albums;
    /**
     * Holds every album from page 1 up to the last page received; albums holds only the latest
     * page.
     */
    public List<AlbumEntity> accumulatedAlbums;
    public List<ChannelGroupOuterClass.Channel> channels;
    public List<ChannelGroupOuterClass.Channel> shortcutChannels;
    /**
     * True only for ids beginning with "album-", which covers the album channel's id of exactly
     * "album-". A null channel gives false.
     */
    public static boolean isAlbumChannel(ChannelGroupOuterClass.Channel channel) {
        if (channel == null) {
            return false;
        }
        return channel.getId().startsWith("album-");
    }

            /**
             * Set only when the cached configuration yields an album entry (jump type 2) outside
             * restricted mode.
             */
            public boolean hasAlbumChannel = false;
    public boolean hasGoodChannel = false;
    public ChannelGroupOuterClass.Channel albumChannel;
    public ChannelGroupOuterClass.Channel discoveryChannel;
    /**
     * The order matters: prefs must exist before buildChannelList, because with no prefs it finds
     * no cached categories and builds an empty list.
     */
    public void init(Context context) {
        this.context = context;
        prefs = new PrefStore(context, "PHOTO_INFO", 0);
        albums = new ArrayList<>();
        accumulatedAlbums = new ArrayList<>();
        buildChannelList();
        ApiUrls urls = ApiUrls.instance;
        Request.Builder builder = new Request.Builder();
        // Banner data comes back through AlbumBannerCallback, which receives this instance.
        builder.url(urls.resolveUrl(ApiEndpoint.API_NEW_ALBUM_BANNER));
        builder.tag("newbanner");
        builder.get();
        NetLogUtils.executeRequest(builder.build(), new AlbumBannerCallback(this));
        // Requests the first page with an empty globalId, so accumulatedAlbums starts over when it
        // arrives.
        requestAlbums("photoAlbum", 1, "");
    }

    /**
     * Forgets the account's album: pages, banners, the selection and the count.
     */
    public void clear() {
        // Swaps in new lists instead of emptying the old ones, so lists a listener already
        // received keep their contents.
        albums = new ArrayList<>();
        accumulatedAlbums = new ArrayList<>();
        banners = null;
        currentAlbum = null;
        currentBanner = null;
        totalCount = 0;
    }

    /**
     * Empties the current page list in place, so every holder of that same list sees it empty.
     * accumulatedAlbums is left as it is.
     */
    public void clearAlbums() {
        if (albums != null) {
            albums.clear();
        }
    }

    /**
     * Fallback for when the configuration produced no album channel. It has the same id, number
     * and tag code as the configured one, but a fixed name. It is not stored in albumChannel, so
     * each call builds a new instance.
     */
    public ChannelGroupOuterClass.Channel getAlbumChannel() {
        if (albumChannel == null) {
            return ChannelGroupOuterClass.Channel.newBuilder()
                    .setName("家庭相册")
                    .setId("album-")
                    .setNum(9990)
                    .setTagCode("xiangche")
                    .setChannelFunc(ChannelUtils.FUNCTION_DISCOVERY)
                    .build();
        }
        return albumChannel;
    }


    /**
     * Runs only once per instance: after channels is non-null, later calls return at once, even
     * when the list is empty.
     */
    public final void buildChannelList() {
        if (channels == null) {
            channels = new ArrayList<>();
            shortcutChannels = new ArrayList<>();
            List<HkCategoryEntity.DataBean> local = null;
            if (prefs != null) {
                // With prefs present, a missing or unparsable cache leaves this empty list, so no
                // channels are added.
                local = new ArrayList<>();
                String localString = prefs.preferences.getString("hk_category_data", "");
                if (!TextUtils.isEmpty(localString)) {
                    try {
                        HkCategoryEntity entity = JsonUtil.fromJson(localString, HkCategoryEntity.class);
                        if (entity != null) {
                            // If the parsed entity has null data, local becomes null and the loop
                            // below is skipped.
                            local = entity.getData();
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
            if (local != null && local.size() > 0) {
                for (int i = 0; i < local.size(); i++) {
                    HkCategoryEntity.DataBean dataBean = local.get(i);

                    // Only entries with a non-null jump value are used, even for types that never
                    // read it. Jump types other than 1 to 7 are skipped. Every type is skipped in
                    // restricted mode.
                    if (dataBean != null && dataBean.getJumpValue() != null) {
                        if (dataBean.getJumpType() == 1) {// 点歌频道
                            String channelName = dataBean.getName();
                            String chName = dataBean.getChName();
                            boolean isShortcut = dataBean.getIsKeyUpEnter().intValue() == 1;
                            if (!AppConfig.isRestrictedMode()) {
                                // The field keeps the last type-1 entry. If the list has several,
                                // each one is still added to channels.
                                discoveryChannel = ChannelGroupOuterClass.Channel.newBuilder()
                                        .setName(channelName)
                                        .setId("dgt-find-")
                                        .setNum(9991)
                                        .setTagCode("dgt")
                                        .setChannelFunc(ChannelUtils.FUNCTION_DISCOVERY)
                                        .build();

                                channels.add(discoveryChannel);
                                if (isShortcut) {
                                    shortcutChannels.add(discoveryChannel);
                                }
                                // With no chName, the id maps to a fixed default display name. The
                                // other branches follow the same pattern.
                                channelNames.put("dgt-find-", TextUtils.isEmpty(chName) ? "好看·点歌" : chName);
                            }
                        } else if (dataBean.getJumpType() == 2) {// 相册频道
                            String channelName = dataBean.getName();
                            String chName = dataBean.getChName();
                            boolean isShortcut = dataBean.getIsKeyUpEnter().intValue() == 1;
                            if (!AppConfig.isRestrictedMode()) {
                                hasAlbumChannel = true;
                                albumChannel = ChannelGroupOuterClass.Channel.newBuilder()
                                        .setName(channelName)
                                        .setId("album-")
                                        .setNum(9990)
                                        .setTagCode("xiangche")
                                        .setChannelFunc(ChannelUtils.FUNCTION_DISCOVERY)
                                        .build();
                                channels.add(albumChannel);
                                if (isShortcut) {
                                    shortcutChannels.add(albumChannel);
                                }
                                channelNames.put("album-", TextUtils.isEmpty(chName) ? "好看·相册" : chName);
                            }
                        } else if (dataBean.getJumpType() == 3) {// 好剧频道
                            String channelName = dataBean.getName();
                            String chName = dataBean.getChName();
                            boolean isShortcut = dataBean.getIsKeyUpEnter().intValue() == 1;

                            if (!AppConfig.isRestrictedMode()) {
                                hasGoodChannel = true;
                                // Good-drama entries are never added to shortcutChannels, whatever
                                // their isKeyUpEnter value.
                                ChannelGroupOuterClass.Channel channelItem = ChannelGroupOuterClass.Channel.newBuilder()
                                        .setName(channelName)
                                        .setId("good-")
                                        .setNum(9992)
                                        .setChannelFunc(ChannelUtils.FUNCTION_DISCOVERY)
                                        .build();
                                channels.add(channelItem);
                                channelNames.put("good-", TextUtils.isEmpty(chName) ? "好看·好剧" : chName);
                            }
                        } else if (dataBean.getJumpType() == 4) { // 跳转值作为频道 id
                            String channelName = dataBean.getName();
                            String chName = dataBean.getChName();
                            String galleryId = dataBean.getJumpValue();
                            boolean isShortcut = dataBean.getIsKeyUpEnter().intValue() == 1;
                            // The jump value becomes the channel id, so an entry needs both a
                            // non-empty jump value and a non-empty name. Example: jump value "g1"
                            // with name "News" adds a time-shift channel with id "g1" and maps
                            // "g1" to its chName.
                            if (!AppConfig.isRestrictedMode() && !TextUtils.isEmpty(galleryId) && !TextUtils.isEmpty(channelName)) {
                                ChannelGroupOuterClass.Channel channelItem = ChannelGroupOuterClass.Channel.newBuilder()
                                        .setName(channelName)
                                        .setId(galleryId)
                                        .setNum(9996)
                                        .setIsTimeShift(true)
                                        .setChannelFunc(ChannelUtils.FUNCTION_DISCOVERY)
                                        .build();
                                channels.add(channelItem);
                                if (isShortcut) {
                                    shortcutChannels.add(channelItem);
                                }
                                channelNames.put(galleryId, TextUtils.isEmpty(chName) ? "好看·频道" : chName);
                            }
                        } else if (dataBean.getJumpType() == 7) { // 生活频道，跳转值为图片
                            String channelName = dataBean.getName();
                            String chName = dataBean.getChName();
                            // For this type the jump value is an image, stored as the channel's ad
                            // image rather than as its id.
                            String cover = dataBean.getJumpValue();

                            boolean isShortcut = dataBean.getIsKeyUpEnter().intValue() == 1;
                            if (!AppConfig.isRestrictedMode()) {
                                ChannelGroupOuterClass.Channel channelItem = ChannelGroupOuterClass.Channel.newBuilder()
                                        .setName(channelName)
                                        .setId("lift-mini-")
                                        .setNum(9997)
                                        .setAdImage(cover)
                                        .setChannelFunc(ChannelUtils.FUNCTION_DISCOVERY)
                                        .build();
                                channels.add(channelItem);
                                if (isShortcut) {
                                    shortcutChannels.add(channelItem);
                                }
                                channelNames.put("lift-mini-", TextUtils.isEmpty(chName) ? "好看·生活" : chName);
                            }
                        } else if (dataBean.getJumpType() == 6) {// 赛事频道
                            String channelName = dataBean.getName();
                            String chName = dataBean.getChName();
                            boolean isShortcut = dataBean.getIsKeyUpEnter().intValue() == 1;
                            if (!AppConfig.isRestrictedMode()) {
                                // Sports channels are added without shortcut handling, like type
                                // 3.
                                ChannelGroupOuterClass.Channel channelItem = ChannelGroupOuterClass.Channel.newBuilder()
                                        .setName(channelName)
                                        .setId("sport-")
                                        .setNum(9994)
                                        .setChannelFunc(ChannelUtils.FUNCTION_DISCOVERY)
                                        .build();
                                channels.add(channelItem);
                                channelNames.put("sport-", TextUtils.isEmpty(chName) ? "好看·赛事" : chName);
                            }
                        } else if (dataBean.getJumpType() == 5) { // 跳转值为图片
                            String channelName = dataBean.getName();
                            String chName = dataBean.getChName();
                            String cover = dataBean.getJumpValue();

                            boolean isShortcut = dataBean.getIsKeyUpEnter().intValue() == 1;
                            if (!AppConfig.isRestrictedMode()) {
                                // Like type 7, but with id "dgt-mini-". Both types fall back to
                                // the same default display name.
                                ChannelGroupOuterClass.Channel channelItem = ChannelGroupOuterClass.Channel.newBuilder()
                                        .setName(channelName)
                                        .setId("dgt-mini-")
                                        .setNum(9995)
                                        .setAdImage(cover)
                                        .setChannelFunc(ChannelUtils.FUNCTION_DISCOVERY)
                                        .build();
                                channels.add(channelItem);
                                if (isShortcut) {
                                    shortcutChannels.add(channelItem);
                                }
                                channelNames.put("dgt-mini-", TextUtils.isEmpty(chName) ? "好看·生活" : chName);
                            }
                        }

                    }
                }
            } else {
                if (channels.isEmpty()) {

                }
            }
        }
    }

    /**
     * Builds the list on first use, then filters it. With the favorite filter off, every channel
     * is returned. With it on, channels that ChannelManager reports as deleted under the
     * "find_favorite" key are left out. A new list is returned each time, so callers may change
     * it.
     */
    public List<ChannelGroupOuterClass.Channel> getVisibleChannels() {
        buildChannelList();

        List<ChannelGroupOuterClass.Channel> visible = new ArrayList<>();
        for (ChannelGroupOuterClass.Channel channel : channels) {
            if (!StringUtils.isFavoriteFilterEnabled(context)) {
                visible.add(channel);
                continue;
            }
            if (!ChannelManager.getInstance(context).isChannelDeleted(channel.getId(), "find_favorite")) {
                visible.add(channel);
            }
        }
        return visible;
    }

    /**
     * Builds a QR bitmap from the "album" image URL and gives it to callback, in one of three
     * ways: the cached bitmap when the URL is unchanged; a newly built bitmap when the URL
     * changed; or a fixed default QR code when there is no URL.
     */
    public void loadBannerImage(ImageCallback callback) {
        if (bannerLoader == null)
            bannerLoader = new BannerImageLoader(context);
        BannerImageLoader loader = bannerLoader;
        int size = ScreenScaler.getInstance().scaleWidth(240);
        loader.callback = callback;
        loader.imageSize = size;
        // Clears any selection held in BannerState before loading.
        BannerState.selected = null;
        loader.type = "album";
        loader.started = true;
        Map<String, String> imageUrls = loader.imageUrls;
        String url;
        if (imageUrls != null) {
            url = imageUrls.get("album");
        } else {
            url = "";
        }
        // Reuse case: the bitmap already exists for this exact URL, so nothing is rebuilt. The
        // loader's extras map for that URL goes along with it.
        if (loader.bitmap != null && !TextUtils.isEmpty(url) && url.equals(loader.currentUrl)) {
            ImageCallback imageCallback = loader.callback;
            if (imageCallback != null) {
                Map<String, Map<String, String>> extras = loader.imageExtras;
                imageCallback.onImageLoaded(loader.bitmap, extras != null ? extras.get(url) : null);
            }
            loader.finishLoad();
        } else if (!TextUtils.isEmpty(url)) {
            // 新图片交给回调后再回收旧图片
            Bitmap previous = loader.bitmap;
            // The new URL is recorded before encoding. If encoding fails, the bitmap is null, and
            // the next call with the same URL does not match the reuse case, so it tries again.
            loader.currentUrl = url;
            try {
                loader.bitmap = QRUtils.createQrBitmap(url, loader.imageSize, 0);
            } catch (Exception e) {
                loader.bitmap = null;
            }
            ImageCallback imageCallback = loader.callback;
            if (imageCallback != null) {
                Map<String, Map<String, String>> extras = loader.imageExtras;
                imageCallback.onImageLoaded(loader.bitmap, extras != null ? extras.get(url) : null);
            }
            loader.finishLoad();
            if (previous != null) {
                try {
                    previous.recycle();
                } catch (Exception e) {
                }
            }
        } else {
            // Empty URL case: the recorded URL is reset so a later URL counts as new. The default
            // bitmap is built only once and kept for reuse, unlike the per-URL bitmap, which is
            // recycled here.
            loader.currentUrl = "";
            if (loader.defaultBitmap == null) {
                try {
                    loader.defaultBitmap = QRUtils.createQrBitmap("https://sourl.cn/kuTVYU", loader.imageSize, 0);
                } catch (Exception e) {
                }
            }
            ImageCallback imageCallback = loader.callback;
            if (imageCallback != null) {
                imageCallback.onImageLoaded(loader.defaultBitmap, null);
            }
            Bitmap current = loader.bitmap;
            if (current != null) {
                try {
                    current.recycle();
                } catch (Exception e) {
                }
            }
            loader.bitmap = null;
        }
        // Removes any pending message 16 first, so that repeated calls leave only one scheduled,
        // one second after the latest call.
        loader.handler.removeMessages(16);
        Message message = loader.handler.obtainMessage();
        message.what = 16;
        loader.handler.sendMessageDelayed(message, 1000L);
    }

    /**
     * Requests one page of 50 albums. The list type sent depends on the mode: outside restricted
     * mode, the type argument is ignored. It becomes "listTypePhoto" when the global switch config
     * is ready and "photoAlbum" when it is not. In restricted mode the caller's type is used.
     * Example: init's call ("photoAlbum", 1, "") outside restricted mode with config ready sends
     * type=listTypePhoto&page=1&size=50.
     */
    public final void requestAlbums(final String type, final int page, final String globalId) {
        String listType;
        if (!AppConfig.isRestrictedMode()) {
            if (GlobalSwitchConfig.getInstance(context).ready) {
                listType = "listTypePhoto";
            } else {
                listType = "photoAlbum";
            }
        } else {
            listType = type;
        }
        ApiUrls urls = ApiUrls.instance;
        Request.Builder builder = new Request.Builder().url(StringUtils.concat(new StringBuilder()
                .append(urls.resolveUrl(ApiEndpoint.API_ALBUM_LIST)).append("?type=").append(listType)
                .append("&page=").append(page).append("&size=").append(50), "&globalId=", globalId));
        // The request is tagged with the resolved list type, not the caller's type argument.
        builder.tag(listType);
        builder.get();
        NetLogUtils.executeRequest(builder.build(), new NetLogUtils.SafeCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only network failures reach the listener. A response with a non-zero error code
                // produces no callback at all.
                if (albumListener != null) {
                    albumListener.onAlbumsFailed();
                }
            }

            @Override
            public void onResponseSafely(Call call, Response response) throws IOException {
                // The body is parsed as an AlbumResponseEntity. Only an error code of 0 changes
                // any state.
                String result = response.body().string();
                AlbumResponseEntity albumEntity = JsonUtil.fromJson(result, AlbumResponseEntity.class);
                if (albumEntity.getErrCode() == 0) {
                    if (GlobalSwitchConfig.getInstance(context).ready) {
                        // totalCount is updated only when the global switch config is ready.
                        // Otherwise it keeps its last value, or 0 after clear().
                        totalCount = albumEntity.getTotalCount();
                    }
                    // albums always becomes a fresh list holding just this page. accumulatedAlbums
                    // restarts only on page 1, so pages requested in order 1, 2, 3 add up to all
                    // of them.
                    albums = new ArrayList<>();
                    if (page == 1) {
                        accumulatedAlbums = new ArrayList<>();
                    }
                    if (albumEntity.getData() != null && !albumEntity.getData().isEmpty()) {
                        albums.addAll(albumEntity.getData());
                        accumulatedAlbums.addAll(albums);
                    }
                    if (albumListener != null) {//回调监听对象
                        // The listener gets the caller's original type argument, which can differ
                        // from the list type that was actually requested. It also gets the page
                        // number, so it can tell a first page from later pages.
                        albumListener.onAlbumsLoaded(albums, page, type);
                    }
                }
            }
        });
    }
}
