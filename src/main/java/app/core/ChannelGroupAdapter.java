/*
 * Supplies category rows to a list through ViewHolderAdapter. createHolder finds the name, image
 * and new-tip views in listitem_category, and bindView fills them for the group at a position. The
 * row at selectedIndex gets a fixed crumb colour and the other rows use a white selector. A
 * local-setting group shows the configured local category name when one is set, and a custom
 * category shows a tip icon and logs an event until the tip is marked shown. A null list counts as
 * empty.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.belviza.tvlive2.R;

import java.util.List;

public class ChannelGroupAdapter extends ViewHolderAdapter {
   /**
    * -1 highlights no row; the value must match a position in groups to take effect.
    */
   public int selectedIndex = -1;
   public List<ChannelGroupOuterClass.ChannelGroup> groups;

   public ChannelGroupAdapter(Context context, List<ChannelGroupOuterClass.ChannelGroup> groups) {
      super(context);
      this.groups = groups;
   }

   @Override
   public void bindView(View view, ViewHolderAdapter.ViewHolder holder, int position) {
      ChannelGroupOuterClass.ChannelGroup group = this.getItem(position);
      // getItem returns null for out-of-range positions, and the recycled row is then left as it
      // was.
      if (group != null) {
         CategoryViewHolder categoryHolder = (CategoryViewHolder)holder;
         // INVISIBLE keeps the image's space in the layout even though no row shows it.
         categoryHolder.imageView.setVisibility(View.INVISIBLE);
         TextView nameView;
         // Both branches set a colour on every bind because rows are recycled; otherwise a reused
         // row could keep an old highlight.
         if (position == this.selectedIndex) {
            nameView = categoryHolder.nameView;
            StringUtils.setTextColor(this.context, R.color.text_crumbs, nameView);
         } else {
            nameView = categoryHolder.nameView;
            StringUtils.setTextColorSelector(this.context, R.drawable.selector_text_white_alpha_60, nameView);
         }

         if (CategoryUtils.isLocalSetting(group)) {
            String localName = LiveChannelManager.instance.localCategoryName;
            // The group's own name is used when the local name is null or empty.
            if (!StringUtils2.isEmpty(localName)) {
               categoryHolder.nameView.setText(localName);
            } else {
               categoryHolder.nameView.setText(group.getName());
            }
         } else {
            categoryHolder.nameView.setText(group.getName());
         }

         // The tracking event fires on every bind while the tip is not yet marked shown, so
         // scrolling can report it more than once.
         if (CategoryUtils.isCustomCategory(group) && !AppConfigManager.instance.isCustomCategoryTipShown()) {
            UserDefinedUtils.trackEvent(this.context, "custom_category_tip_show");
            categoryHolder.newTipView.setVisibility(View.VISIBLE);
         } else {
            categoryHolder.newTipView.setVisibility(View.GONE);
         }

      }
   }

   @Override
   public int getCount() {
      List<ChannelGroupOuterClass.ChannelGroup> list = this.groups;
      int count;
      if (list == null) {
         count = 0;
      } else {
         count = list.size();
      }

      return count;
   }

   @Override
   public ChannelGroupOuterClass.ChannelGroup getItem(int position) {
      if (position < 0) {
         return null;
      }
      List<ChannelGroupOuterClass.ChannelGroup> list = this.groups;
      // This guards against both a null list and a position at or past the end; for example,
      // position 5 with 5 groups returns null.
      if (list != null && list.size() > position) {
         return this.groups.get(position);
      }
      return null;
   }

   @Override
   public ViewHolderAdapter.ViewHolder createHolder(View view) {
      CategoryViewHolder holder = new CategoryViewHolder();
      holder.nameView = (TextView)view.findViewById(R.id.tv_first_level_category_name);
      holder.imageView = (ImageView)view.findViewById(R.id.image_category_appointment_image);
      holder.newTipView = (ImageView)view.findViewById(R.id.iv_first_category_item_new_tip);
      return holder;
   }

   @Override
   public int getLayoutId() {
      return R.layout.listitem_category;
   }

   /**
    * Non-static inner class that keeps the three views found in createHolder, so bindView avoids
    * repeated lookups.
    */
   public class CategoryViewHolder implements ViewHolderAdapter.ViewHolder {
      public TextView nameView;
      public ImageView imageView;
      public ImageView newTipView;
   }
}
