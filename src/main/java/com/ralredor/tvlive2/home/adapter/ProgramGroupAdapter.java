/*
 * Shows one channel's coming programs as pinned-header sections on top of PinnedHeaderAdapter.
 * loadPrograms reads the channel's Program from ProgramManager and builds at most one section from
 * getWillPlayContents. With no program or no contents, that section is left out and the list is
 * empty. getView maps a flat position to a header, a "more" row or a program row through the base
 * class's getSectionIndex and getPositionInSection, and reuses a view only when its tag holds the
 * matching holder type. Entry 0 of a section is drawn as the live program and later entries as
 * upcoming ones with their appointment state.
 */
package com.ralredor.tvlive2.home.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.tvcore.epg.Program;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import app.core.ProgramManager;
import com.ralredor.tvlive2.R;
import com.ralredor.tvlive2.common.ui.widget.PinnedHeaderAdapter;
import com.ralredor.tvlive2.entity.WonProgramGroupItem;
import com.letv.core.scaleview.ScaleManager;

import java.util.ArrayList;
import java.util.List;

public class ProgramGroupAdapter extends PinnedHeaderAdapter {

    private Context context;
    /**
     * The last non-null channel loaded; bindChildView reads its number and name for the live row.
     */
    private Channel channel;
    /**
     * Stays null until loadPrograms first runs with a non-null channel; after that it is cleared
     * and refilled in place.
     */
    private List<WonProgramGroupItem> groups;
    /**
     * Only stored here and returned unchanged by getCachedSectionCount; -1 until setSelectedGroup
     * is called.
     */
    private int selectedGroup = -1;
    /**
     * A flat list position that counts headers; bindChildView splits it with getSectionIndex and
     * getPositionInSection to find the row to highlight.
     */
    private int selectedItem = -1;



    /**
     * With a null channel nothing is loaded, so both channel and groups stay null.
     */
    public ProgramGroupAdapter(Context con, Channel channel) {
        this.context = con;
        loadPrograms(channel);
    }

    public void setSelectedGroup(int group){
        selectedGroup = group;
    }

    public int getCachedSectionCount() {
        return selectedGroup;
    }

    /**
     * True only for a ProgramContent at in-section index 0, which is the row bindChildView draws
     * as the live program.
     */
    public boolean isProgramItem(int position) {
        Object object = getItem(position);
        int positionInSection = getPositionInSection(position);
        boolean flag = false;
        if (object instanceof ProgramContent && positionInSection == 0){
            flag = true;
        }
        return flag;
    }

    public int getViewTypeCount2() {
        return 1;
    }

    public void setSelectedItem(int item){
        this.selectedItem = item;
    }

    /**
     * Reloads without calling notifyDataSetChanged; a null channel is ignored, so the previous
     * channel and groups stay in place.
     */
    public void setChannel(Channel channel) {
        loadPrograms(channel);
    }

    private void loadPrograms(Channel channel) {
        if(channel != null) {
            this.channel = channel;
            List<ProgramContent> contents = null;
            // Reads only what ProgramManager already holds; if nothing has been fetched for this
            // id, program is null and no section is built.
            Program program = ProgramManager.instance.getProgram(channel.getId());
            if(program != null){
                contents = program.getWillPlayContents();
            }

            if(groups == null){
                groups = new ArrayList<>();
            }else {
                groups.clear();
            }

            // Builds the single "program" section with dataSize equal to the full list size.
            if(contents != null && contents.size() > 0) {
                WonProgramGroupItem programGroupItem = new WonProgramGroupItem();
                programGroupItem.setIconId(R.drawable.ic_program);
                programGroupItem.setTagText(context.getString(R.string.program));
                programGroupItem.setGroupData(contents);
                programGroupItem.setDataSize(contents.size());
                // With hasMore false, getChildCount adds no extra row, so isMoreItem is always
                // false for this section.
                programGroupItem.setHasMore(false);
                groups.add(programGroupItem);
            }
        }
    }

    public boolean hasGroups(){
        boolean flag = false;
        if(groups != null && groups.size() > 0){
            flag = true;
        }
        return flag;
    }

    /**
     * True for the extra row that getChildCount appends after the data when hasMore is set. For
     * example, with dataSize 5 the section has children 0..5, and index 5 is the "more" row.
     */
    public boolean isMoreItem(int position){
        boolean flag = false;
        int sectionIndex = getSectionIndex(position);
        int positionInSection = getPositionInSection(position);

        if (sectionIndex >= 0 && groups != null && sectionIndex < groups.size()
                && groups.get(sectionIndex) != null) {
            WonProgramGroupItem group = groups.get(sectionIndex);
            if (group.isHasMore()) {
                if (positionInSection >= group.getDataSize()) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * create is set only for "more" and program rows that cannot reuse convertView, so
     * ScaleManager.scaleView runs once per newly inflated row and not on reused ones.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = null;
        boolean create = false;
        int section = getSectionIndex(position);
        int positionInSection = getPositionInSection(position);
        if (isSectionHeaderPosition(position)) {
            //Create SectionHeader View
            itemView = getChildView(section, convertView, parent);
        }else {
            if (isMoreItem(position)) {
                if(convertView == null
                        || !(convertView.getTag() instanceof MoreHolder)){
                    create = true;
                }
                itemView = getMoreView(section, convertView, parent);
            }else {
                if(convertView == null
                        || !(convertView.getTag() instanceof ProgramHolder)){
                    create = true;
                }
                itemView = getChildView(section, positionInSection, convertView, parent);
            }
        }
        if (create) {
            ScaleManager.getInstance().scaleView(itemView);
        }
        return itemView;
    }

    /**
     * Inflates with MATCH_PARENT AbsListView params when the recycled view is not a "more" row.
     * The label reads "click more" while dataSize is below the full data size, for example 3 of
     * 10, and "pack up" otherwise.
     */
    private View getMoreView(int section, View convertView, ViewGroup parent){
        ViewHolder holder;
        if (convertView == null || !(convertView.getTag() instanceof MoreHolder)) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(getMoreLayoutId(), null);
            convertView
                    .setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                            AbsListView.LayoutParams.MATCH_PARENT));
            holder = createMoreHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        MoreHolder moreHolder = (MoreHolder) holder;
        WonProgramGroupItem group = groups.get(section);
        if(group.getDataSize() < group.getGroupData().size()){
            moreHolder.moreText.setText(R.string.click_more);
            moreHolder.leftIcon.setImageResource(R.drawable.selector_ic_more_tip);
            moreHolder.rightIcon.setImageResource(R.drawable.selector_ic_more_tip);
        }else {
            moreHolder.moreText.setText(R.string.pack_up);
            moreHolder.leftIcon.setImageResource(R.drawable.selector_ic_pack_up_tip);
            moreHolder.rightIcon.setImageResource(R.drawable.selector_ic_pack_up_tip);
        }

        return convertView;
    }

    /**
     * Swaps in a fresh ProgramHolder-tagged view when the recycled one has another holder type,
     * then lets the base class bind it.
     */
    @Override
    protected View getChildView(int sectionIndex, int positionInSection, View convertView, ViewGroup parent) {
        if(convertView == null
                || !(convertView.getTag() instanceof ProgramHolder)){
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(getChildLayoutId(), null);
            convertView.setTag(createChildHolder(convertView));
        }
        return super.getChildView(sectionIndex, positionInSection, convertView, parent);
    }

    /**
     * Same pattern for headers: any view not tagged with a HeaderHolder is replaced before the
     * base class binds the section.
     */
    @Override
    public View getChildView(int sectionIndex, View convertView, ViewGroup parent) {
        if(convertView == null
                || !(convertView.getTag() instanceof HeaderHolder)){
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(getSectionLayoutId(), null);
            convertView.setTag(createSectionHolder(convertView));
        }
        return super.getChildView(sectionIndex, convertView, parent);
    }

    /**
     * Sums the dataSize of the sections before sectionIndex, starting from -1 and clamped to 0.
     * With sizes [4, 6], section 1 gives -1+4 = 3 and section 0 gives 0. position is only checked
     * to be non-negative and does not enter the sum.
     */
    @Override
    public long getChildId(int sectionIndex, int position) {
        long id = 0;
        int index = -1;
        if (sectionIndex >= 0 && position >= 0 && sectionIndex < groups.size()) {
            for (int i = 0; i < sectionIndex; i++) {
                if (groups.get(i) != null) {
                    index += groups.get(i).getDataSize();
                }
            }
            if (index < 0) {
                index = 0;
            }
            id = index;
        }
        return id;
    }

    @Override
    public int getSectionCount() {
        return groups == null?0:groups.size();
    }

    /**
     * dataSize plus one for the "more" row when hasMore is set; missing, null or empty sections
     * count 0.
     */
    @Override
    public int getChildCount(int sectionIndex) {
        int count = 0;
        if (groups != null && groups.size() > 0
                && sectionIndex >= 0 && sectionIndex < groups.size()) {
            WonProgramGroupItem group = groups.get(sectionIndex);
            if (group != null && group.getDataSize() > 0) {
                if(group.isHasMore()){
                    count = groups.get(sectionIndex).getDataSize()+1;
                }else if (groups.get(sectionIndex) != null) {
                    count = groups.get(sectionIndex).getDataSize();
                }
            }
        }
        return count;
    }

    @Override
    protected int getChildLayoutId() {
        return R.layout.listitem_program;
    }

    @Override
    protected int getSectionLayoutId() {
        return R.layout.phlistheader_won_program;
    }
    private int getMoreLayoutId() {
        return R.layout.phlistmore_won_program;
    }

    @Override
    protected void bindChildView(View convertView, ViewHolder holder, int sectionIndex, int dataIndex) {
        // Positions past dataSize, such as a "more" row index, return here without binding.
        if(sectionIndex < 0 || dataIndex < 0
                || sectionIndex >= groups.size()){
            return;
        }

        WonProgramGroupItem group = groups.get(sectionIndex);
        if(group == null || dataIndex >= group.getDataSize()){
            return;
        }
        ProgramHolder vH = (ProgramHolder) holder;

        // Sets the time color from selectedItem before the per-entry styling below, which may
        // override it.
        if(selectedItem != -1 && getSectionIndex(selectedItem) == sectionIndex
                && getPositionInSection(selectedItem) == dataIndex){
            vH.timeText.setTextColor(context.getResources().getColor(R.color.text_crumbs));
        }else {
            vH.timeText.setTextColor(context.getResources().getColorStateList(
                    R.drawable.selector_text_white_alpha_60));
        }
        // Entries that are not ProgramContent stop after the color step, leaving the rest of the
        // row as the recycled view had it.
        Object obj = group.getGroupData().get(dataIndex);
        if(obj == null
                || !(obj instanceof ProgramContent)){
            return;
        }
        ProgramContent programContent = (ProgramContent) obj;
        //playing program
        if (dataIndex == 0) {
            // Forces white over the highlight chosen above, so selectedItem only changes the time
            // color on upcoming rows.
            vH.timeText.setTextColor(context.getResources().getColor(R.color.white));
            vH.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.p_38));
            vH.contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.p_32));
            vH.appointText.setVisibility(View.GONE);
            // On the live row, the time field shows the channel's number and name instead of a
            // play time.
            vH.timeText.setText(channel.getNum() + " " + channel.getName());
            vH.contentText.setText(context.getString(R.string.living) + ":" + programContent.getTitle(context));
            vH.playingIcon.setVisibility(View.VISIBLE);
        } else {
            //upcoming program
            vH.playingIcon.setVisibility(View.GONE);
            // The time color here is left as set above, so upcoming rows keep the highlight or the
            // alpha selector.
            vH.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.p_28));
            vH.contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.p_32));
            vH.appointText.setVisibility(View.VISIBLE);
            vH.contentText.setText(programContent.getTitle(context));
            vH.timeText.setText(programContent.getPlaytime());
            // The label follows each content's isAppointment flag at bind time, so a changed
            // appointment shows only after a rebind.
            if(programContent.isAppointment()){
                vH.appointText.setText(R.string.already_appointment);
            }else {
                vH.appointText.setText(R.string.appointment);
            }
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are never clickable; every other row defers to the base class.
        return isSectionHeaderPosition(position) ? false : super.isEnabled(position);
    }

    @Override
    protected void bindSectionView(View convertView, int sectionIndex, ViewHolder holder) {
        // A section with no data keeps whatever the recycled header showed; the time-shift icon is
        // always hidden for a filled header.
        if (sectionIndex >= 0 && sectionIndex < groups.size()) {
            HeaderHolder vh2 = (HeaderHolder) holder;
            WonProgramGroupItem group = groups.get(sectionIndex);
            if (group != null && group.getDataSize() > 0) {
                vh2.icon.setImageResource(group.getIconId());
                vh2.title.setText(group.getTagText());
                vh2.timeShiftIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the raw entry at position within a section, or null when the section or position is
     * out of range.
     */
    @Override
    public Object getChild(int section, int position) {
        Object obj = null;
        List data = null;
        if (section >= 0 && position >= 0 && section < groups.size()) {
            if (groups.get(section) != null) {
                data = groups.get(section).getGroupData();
            }
            if (!(data != null && position >= data.size())) {
                obj = data.get(position);
            }
        }
        return obj;
    }

    @Override
    protected ViewHolder createChildHolder(View convertView) {
        ProgramHolder holder = new ProgramHolder();
        holder.timeText = (TextView) convertView.findViewById(R.id.tv_program_item_time);
        holder.contentText = (TextView) convertView.findViewById(R.id.tv_program_item_content);
        holder.appointText = (TextView) convertView.findViewById(R.id.tv_program_appoint);
        holder.playingIcon = (ImageView) convertView.findViewById(R.id.iv_playing);
        return holder;
    }

    @Override
    protected ViewHolder createSectionHolder(View convertView) {
        HeaderHolder holder = new HeaderHolder();
        holder.title = (TextView) convertView
                .findViewById(R.id.tv_second_won_header_name);
        holder.icon = (ImageView) convertView
                .findViewById(R.id.iv_second_won_header_image);
        holder.timeShiftIcon = (ImageView) convertView.findViewById(R.id.iv_won_program_time_shift);
        return holder;
    }

    /**
     * Maps the "more" row's label and its two side icons; getMoreView tags the view with this
     * holder so reuse can be detected.
     */
    protected ViewHolder createMoreHolder(View convertView){
        MoreHolder moreHolder = new MoreHolder();
        moreHolder.moreText = (TextView) convertView.findViewById(R.id.tv_second_won_more_name);
        moreHolder.leftIcon = (ImageView) convertView.findViewById(R.id.iv_won_more_left);
        moreHolder.rightIcon = (ImageView) convertView.findViewById(R.id.iv_won_more_right);
        return moreHolder;
    }
    private class MoreHolder implements ViewHolder{
        private TextView moreText;
        private ImageView leftIcon;
        private ImageView rightIcon;
    }
    private class HeaderHolder implements ViewHolder {
        private TextView title;
        private ImageView icon;
        private ImageView timeShiftIcon;
    }
    private class ProgramHolder implements ViewHolder{
        private TextView timeText;
        private TextView contentText;
        private TextView appointText;
        private ImageView playingIcon;
    }
}
