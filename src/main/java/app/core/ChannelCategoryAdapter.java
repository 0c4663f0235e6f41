/*
 * Supplies list rows for channel groups: getItem maps a position to a group, createHolder caches
 * each row's three views, and bindView fills them in. For HD-flagged groups, the row gets the VIP
 * background while either stored equity time is later than the server time. The row's name is
 * highlighted when its position equals selectedIndex. A new-tip dot shows for custom categories
 * until TimeSource reports expiry. selectedIndex is read during each bind, so a change to it shows
 * only on rows bound afterwards.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.belviza.tvlive2.R;

import java.util.List;

public class ChannelCategoryAdapter extends ViewHolderAdapter {
    
    public List<ChannelGroupOuterClass.ChannelGroup> channelGroups;
    /**
     * -1 matches no position, so no row is highlighted until it is set.
     */
    public int selectedIndex = -1;

    public ChannelCategoryAdapter(Context context, List<ChannelGroupOuterClass.ChannelGroup> channelGroups) {
        super(context);
        this.channelGroups = channelGroups;

    }
    
    @Override
    public int getLayoutId() {
        return R.layout.listitem_category;
    }

    @Override
    public ViewHolder createHolder(View view) {
        CategoryViewHolder holder = new CategoryViewHolder();
        holder.nameView = (TextView) view.findViewById(R.id.tv_first_level_category_name);
        holder.appointmentImageView = (ImageView) view.findViewById(R.id.image_category_appointment_image);
        holder.newTipView = (ImageView) view.findViewById(R.id.iv_first_category_item_new_tip);
        return holder;
    }

    @Override
    public ChannelGroupOuterClass.ChannelGroup getItem(int position) {
        // Negative or past-the-end positions, and a null list, yield null, which bindView treats
        // as nothing to draw.
        if (position < 0)
            return null;
        if (channelGroups != null && channelGroups.size() > position)
            return channelGroups.get(position);
        return null;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than failing.
        return channelGroups == null ? 0 : channelGroups.size();
    }

    @Override
    public void bindView(View view, ViewHolder viewHolder, int position) {
        ChannelGroupOuterClass.ChannelGroup group = getItem(position);
        if (group == null)
            return;
        if (group.getIsShowHD()) {
            PrefStore store = UserManager2.getInstance().preferenceStore;
            // Stays -1 when no store or preferences exist, which sends the check below to the
            // plain background whenever server time is non-negative.
            long familyEquityTime = -1L;
            SharedPreferences preferences;
            long equityTime;
            if (store != null && (preferences = store.preferences) != null) {
                equityTime = preferences.getLong("ad_equity_time", -1L);
            } else {
                equityTime = -1L;
            }
            // Example: with ad_equity_time 2000 and server time 1000, the VIP background is used
            // without reading the family time. With server time 2500, family_ad_equity_time is
            // checked next and decides the background.
            if (equityTime <= AppConfigManager.instance.getServerTimeMillis()) {
                PrefStore familyStore = UserManager2.getInstance().preferenceStore;
                if (familyStore != null) {
                    SharedPreferences familyPreferences = familyStore.preferences;
                    if (familyPreferences != null) {
                        familyEquityTime = familyPreferences.getLong("family_ad_equity_time", -1L);
                    }
                }
                if (familyEquityTime <= AppConfigManager.instance.getServerTimeMillis()) {
                    view.setBackgroundResource(R.drawable.selector_listview);
                } else {
                    view.setBackgroundResource(R.drawable.selector_listview_vip);
                }
            } else {
                view.setBackgroundResource(R.drawable.selector_listview_vip);
            }
        } else {
            view.setBackgroundResource(R.drawable.selector_listview);
        }
        CategoryViewHolder viewHolder1 = (CategoryViewHolder) viewHolder;
        // INVISIBLE rather than GONE keeps the image's space, so row layout stays the same.
        viewHolder1.appointmentImageView.setVisibility(View.INVISIBLE);
        // The selected row gets a fixed crumbs colour, while other rows use a selector drawable
        // for their text colour.
        if (position == selectedIndex)
            StringUtils2.setTextColor(context, R.color.text_crumbs, viewHolder1.nameView);
        else
            StringUtils2.setTextDrawable(context, R.drawable.selector_text_white_alpha_60, viewHolder1.nameView);
        // For the local-setting group, a non-empty title from LiveChannelManager.localSetting
        // replaces the group's own name. An empty title falls back to that name.
        if (CategoryUtils.isLocalSetting(group)) {
            String title = LiveChannelManager.localSetting.title;
            if (!StringUtils.isEmpty(title))
                viewHolder1.nameView.setText(title);
            else
                viewHolder1.nameView.setText(group.getName());
        } else {
            viewHolder1.nameView.setText(group.getName());
        }

        //显示小圆点，提示新分类
        if (CategoryUtils.isCustomCategory(group) && !TimeSource.instance.isExpired()) {
            // The flag is set again on every bind of a custom category while the tip is shown.
            StringUtils.setFlag(context, "custom_category_tip_show");
            viewHolder1.newTipView.setVisibility(View.VISIBLE);
        } else {
            // Visibility is set in both branches because a reused row may still carry the dot from
            // an earlier group.
            viewHolder1.newTipView.setVisibility(View.GONE);
        }

    }



    /**
     * Holds the views looked up once in createHolder, so bindView need not search the row again.
     */
    public class CategoryViewHolder implements ViewHolder {
        public TextView nameView;
        public ImageView appointmentImageView;
        public ImageView newTipView;
    }

}
