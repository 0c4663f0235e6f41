/*
 * Contract for reading and replacing a background's tint color list and its PorterDuff blend mode.
 */
package app.core;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface TintableBackground {
	PorterDuff.Mode getSupportBackgroundTintMode();

	ColorStateList getSupportBackgroundTintList();

	void setSupportBackgroundTintList(ColorStateList colorStateList);

	void setSupportBackgroundTintMode(PorterDuff.Mode mode);
}
