/*
 * Adapter for a wheel picker that lists stream quality options. The header row is inflated but
 * made invisible, the alternate row shows the title, and each item row shows the option's label,
 * with the row at currentIndex coloured white. Item labels depend on the globally current channel:
 * for a non-imported channel, or none, they show the option name, rate and an ad-free flag;
 * otherwise they show a numbered label. Views are recycled through holders kept in each view's
 * tag.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.belviza.tvlive2.R;

import java.util.List;

/**
 * 码流轮盘
 */
public class StreamWheelAdapter extends WheelAdapterBase {

    /**
     * Text shown in the alternate row; null or empty shows as an empty string.
     */
    public String title;
    public List<QualityOption> streams;
    public static class TextHolder implements ViewHolder {

        public TextView textView;
    }

    public static class StreamHolder implements ViewHolder {

        public TextView infoView;
        public TextView flagView;
    }

    /**
     * selectIndex picks the row coloured white by bindViewHolder; itemOptions is stored in the
     * inherited highlighted field.
     */
    public StreamWheelAdapter(Context context, List<QualityOption> streams, String title, int selectIndex, boolean itemOptions) {
        super(context);
        this.streams = streams;
        this.title = title;
        this.currentIndex = selectIndex;
        this.highlighted = itemOptions;
    }

    @Override
    public View getHeaderView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_set_view_text_wheel, parent, false);
            ScreenScaler.getInstance().scaleView(convertView);
        }

        // hide item completely
        convertView.setAlpha(0);

        return convertView;
    }

    @Override
    public View getAltView(View convertView, ViewGroup parent) {

        // Reuses the TextHolder stored in the tag of a recycled view, so only views inflated by
        // this method should be passed back here.
        TextHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_set_view_text_wheel, parent, false);
            ScreenScaler.getInstance().scaleView(convertView);
            holder = new TextHolder();
            holder.textView = convertView.findViewById(R.id.tv_wheel_name);
            convertView.setTag(holder);
        } else {
            holder = (TextHolder) convertView.getTag();
        }

        bindAltViewHolder(convertView, holder);
        return convertView;
    }

    @Override
    public ViewHolder createAltViewHolder(View convertView) {
        TextHolder holder = new TextHolder();
        holder.textView = convertView.findViewById(R.id.tv_wheel_name);
        return holder;
    }

    @Override
    public void bindAltViewHolder(View convertView, ViewHolder viewHolder) {
        if (viewHolder == null){
            return;
        }
        TextHolder holder = (TextHolder) viewHolder;
        holder.textView.setText(AppUtils.isEmpty(title) ? "" : title);
    }

    @Override
    public int getItemsCount() {
        // A null list counts as zero items.
        return streams == null ? 0 : streams.size();
    }

    @Override
    public View getItemView(int index, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_set_view_stream_wheel, parent, false);
            ScreenScaler.getInstance().scaleView(convertView);

            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled view must carry the holder that createViewHolder set as its tag.
            holder = (ViewHolder) convertView.getTag();
        }

        bindViewHolder(convertView, holder, index);
        return convertView;
    }

    @Override
    public ViewHolder createViewHolder(View convertView) {

        // setup view cache
        StreamHolder holder = new StreamHolder();
        holder.infoView = convertView.findViewById(R.id.tv_stream_info);
        holder.flagView = convertView.findViewById(R.id.tv_stream_flag);
        return holder;
    }

    @Override
    public void bindViewHolder(View convertView, ViewHolder viewHolder, int index) {
        // A negative index or missing holder leaves the row untouched, keeping whatever text a
        // recycled view already had.
        if (viewHolder == null || index < 0) {
            return;
        }

        StreamHolder holder = (StreamHolder) viewHolder;
        if (index == currentIndex) {
            StringUtils2.setTextColor(context, R.color.white, holder.infoView);
        } else {
            StringUtils2.setTextColor(context, R.color.wheel_text_color, holder.infoView);
        }

        // index must be less than streams.size() for this lookup.
        QualityOption stream = streams.get(index);
        if (stream != null) {
            ChannelGroupOuterClass.Channel channel = BaseLiveController.currentChannel;
            // With no current channel, or a non-imported one, the row shows the name followed by
            // the rate in brackets when a rate is set, and the flag only when adFree equals "1";
            // both paths return early.
            if (channel == null || !ChannelUtils.isImport(channel)) {
                // 非导入频道展示名称及附加信息
                holder.infoView.setText(stream.name + (AppUtils.isEmpty(stream.rate) ? "" : StringUtils2.concat(StringUtils2.wrap("("), stream.rate, ")")));
                if ("1".equals(stream.adFree)) {
                    holder.flagView.setVisibility(View.VISIBLE);
                    return;
                }
                holder.flagView.setVisibility(View.GONE);
                return;
            }
        }
        // Reached for imported channels or a null option; a null option skips the name test and
        // gets the numbered label, where index 0 shows as 1.
        if (stream != null && stream.name.contains("源0")) {
            // 对于源0命名的码率, 直接展示其名称
            holder.infoView.setText(stream.name);
        } else {
            holder.infoView.setText(context.getString(R.string.setting_current_channel_stream, String.valueOf(index + 1)));
        }

        // The flag is always hidden on this path, resetting any visibility left on a recycled
        // view.
        holder.flagView.setVisibility(View.GONE);
    }

    @Override
    public int getAltLayoutId() {
        return R.layout.item_set_view_text_wheel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_set_view_stream_wheel;
    }
}
