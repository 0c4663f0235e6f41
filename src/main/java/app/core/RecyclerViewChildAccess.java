/*
 * Adapts a RecyclerView to the ChildAccess interface, so code written against that interface can
 * count, fetch and remove the view's children. Removal tells the view about detachment before the
 * child goes.
 */
package app.core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewChildAccess implements ViewChildHelper.ChildAccess {
    public final RecyclerView recyclerView;

    public RecyclerViewChildAccess(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public View getChildAt(int index) {
        return this.recyclerView.getChildAt(index);
        //使用RecyclerView访问子对象
    }

    @Override
    public int getChildCount() {
        return this.recyclerView.getChildCount();//使用RecyclerView访问子数量
    }

    @Override
    public void removeChildAt(int index) {
        // Looks up the child first so detach and animation clearing happen while it is still
        // attached; when no child is found, both are skipped but removeViewAt still runs.
        View child = this.recyclerView.getChildAt(index);//以移除子指定位置View的方式移除子View
        if (child != null) {
            this.recyclerView.dispatchChildDetached(child);//通知子View分离
            child.clearAnimation();//清除动画
        }

        this.recyclerView.removeViewAt(index);
    }
}
