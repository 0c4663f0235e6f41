package com.belviza.tvlive2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belviza.tvlive2.entity.WonderfulProgram;

import java.util.ArrayList;
import java.util.List;

/**
 * The wonderful programs the user subscribed to.
 */
public class SubWonProgramAdapter extends BaseAdapter {
    private final Context context;
    private List<WonderfulProgram> programs;
    private int selectedPosition = -1;
    private int focusedPosition = -1;

    public SubWonProgramAdapter(Context context, List<WonderfulProgram> programs) {
        this.context = context;
        setPrograms(programs);
    }

    public void setPrograms(List<WonderfulProgram> programs) {
        this.programs = programs == null ? new ArrayList<WonderfulProgram>() : programs;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /** The row that had the focus when the list lost it; -1 for none. */
    public int getFocusedPosition() {
        return focusedPosition;
    }

    public void setFocusedPosition(int position) {
        focusedPosition = position;
    }

    @Override
    public int getCount() {
        return programs.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < programs.size() ? programs.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        WonderfulProgram program = (WonderfulProgram) getItem(position);
        row.setText(program == null ? "" : program.getName());
        row.setTextColor(Color.WHITE);
        row.setBackgroundColor(position == selectedPosition ? 0x661E88E5 : Color.TRANSPARENT);
        return row;
    }
}
