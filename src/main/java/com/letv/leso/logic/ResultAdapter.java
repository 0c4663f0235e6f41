package com.letv.leso.logic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;

import com.letv.leso.R;
import com.letv.leso.model.RecommendAlbum;
import com.letv.leso.model.SearchResultItemModel;
import com.letv.leso.model.SearchResultModel;
import com.letv.leso.view.GuessYouLikeView;
import com.letv.leso.view.SearchResultPageGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of a search laid out in pages of ROWS x COLUMNS cells: a video takes one cell, any
 * other result (album, star, topic, live) two, and a result that no longer fits its row starts
 * the next one. Binds a page to a page grid and the recommendations to the guess grid.
 */
public class ResultAdapter {

    public static final int ROWS = 3;
    public static final int COLUMNS = 4;
    private static final int GUESS_ROWS = 2;
    private static final int GUESS_COLUMNS = 6;

    /** row, column, span of an item, and the page it is on */
    private static final class Cell {
        final SearchResultModel model;
        final int row;
        final int column;
        final int span;

        Cell(SearchResultModel model, int row, int column, int span) {
            this.model = model;
            this.row = row;
            this.column = column;
            this.span = span;
        }
    }

    private final Context context;
    private final List<SearchResultModel> items = new ArrayList<SearchResultModel>();
    private final List<List<Cell>> pages = new ArrayList<List<Cell>>();
    private int total;
    private View.OnFocusChangeListener focusChangeListener;
    private View.OnClickListener clickListener;

    public ResultAdapter(Context context) {
        this.context = context;
    }

    public void setFocusChangeListener(View.OnFocusChangeListener listener) {
        focusChangeListener = listener;
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void clear() {
        items.clear();
        pages.clear();
        total = 0;
    }

    /**
     * The first page of a new search.
     */
    public void setData(SearchResultItemModel<SearchResultModel> result, int categoryId) {
        clear();
        total = result.getCount();
        setData(result);
    }

    /**
     * A further page of the same search.
     */
    public void setData(SearchResultItemModel<SearchResultModel> result) {
        if (result.getItems() != null) {
            items.addAll(result.getItems());
        }
        layoutPages();
    }

    private static int spanOf(SearchResultModel model) {
        return model.getDataType() == 2 ? 1 : 2;
    }

    private void layoutPages() {
        pages.clear();
        List<Cell> page = new ArrayList<Cell>();
        int row = 0;
        int column = 0;
        for (SearchResultModel model : items) {
            int span = spanOf(model);
            if (column + span > COLUMNS) {
                row++;
                column = 0;
            }
            if (row == ROWS) {
                pages.add(page);
                page = new ArrayList<Cell>();
                row = 0;
            }
            page.add(new Cell(model, row, column, span));
            column += span;
        }
        if (!page.isEmpty()) {
            pages.add(page);
        }
    }

    private boolean allLoaded() {
        return items.size() >= total;
    }

    /**
     * Results held (loaded so far).
     */
    public int getCount() {
        return items.size();
    }

    /**
     * Results on the pages up to and with pageIndex.
     */
    public int getItemsUpTo(int pageIndex) {
        int n = 0;
        for (int i = 0; i <= pageIndex && i < pages.size(); i++) {
            n += pages.get(i).size();
        }
        return n;
    }

    /**
     * The page after pageIndex can be shown: it is full, or it is the last one.
     */
    public boolean hasNext(int pageIndex) {
        int next = pageIndex + 1;
        if (next >= pages.size()) {
            return false;
        }
        return next < pages.size() - 1 || allLoaded() || isFull(pages.get(next));
    }

    /**
     * The page after pageIndex waits for results still to load.
     */
    public boolean needsLoad(int pageIndex) {
        return !hasNext(pageIndex) && !allLoaded();
    }

    private static boolean isFull(List<Cell> page) {
        Cell last = page.get(page.size() - 1);
        return last.row == ROWS - 1 && last.column + last.span == COLUMNS;
    }

    /**
     * Fills the grid with page pageIndex; the grid's tag becomes its cells by row and column.
     */
    public void bindPage(SearchResultPageGrid grid, int pageIndex) {
        grid.clearViews();
        View[][] cells = new View[ROWS][COLUMNS];
        if (pageIndex < pages.size()) {
            for (Cell cell : pages.get(pageIndex)) {
                View view = cell.span == 1 ? grid.obtainVideoView(cell.model) : grid.obtainAlbumView(cell.model);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(view.getLayoutParams());
                params.rowSpec = GridLayout.spec(cell.row, 1);
                params.columnSpec = GridLayout.spec(cell.column, cell.span);
                view.setLayoutParams(params);
                bindCell(view, cell.model, cell.row, cell.column, cell.span);
                cells[cell.row][cell.column] = view;
            }
        }
        grid.setTag(cells);
    }

    private void bindCell(View view, Object tag, int row, int column, int span) {
        view.setTag(tag);
        view.setTag(R.id.grid_row_index, row);
        view.setTag(R.id.grid_column_index, column);
        view.setTag(R.id.grid_column_span, span);
        view.setFocusable(true);
        view.setOnFocusChangeListener(focusChangeListener);
        view.setOnClickListener(clickListener);
    }

    /**
     * Fills the guess grid with the recommended albums, GUESS_ROWS x GUESS_COLUMNS at most.
     */
    public void bindGuessGrid(GridLayout grid, List<RecommendAlbum> albums) {
        grid.removeAllViews();
        View[][] cells = new View[GUESS_ROWS][GUESS_COLUMNS];
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < albums.size() && i < GUESS_ROWS * GUESS_COLUMNS; i++) {
            int row = i / GUESS_COLUMNS;
            int column = i % GUESS_COLUMNS;
            GuessYouLikeView view = (GuessYouLikeView) inflater.inflate(R.layout.guess_you_like_item, grid, false);
            view.setRecommendAlbum(albums.get(i));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(view.getLayoutParams());
            params.rowSpec = GridLayout.spec(row, 1);
            params.columnSpec = GridLayout.spec(column, 1);
            grid.addView(view, params);
            bindCell(view, albums.get(i), row, column, 1);
            cells[row][column] = view;
        }
        grid.setTag(cells);
    }
}
