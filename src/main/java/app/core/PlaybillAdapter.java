package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.tvcore.epg.Program;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvlive2.entity.WonProgramGroupItem;
import com.belviza.tvlive2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The programme guide beside the channel menu: the channel's programme playing now (group 0,
 * a click plays the channel) and the ones still to come (group 1, a click books or cancels a
 * reminder). The guide is the one ProgramManager holds for the channel; items is empty until it
 * is loaded.
 */
public class PlaybillAdapter extends GroupedListAdapter {
    public final Context context;
    public ChannelGroupOuterClass.Channel channel;
    public List<ProgramContent> items = new ArrayList<>();
    public List<WonProgramGroupItem<ProgramContent>> groups = new ArrayList<>();
    /**
     * The row selected in the guide (cleared when the menu hides), and the last non-header row.
     */
    public int selectedProgramPosition = -1;
    public int lastSelectedPosition = -1;

    public PlaybillAdapter(Context context, ChannelGroupOuterClass.Channel channel) {
        this.context = context;
        setChannel(channel);
    }

    public void setChannel(ChannelGroupOuterClass.Channel channel) {
        this.channel = channel;
        items = new ArrayList<>();
        groups = new ArrayList<>();
        Program program = channel == null ? null : ProgramManager.instance.getProgram(channel.getId());
        if (program != null) {
            ProgramContent playing = program.getPlayingProgramContent();
            List<ProgramContent> coming = program.getWillPlayContents();
            if (playing != null) {
                items.add(playing);
                groups.add(group(R.string.playbill_now, singleton(playing)));
            }
            if (coming != null && !coming.isEmpty()) {
                items.addAll(coming);
                groups.add(group(R.string.playbill_coming, coming));
            }
        }
        notifyDataSetChanged();
    }

    private static List<ProgramContent> singleton(ProgramContent content) {
        List<ProgramContent> list = new ArrayList<>();
        list.add(content);
        return list;
    }

    private WonProgramGroupItem<ProgramContent> group(int titleRes, List<ProgramContent> contents) {
        WonProgramGroupItem<ProgramContent> group = new WonProgramGroupItem<>();
        group.setGroupData(contents);
        group.setDataSize(contents.size());
        group.setTagText(context.getString(titleRes));
        group.setIconId(R.drawable.ic_playbill_group);
        return group;
    }

    public boolean isHeader(int position) {
        return isSectionHeader(position);
    }

    public int getGroupPosition(int position) {
        return getSectionForPosition(position);
    }

    @Override
    public HeaderHolder createHolder(View convertView) {
        ItemHolder holder = new ItemHolder();
        holder.icon = (ImageView) convertView.findViewById(R.id.iv_playbill_group_icon);
        holder.title = (TextView) convertView.findViewById(R.id.tv_playbill_group_title);
        holder.badge = convertView.findViewById(R.id.iv_playbill_group_badge);
        return holder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isSectionHeader(position)) {
            return getSectionHeaderView(getSectionForPosition(position), convertView, parent);
        }
        RowHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_playbill, parent, false);
            holder = new RowHolder();
            holder.time = (TextView) convertView.findViewById(R.id.tv_playbill_time);
            holder.title = (TextView) convertView.findViewById(R.id.tv_playbill_title);
            holder.appointment = (ImageView) convertView.findViewById(R.id.iv_playbill_appointment);
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        Object item = getItem(position);
        if (item instanceof ProgramContent) {
            ProgramContent content = (ProgramContent) item;
            holder.time.setText(content.getPlaytime());
            holder.title.setText(content.getTitle(context));
            holder.appointment.setVisibility(content.isAppointment() ? View.VISIBLE : View.GONE);
        }
        convertView.setSelected(position == selectedProgramPosition);
        return convertView;
    }

    /**
     * A group header: its icon, title and badge.
     */
    public static class ItemHolder implements HeaderHolder {
        public ImageView icon;
        public TextView title;
        public View badge;
    }

    public static class RowHolder {
        public TextView time;
        public TextView title;
        public ImageView appointment;
    }
}
