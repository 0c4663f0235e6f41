/*
 * Holds a tint color list and blend mode, with flags marking which are set.
 */
package app.core;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public class TintState {
	public PorterDuff.Mode mTintMode;
	public ColorStateList mTintList;
	public boolean mHasTintList;
	public boolean mHasTintMode;
}
