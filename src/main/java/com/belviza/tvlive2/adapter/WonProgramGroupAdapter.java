package com.belviza.tvlive2.adapter;

import android.content.Context;

import com.belviza.tvlive2.entity.WonProgramGroupItem;
import com.belviza.tvlive2.entity.WonderfulProgram;

import java.util.ArrayList;
import java.util.List;

/**
 * The wonderful programs in their groups (hot now, coming ...); a group with more programs shows
 * three until it is unfolded.
 */
public class WonProgramGroupAdapter extends SectionListAdapter {
    private static final int FOLDED_COUNT = 3;
    private List<WonProgramGroupItem> groups;

    public WonProgramGroupAdapter(Context context, List<WonProgramGroupItem> groups) {
        super(context);
        setGroups(groups);
    }

    public void setGroups(List<WonProgramGroupItem> groups) {
        this.groups = groups == null ? new ArrayList<WonProgramGroupItem>() : groups;
        rebuild();
    }

    @Override
    protected int getSectionCount() {
        return groups.size();
    }

    @Override
    protected String getSectionTitle(int section) {
        return groups.get(section).getTagText();
    }

    @Override
    protected List<?> getSectionItems(int section) {
        return groups.get(section).getGroupData();
    }

    @Override
    protected int getFoldedCount(int section) {
        return groups.get(section).isHasMore() ? FOLDED_COUNT : Integer.MAX_VALUE;
    }

    @Override
    protected String getItemText(Object item) {
        return item instanceof WonderfulProgram ? ((WonderfulProgram) item).getName() : String.valueOf(item);
    }
}
