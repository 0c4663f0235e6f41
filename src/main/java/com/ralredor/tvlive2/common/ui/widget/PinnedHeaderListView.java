package com.ralredor.tvlive2.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list of sections (the programme guide's days) whose current section's header stays pinned at
 * the top while its rows scroll under it; the next header pushes it up.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * The sections of the list as the guide's adapter gives them.
     */
    public interface SectionedHeaderAdapter {
        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);

        int getSectionHeaderViewType(int section);
    }

    /**
     * The same, under the names of the older programme adapter.
     */
    public interface PinnedHeaderProvider {
        boolean isSectionHeaderPosition(int position);

        int getSectionIndex(int position);

        View getChildView(int section, View convertView, ViewGroup parent);

        int getSectionViewType(int section);
    }

    private final SparseArray<View> headerViews = new SparseArray<View>();
    private View pinnedHeader;
    private int pinnedOffset;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        headerViews.clear();
        pinnedHeader = null;
        super.setAdapter(adapter);
    }

    private boolean isHeader(ListAdapter adapter, int position) {
        if (adapter instanceof SectionedHeaderAdapter) {
            return ((SectionedHeaderAdapter) adapter).isSectionHeader(position);
        }
        return adapter instanceof PinnedHeaderProvider && ((PinnedHeaderProvider) adapter).isSectionHeaderPosition(position);
    }

    private View headerOf(ListAdapter adapter, int position) {
        int section;
        int type;
        if (adapter instanceof SectionedHeaderAdapter) {
            SectionedHeaderAdapter sections = (SectionedHeaderAdapter) adapter;
            section = sections.getSectionForPosition(position);
            type = sections.getSectionHeaderViewType(section);
            View view = sections.getSectionHeaderView(section, headerViews.get(type), this);
            headerViews.put(type, view);
            return view;
        }
        PinnedHeaderProvider sections = (PinnedHeaderProvider) adapter;
        section = sections.getSectionIndex(position);
        type = sections.getSectionViewType(section);
        View view = sections.getChildView(section, headerViews.get(type), this);
        headerViews.put(type, view);
        return view;
    }

    /**
     * Takes the header of the first visible row's section, and the offset by which the next
     * section's header pushes it up.
     */
    private void updatePinnedHeader() {
        ListAdapter adapter = getAdapter();
        pinnedHeader = null;
        if (adapter == null || adapter.getCount() == 0 || getChildCount() == 0
                || !(adapter instanceof SectionedHeaderAdapter || adapter instanceof PinnedHeaderProvider)) {
            return;
        }
        int first = getFirstVisiblePosition();
        View header = headerOf(adapter, first);
        if (header.isLayoutRequested() || header.getWidth() != getWidth()) {
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            header.measure(widthSpec, heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        pinnedOffset = 0;
        if (first + 1 < adapter.getCount() && isHeader(adapter, first + 1) && getChildCount() > 1) {
            int nextTop = getChildAt(1).getTop();
            if (nextTop < header.getHeight()) {
                pinnedOffset = nextTop - header.getHeight();
            }
        }
        pinnedHeader = header;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        updatePinnedHeader();
        if (pinnedHeader != null) {
            int saved = canvas.save();
            canvas.translate(getPaddingLeft(), pinnedOffset);
            canvas.clipRect(0, 0, getWidth(), pinnedHeader.getMeasuredHeight());
            pinnedHeader.draw(canvas);
            canvas.restoreToCount(saved);
        }
    }
}
