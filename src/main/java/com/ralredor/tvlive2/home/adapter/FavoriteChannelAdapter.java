/*
 * Lists channels by name, each with an icon showing whether FavoriteManager currently counts it as
 * a favourite. The adapter holds the caller's list itself rather than a copy, so changes made
 * through either reference show on the next redraw. setChannels only swaps the reference and does
 * not refresh the list.
 */
package com.ralredor.tvlive2.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviza.tvlive2.R;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;

import app.core.FavoriteManager;
import app.core.ViewHolderAdapter;

import java.util.List;

public class FavoriteChannelAdapter extends ViewHolderAdapter {
    
    /**
     * Public and shared with the caller; there is no copy.
     */
    public List<Channel> channels;

    public FavoriteChannelAdapter(Context context, List<Channel> channels) {
        super(context);
        this.channels = channels;
    }
    
    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }
    
    public Channel getChannel(int position) {
        // Only a null list returns null; an out-of-range position throws from List.get.
        return channels == null ? null : channels.get(position);
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.listitem_favorite_channel;
    }
    
    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }

    @Override
    public ViewHolderAdapter.ViewHolder createHolder(View convertView) {
        FavoriteViewHolder viewHolder = new FavoriteViewHolder();
        viewHolder.favoriteIcon = (ImageView) convertView.findViewById(R.id.iv_favorite_channel_icon);
        viewHolder.channelNameText = (TextView) convertView.findViewById(R.id.tv_favorite_channel_name);
        return viewHolder;
    }
    
    @Override
    public void bindView(View convertView, ViewHolderAdapter.ViewHolder viewHolder, int position) {
        // Reads the list directly; a null element is skipped, but a null list would throw here.
        Channel channel = channels.get(position);
        if (channel == null) return;
        FavoriteViewHolder favoriteViewHolder = (FavoriteViewHolder) viewHolder;
        favoriteViewHolder.channelNameText.setText(channel.getName());
        // The favourite state is queried on every bind, so a refresh after toggling shows the new
        // icon.
        if (FavoriteManager.instance.isFavorite(channel)) {
            favoriteViewHolder.favoriteIcon.setImageResource(R.drawable.selector_is_favorite);
        } else {
            favoriteViewHolder.favoriteIcon.setImageResource(R.drawable.selector_for_favorite);
        }
    }

    private class FavoriteViewHolder implements ViewHolderAdapter.ViewHolder {
        private ImageView favoriteIcon;
        private TextView channelNameText;
    }
}
