/*
 * Contract for objects that expose a Drawable that can be read and replaced.
 */
package app.core;

import android.graphics.drawable.Drawable;

public interface IconHolder {
	Drawable getDrawable();

	void setDrawable(Drawable drawable);

}
