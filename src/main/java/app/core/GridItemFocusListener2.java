/*
 * Focus listener for one member center grid cell that restyles the cell on gain and loss of focus.
 * It starts or stops the radar view and shows the description only when the cell is focused and
 * its tag_second tag has text. It also changes the title color and moves the image and badge up.
 * The select bar's height, bottom margin and padding follow the description's visibility. Finally
 * it passes the event to the adapter's item hook, its focus-layout hook and its shared focus
 * listener, in that order.
 */
package app.core;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralredor.tvcore.entity.MemberCenterResponse;
import com.belviza.tvlive2.R;

public class GridItemFocusListener2 implements View.OnFocusChangeListener {
    public final MemberCenterAdapter.HistoryViewHolder holder;
    public final MemberCenterAdapter adapter;
    public final MemberCenterResponse.DataBean.GridListBean gridItem;

    public GridItemFocusListener2(MemberCenterAdapter adapter, MemberCenterAdapter.HistoryViewHolder holder, MemberCenterResponse.DataBean.GridListBean bean) {
        this.adapter = adapter;
        this.holder = holder;
        this.gridItem = bean;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ViewHelper.trackFocus(v);

        // The radar animates and is visible only while the cell holds focus; losing focus stops it
        // and removes it from layout with GONE.
        if (hasFocus) {
            holder.radarView.start();
            holder.radarView.setVisibility(View.VISIBLE);
        } else {
            holder.radarView.stop();
            holder.radarView.setVisibility(View.GONE);
        }

        boolean visible = false;
        Object descTag = holder.descView.getTag(R.id.tag_second);
        // A missing tag makes toString throw; the exception is caught and printed, and visible
        // stays false, so the description stays hidden.
        try {
            if (!TextUtils.isEmpty(descTag.toString())) {
                visible = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.descView.setVisibility(visible && hasFocus ? View.VISIBLE : View.GONE);

        // Focused titles use an opaque dark gray, and unfocused titles use white with a slightly
        // reduced alpha.
        int textColor = hasFocus ? 0xff333333 : 0xe6ffffff;
        holder.titleView.setTextColor(textColor);

        // On focus the image and badge move up by a scaled 20 units; on blur both return to 0.
        int topMargin = hasFocus ? ScreenScaler.getInstance().scaleHeight(-20) : 0;
        ((RelativeLayout.LayoutParams) holder.image.getLayoutParams()).topMargin = topMargin;
        ((RelativeLayout.LayoutParams) holder.badgeView.getLayoutParams()).topMargin = topMargin;
        ((RelativeLayout.LayoutParams) holder.selectLayout.getLayoutParams()).height = visible && hasFocus ?
                ScreenScaler.getInstance().scaleHeight(100) : ScreenScaler.getInstance().scaleHeight(70);

        // This pairs with the height just set. A focused cell with a description gets height 100
        // and margin -70; a focused cell without one gets height 70 and margin -40; an unfocused
        // cell gets height 70 and margin 0.
        int selectBottomMargin = hasFocus ?
                (visible ?
                        ScreenScaler.getInstance().scaleHeight(-70) :
                        ScreenScaler.getInstance().scaleHeight(-40)) :
                0;

        ((RelativeLayout.LayoutParams) holder.selectLayout.getLayoutParams()).bottomMargin = selectBottomMargin;
        // Horizontal padding is a constant scaled 20 each side; only the bottom padding, 5 scaled
        // units, depends on focus.
        int sp = ScreenScaler.getInstance().scaleWidth(20);
        int ep = hasFocus ? ScreenScaler.getInstance().scaleHeight(5) : 0;
        holder.selectLayout.setPadding(sp, 0, sp, ep);

        // Adapter hooks run after the cell's own styling, so they see the final visibility and
        // margins.
        MemberCenterAdapter.onItemFocused(adapter, v, hasFocus, gridItem);
        MemberCenterAdapter.setFocusLayout(adapter, hasFocus, holder.shadow);
        MemberCenterAdapter.getFocusListener(adapter).onFocusChange(v, hasFocus);
    }
}
