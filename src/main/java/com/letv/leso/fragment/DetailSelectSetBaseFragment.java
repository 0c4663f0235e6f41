/*
 * Supplies the shared select-set tab title, and a grid width of 1125dp scaled by ScaleManager, for
 * the select-set fragments that extend it.
 */
package com.letv.leso.fragment;

import android.content.Context;

import com.letv.core.scaleview.ScaleManager;
import com.letv.leso.R;

public abstract class DetailSelectSetBaseFragment extends DetailBaseFragment {

	@Override
	public String getTitle(Context context) {
		return context.getString(R.string.detail_select_set);
	}

	@Override
	public int getGridWidth(Context context) {
		return ScaleManager.getInstance().scaleWidth(context.getResources().getDimensionPixelSize(R.dimen.dimen_1125dp));
	}
}
