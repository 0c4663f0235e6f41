/*
 * Binds album entries to fixed-height list rows. The adapter hands out an AlbumDelegate that
 * inflates each row and fills it with the album name, uploader, poster and avatar.
 * setSelectedPosition and refreshItemState then adjust rows that are already bound. Binding and
 * refreshing apply the same name-colour and playing-indicator rules, and both read the shared
 * static state BaseLiveController.currentChannel and DiscoveryChannels.currentAlbum. A change to
 * either rule has to be made in both places.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.ralredor.tvcore.R;
import com.ralredor.tvcore.cyclerecommend.CustomRadarView;
import com.ralredor.tvcore.discovery.entity.AlbumEntity;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

/**
 * 专辑列表适配器
 */
public class AlbumListAdapter extends BaseListAdapter {

    /**
     * Used for colour lookups and as the context for every image load, so it must outlive the
     * adapter's rows.
     */
    public final Context context;

    /**
     * 当前选中的位置
     **/
    public int selectedPosition = -1;


    /**
     * 320 design units scaled to the screen height once at construction and reused for every
     * inflated row, so later scaler changes do not resize rows.
     */
    public final int itemHeight;


    public AlbumListAdapter(Context context) {
        this.context = context;
        itemHeight = ScreenScaler.getInstance().scaleHeight(320);
    }


    @Override
    public TransitionHelper createDelegate() {
        return new AlbumDelegate();
    }

    /**
     * Only hides the playing indicator on the row bound to the old position and then stores the
     * new index; nothing here shows an indicator on the new row. The initial value is -1.
     */
    public void setSelectedPosition(int selectedPosition) {
        // 隐藏上一个选中项的播放标识
        TransitionHelper.TransitionHolder vh = getHolder(this.selectedPosition);
        // instanceof is false for null, so a missing holder for the old position is skipped
        // without error.
        if (vh instanceof AlbumViewHolder) {
            ((AlbumViewHolder) vh).playingIndicator.setVisibility(View.GONE);
        }
        this.selectedPosition = selectedPosition;
    }


    /**
     * Creates and binds rows for the adapter; it reads itemHeight and context from the enclosing
     * adapter instance.
     */
    public class AlbumDelegate extends TransitionHelper {
        @Override
        public TransitionHolder createTransition(ViewGroup parent) {
            // Inflating with the parent but attachToRoot false lets the parent supply layout
            // params without adding the view to it yet.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_list_item, parent, false);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // If no params were produced, the row gets parent width and the scaled height;
            // otherwise only the height is overwritten, keeping any width from the layout.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            } else {
                layoutParams.height = itemHeight;
            }
            view.setLayoutParams(layoutParams);
            return new AlbumViewHolder(view);
        }

        @Override
        public void startTransition(TransitionHolder viewHolder) {

        }

        @Override
        public void setTransition(TransitionHolder holder, Object item) {
            // Null holders, null items and holders of another type are ignored, leaving the row
            // exactly as it was.
            if (holder == null || item == null || !(holder instanceof AlbumViewHolder)) {
                return;
            }
            AlbumViewHolder smallTheaterRecyclerViewHolder = (AlbumViewHolder) holder;
            AlbumListAdapter.this.getDataList();
            AlbumListAdapter.this.indexOf(item);

            // The cast assumes the container sits in a FrameLayout. Its left margin is 60 scaled
            // width units and is set before the type check, so even non-album items receive it.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) smallTheaterRecyclerViewHolder.contentContainer.getLayoutParams();
            int i = ScreenScaler.getInstance().scaleWidth(60);
            ScreenScaler.getInstance().scaleWidth(20);
            layoutParams.leftMargin = i;
            smallTheaterRecyclerViewHolder.contentContainer.setLayoutParams(layoutParams);

            // Items that are not AlbumEntity stop here and leave text, images and indicator as the
            // reused row last had them.
            if (!(item instanceof AlbumEntity)) {
                return;
            }

            AlbumEntity albumEntity = (AlbumEntity) item;
            smallTheaterRecyclerViewHolder.nameView.setText(albumEntity.getFname());
            smallTheaterRecyclerViewHolder.usernameView.setText(albumEntity.getUploaderName());
            // Visibility is set in every branch because holders are reused and a stale VISIBLE
            // would otherwise stay. An album counts as playing only if key and type both match; a
            // current album without a key matches none.
            ChannelGroupOuterClass.Channel currChannel = BaseLiveController.currentChannel;
            AlbumEntity currentAlbum = DiscoveryChannels.currentAlbum;
            if (DiscoveryChannels.isAlbumChannel(currChannel)) {
                if (currentAlbum != null && currentAlbum.getKey() != null && currentAlbum.getKey().equals(albumEntity.getKey()) && currentAlbum.getType() == albumEntity.getType()) {
                    smallTheaterRecyclerViewHolder.playingIndicator.setVisibility(View.VISIBLE);
                } else {
                    smallTheaterRecyclerViewHolder.playingIndicator.setVisibility(View.GONE);
                }
            } else {
                smallTheaterRecyclerViewHolder.playingIndicator.setVisibility(View.GONE);
            }
            // Albums flagged as latest played get the dimmer white_40 name colour and all others
            // white_80; refreshItemState restores the same choice when a row loses focus.
            if (albumEntity.isLasestPlay()) {
                smallTheaterRecyclerViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.white_40));
            } else {
                smallTheaterRecyclerViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.white_80));
            }

            // The poster uses the same default drawable as both loading placeholder and error
            // image, and lists CenterCrop before CornerTransform(12, 0, TOP) in its
            // transformations.
            ImageLoadOptions posterOptions = new ImageLoadOptions();
            int defaultPoster = R.drawable.bg_mini_item_default;
            posterOptions.placeholderResId = defaultPoster;
            posterOptions.errorResId = defaultPoster;
            posterOptions.transformations = new Transformation[]{new CenterCrop(), new CornerTransform(12, 0, CornerTransform.CornerType.TOP)};
            Utils.loadImage(context, albumEntity.getPic(), smallTheaterRecyclerViewHolder.posterView, posterOptions);

            // The avatar has no placeholder or error drawable set, only a circle crop.
            ImageLoadOptions avatarOptions = new ImageLoadOptions();
            avatarOptions.transformations = new Transformation[]{new CircleCrop()};
            Utils.loadImage(context, albumEntity.getUploaderAvtor(), smallTheaterRecyclerViewHolder.userIcon, avatarOptions);
        }
    }

    /**
     * Caches the row's views looked up by id at creation so binding does not search the view tree
     * again.
     */
    public static class AlbumViewHolder extends TransitionHelper.TransitionHolder {
        public FrameLayout contentContainer;
        public ImageView posterView;
        public TextView nameView;
        public FrameLayout playingIndicator;
        public ImageView userIcon;
        public TextView usernameView;


        public AlbumViewHolder(View rootView) {
            super(rootView);

            FrameLayout frameContentParent = (FrameLayout) rootView.findViewById(R.id.fl_content);
            contentContainer = (FrameLayout) rootView.findViewById(R.id.frame_content_container);
            FrameLayout frameContent = (FrameLayout) rootView.findViewById(R.id.frame_content);
            posterView = (ImageView) rootView.findViewById(R.id.iv_small_theater_poster);

            nameView = (TextView) rootView.findViewById(R.id.tv_small_theater_name);

            CustomRadarView radarView = (CustomRadarView) rootView.findViewById(R.id.radarView);
            playingIndicator = (FrameLayout) rootView.findViewById(R.id.mini_playing);

            userIcon = (ImageView) rootView.findViewById(R.id.im_album_user_icon);
            usernameView = (TextView) rootView.findViewById(R.id.tv_username);

        }
    }

    /**
     * Updates a bound row's name colour and playing indicator for a focus change. The holder must
     * be an AlbumViewHolder, because the cast here is unchecked, unlike the instanceof test in
     * setTransition.
     */
    public void refreshItemState(TransitionHelper.TransitionHolder holder, boolean focused) {
        if (holder == null) {
            return;
        }
        AlbumViewHolder vh = (AlbumViewHolder) holder;
        AlbumEntity currentAlbum = DiscoveryChannels.currentAlbum;
        int pos = getHolderPosition(holder);
        ChannelGroupOuterClass.Channel currChannel = BaseLiveController.currentChannel;
        // The item is found by the holder's current position and cast to AlbumEntity. A null item
        // gets the white_80 colour when unfocused and never shows the indicator.
        AlbumEntity item = (AlbumEntity) getItem(pos);
        // Focus overrides the latest-played colour with color_3; losing focus goes back to the
        // white_40 or white_80 rule used at bind time.
        if (focused) {
            vh.nameView.setTextColor(context.getResources().getColor(R.color.color_3));
        } else {
            if (item != null && item.isLasestPlay()) {
                vh.nameView.setTextColor(context.getResources().getColor(R.color.white_40));
            } else {
                vh.nameView.setTextColor(context.getResources().getColor(R.color.white_80));
            }
        }

        // Same match as in setTransition: the indicator shows only on an album channel when the
        // current album has a non-null key equal to the item's key and the same type.
        if (DiscoveryChannels.isAlbumChannel(currChannel)) {
            if (currentAlbum != null && item != null && currentAlbum.getKey() != null && currentAlbum.getKey().equals(item.getKey()) && currentAlbum.getType() == item.getType()) {
                vh.playingIndicator.setVisibility(View.VISIBLE);
            } else {
                vh.playingIndicator.setVisibility(View.GONE);
            }
        } else {
            vh.playingIndicator.setVisibility(View.GONE);
        }
    }


}
