/*
 * Handles a focus change on a member-center grid item in four steps, in this order: the shared
 * ViewHelper focus handling, the adapter's item-focus handler with the item's bean, the focus
 * layout on the holder's shadow view, and finally the adapter's own focus listener.
 */
package app.core;

import android.view.View;

import com.ralredor.tvcore.entity.MemberCenterResponse;

public class FocusChangeListener2 implements View.OnFocusChangeListener {
	public final MemberCenterAdapter owner;
	public final MemberCenterResponse.DataBean.GridListBean bean;
	public final MemberCenterAdapter.DefaultViewHolder holder;

	public FocusChangeListener2(MemberCenterAdapter owner, MemberCenterResponse.DataBean.GridListBean bean, MemberCenterAdapter.DefaultViewHolder holder) {
		this.owner = owner;
		this.bean = bean;
		this.holder = holder;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		ViewHelper.onFocused(v);
		MemberCenterAdapter.onItemFocused(owner, v, hasFocus, bean);
		MemberCenterAdapter.setFocusLayout(owner, hasFocus, holder.shadow);
		MemberCenterAdapter.getFocusListener(owner).onFocusChange(v, hasFocus);
	}
}
