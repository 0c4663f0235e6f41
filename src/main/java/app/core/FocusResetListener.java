/*
 * On any focus change, resets the view's focus state through ViewHelper; on losing focus, it also
 * clears the holder keyboard's selection by setting it to -1.
 */
package app.core;

import android.view.View;

public class FocusResetListener implements View.OnFocusChangeListener
{
	public final ShareCodePanel holder;

	public FocusResetListener(ShareCodePanel shareCodeController)
	{
		this.holder = shareCodeController;
	}

	@Override
	public void onFocusChange(View view, boolean focus)
	{
		ViewHelper.resetFocus(view);
		if (!focus) {
			this.holder.keyboard.setSelection(-1);
		}
	}
}
