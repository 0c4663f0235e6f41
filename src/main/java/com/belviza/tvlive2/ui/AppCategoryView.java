package com.belviza.tvlive2.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belviza.tvlive2.R;
import com.belviza.tvlive2.adapter.AppGridAdapter;
import com.belviza.tvlive2.entity.App;
import com.belviza.tvlive2.entity.AppCategory;
import com.belviza.tvlive2.util.AppManager;

import java.util.ArrayList;

/**
 * One category of the menu's Apps column: its name over a grid of its apps, three a row. The grid
 * is registered with {@link AppManager} in category order, where the menu's keys find it.
 */
public class AppCategoryView extends LinearLayout {

    private static final int COLUMNS = 3;
    private static final int TITLE_HEIGHT = 60;
    private static final int ROW_HEIGHT = 200;

    private final int rows;
    private final GridView gridView;

    public AppCategoryView(Context context, AppCategory category) {
        super(context);
        setOrientation(VERTICAL);
        TextView title = new TextView(context);
        title.setText(category.getTagName());
        addView(title, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TITLE_HEIGHT));
        ArrayList<App> apps = category.getAppList() == null ? new ArrayList<App>() : category.getAppList();
        rows = (apps.size() + COLUMNS - 1) / COLUMNS;
        gridView = new GridView(context);
        gridView.setId(R.id.gv_app_category_grid_view);
        gridView.setNumColumns(COLUMNS);
        gridView.setAdapter(new AppGridAdapter(context, apps));
        addView(gridView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rows * ROW_HEIGHT));
        AppManager.getInstance().addCategoryGridView(gridView);
    }

    /**
     * The height the view takes in the column: its title and its rows of apps.
     */
    public int getViewHeight() {
        return TITLE_HEIGHT + rows * ROW_HEIGHT;
    }

    public GridView getGridView() {
        return gridView;
    }

    /** The category's place in the column, which a click on its grid reads. */
    public void setGridViewTag(int index) {
        gridView.setTag(R.id.tag_gridview_index, index);
    }
}
