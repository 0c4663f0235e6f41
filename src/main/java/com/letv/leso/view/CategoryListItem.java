/*
 * Category-list row holding an integer category id and a label; onFinishInflate finds the label
 * and marker children by id, so setCategoryName and setSelected work only after inflation.
 * Selecting the row marks the label selected and shows the marker.
 */
package com.letv.leso.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.letv.core.scaleview.ScaleLinearLayout;
import com.letv.leso.R;

public class CategoryListItem extends ScaleLinearLayout {

    private int categoryId;
    private TextView itemText;
    private View marker;

    public CategoryListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCategoryId() {
        return categoryId;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        marker = findViewById(R.id.category_marker);
        itemText = (TextView) findViewById(R.id.category_item_text);
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        itemText.setText(categoryName);
    }

    @Override
    public void setSelected(boolean selected) {
        itemText.setSelected(selected);
        // INVISIBLE rather than GONE keeps the marker's space, so the row's layout does not shift
        // when selection changes.
        marker.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }
}
