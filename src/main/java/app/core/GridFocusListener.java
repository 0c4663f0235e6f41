/*
 * Restyles one member-center grid item when it gains or loses focus. The radar animation runs only
 * while the item is focused, and the description shows only when the item is focused and carries a
 * non-empty second tag. Title colour, height, bottom margin and padding are scaled through
 * ScreenScaler. Afterwards the adapter's item-focus hook, focus-layout helper and shared focus
 * listener are called, in that order.
 */
package app.core;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralredor.tvcore.entity.MemberCenterResponse;
import com.belviza.tvlive2.R;

public class GridFocusListener implements View.OnFocusChangeListener {
    public final MemberCenterAdapter.ChannelViewHolder holder;
    public final MemberCenterResponse.DataBean.GridListBean bean;
    public final MemberCenterAdapter adapter;
    public GridFocusListener(MemberCenterAdapter adapter, MemberCenterAdapter.ChannelViewHolder holder
            , MemberCenterResponse.DataBean.GridListBean bean) {
        this.adapter = adapter;
        this.holder = holder;
        this.bean = bean;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ViewHelper.onFocusChanged(v);
        if (hasFocus) {
            this.holder.radarView.start();
            this.holder.radarView.setVisibility(View.VISIBLE);
        } else {
            this.holder.radarView.stop();
            this.holder.radarView.setVisibility(View.GONE);
        }
        Object tag = this.holder.descView.getTag(R.id.tag_second);
        boolean isHaveTipTwo;
        // A missing tag makes toString throw, and the catch treats that case as having no second
        // tip.
        try {
            isHaveTipTwo = !TextUtils.isEmpty(tag.toString());
        } catch (Exception e) {
            e.printStackTrace();
            isHaveTipTwo = false;
        }
        int isTipTwo = (hasFocus && isHaveTipTwo) ? 1 : 0;
        this.holder.descView.setVisibility(isTipTwo != 0 ? View.VISIBLE : View.GONE);
        this.holder.titleView.setTextColor(hasFocus ? 0xFF333333 : 0xE6ffffff);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                this.holder.titleLayout.getLayoutParams();
        // Focused with a tip gives a scaled height of 100 and margin -70; focused without a tip
        // gives 70 and -40; an unfocused item gets 70 and margin 0.
        layoutParams.height = ScreenScaler.getInstance().scaleHeight(isTipTwo != 0? 100: 70);
        layoutParams.bottomMargin = hasFocus? ScreenScaler.getInstance()
                .scaleHeight((isTipTwo != 0? -70: -40)): 0;
        int p = ScreenScaler.getInstance().scaleWidth(20);
        this.holder.titleLayout.setPadding(p, 0, p, hasFocus? ScreenScaler.getInstance()
                .scaleHeight(5): 0);
        MemberCenterAdapter.onItemFocused(adapter, v, hasFocus, this.bean);
        MemberCenterAdapter.setFocusLayout(adapter, hasFocus, this.holder.shadow);
        MemberCenterAdapter.getFocusListener(adapter).onFocusChange(v, hasFocus);
    }
}
