package com.belviza.tvlive2.adapter;

import android.content.Context;

import com.belviza.tvlive2.R;
import com.belviza.tvlive2.entity.Channel;
import com.belviza.tvlive2.entity.Program;
import com.belviza.tvlive2.entity.ProgramContent;
import com.belviza.tvlive2.program.ProgramManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The playbill of a channel (program.ProgramManager): the programs already shown, folded behind
 * their toggle row, then the one playing and those to come. A booked program is marked.
 */
public class ProgramAdapter extends SectionListAdapter {
    private Channel channel;
    private final List<ProgramContent> played = new ArrayList<ProgramContent>();
    private final List<ProgramContent> coming = new ArrayList<ProgramContent>();
    private ProgramContent playing;

    public ProgramAdapter(Context context, Channel channel) {
        super(context);
        setChannel(channel);
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
        played.clear();
        coming.clear();
        playing = null;
        Program program = channel == null ? null : ProgramManager.getInstance().getProgram(channel.getId());
        if (program != null && program.getContent() != null) {
            List<ProgramContent> current = program.getCurrentAndWillPlayContents();
            playing = program.getPlayingProgramContent();
            for (ProgramContent content : program.getContent()) {
                if (current != null && current.contains(content)) {
                    coming.add(content);
                } else {
                    played.add(content);
                }
            }
        }
        rebuild();
    }

    public boolean hasPrograms() {
        return !played.isEmpty() || !coming.isEmpty();
    }

    /** The row plays now (choosing it plays the channel). */
    public boolean isCurrentProgram(int position) {
        return playing != null && getItem(position) == playing;
    }

    /** The row the list opens on: the program playing, else the first one. */
    public int getDefaultPosition() {
        for (int position = 0; position < getCount(); position++) {
            if (playing != null && getItem(position) == playing) {
                return position;
            }
        }
        return getFirstItemIndex();
    }

    @Override
    protected int getSectionCount() {
        return 2;
    }

    @Override
    protected String getSectionTitle(int section) {
        return context.getString(section == 0 ? R.string.program_played : R.string.program_coming);
    }

    @Override
    protected List<?> getSectionItems(int section) {
        return section == 0 ? played : coming;
    }

    @Override
    protected int getFoldedCount(int section) {
        return section == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    protected String getItemText(Object item) {
        ProgramContent content = (ProgramContent) item;
        return content.getPlaytime() + "  " + content.getTitle(context) + (content.isAppointment() ? "  \u23F0" : "");
    }
}
