package app.core;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.R;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.core.widget.TintableCompoundButton;

/**
 * Applies compat button drawable, tint and tint mode attributes to a CompoundButton.
 */
public class CompoundButtonTintHelper {
    public ColorStateList buttonTintList = null;
    public PorterDuff.Mode buttonTintMode = null;
    /**
     * applyButtonTint checks these flags, not whether the tint values are null.
     */
    public boolean hasButtonTintList = false;
    public boolean hasButtonTintMode = false;
    public boolean tintApplied;
    public final CompoundButton view;

    public CompoundButtonTintHelper(CompoundButton view) {
        this.view = view;
    }

    /**
     * buttonCompat takes precedence over android:button; tint and tint mode are applied
     * independently of which drawable was used.
     */
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        int i = 0;
        // The finally block recycles the array even if loading a drawable throws.
        TypedArray arr = this.view.getContext().obtainStyledAttributes(attrs, R.styleable.CompoundButton, defStyleAttr, 0);
        try {
            if (arr.hasValue(R.styleable.CompoundButton_buttonCompat)) {
                int resourceId = arr.getResourceId(R.styleable.CompoundButton_buttonCompat, 0);
                // A resource id of 0 means there is no usable reference, so it is not loaded.
                if (resourceId != 0) {
                    try {
                        this.view.setButtonDrawable(ThemedResources.loadDrawable(this.view.getContext(), resourceId));
                        i = 1;
                    } catch (Resources.NotFoundException e) {
                        // A missing buttonCompat resource is not fatal; android:button is tried
                        // below instead.
                        i = 0;
                    }
                }
            }
            // Fall back to android:button when buttonCompat was missing or could not be loaded
            if (!(i != 0 || !arr.hasValue(R.styleable.CompoundButton_android_button) || (arr.getResourceId(R.styleable.CompoundButton_android_button, 0) == 0))) {
                this.view.setButtonDrawable(ThemedResources.loadDrawable(this.view.getContext(), arr.getResourceId(R.styleable.CompoundButton_android_button, 0)));
            }
            if (arr.hasValue(R.styleable.CompoundButton_buttonTint)) {
                CompoundButton button = this.view;
                ColorStateList colorStateList = arr.getColorStateList(R.styleable.CompoundButton_buttonTint);
                // API 21 and up use the platform setter; older versions tint only through
                // TintableCompoundButton, otherwise nothing is applied.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    button.setButtonTintList(colorStateList);
                } else if (button instanceof TintableCompoundButton) {
                    ((TintableCompoundButton) button).setSupportButtonTintList(colorStateList);
                }
            }
            if (arr.hasValue(R.styleable.CompoundButton_buttonTintMode)) {
                CompoundButton button = this.view;
                // -1 is used when the attribute cannot be read, with null as the fallback mode.
                PorterDuff.Mode mode = CommonUtils.parseTintMode(arr.getInt(R.styleable.CompoundButton_buttonTintMode, -1), null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    button.setButtonTintMode(mode);
                } else if (button instanceof TintableCompoundButton) {
                    ((TintableCompoundButton) button).setSupportButtonTintMode(mode);
                }
            }
        } finally {
            arr.recycle();
        }
    }

    public void applyButtonTint() {
        Drawable buttonDrawable = CompoundButtonCompat.getButtonDrawable(this.view);
        if (buttonDrawable != null && (this.hasButtonTintList || this.hasButtonTintMode)) {
            // Wrapping and mutating keeps the tint from reaching other users of the same drawable
            // state.
            buttonDrawable = DrawableCompat.wrap(buttonDrawable).mutate();
            if (this.hasButtonTintList) {
                DrawableCompat.setTintList(buttonDrawable, this.buttonTintList);
            }
            if (this.hasButtonTintMode) {
                DrawableCompat.setTintMode(buttonDrawable, this.buttonTintMode);
            }
            // The state is copied so the new drawable shows the button's current state, such as
            // checked or pressed, at once.
            if (buttonDrawable.isStateful()) {
                buttonDrawable.setState(this.view.getDrawableState());
            }
            this.view.setButtonDrawable(buttonDrawable);
        }
    }

    /**
     * Below API 17 the button drawable's intrinsic width is added to the given width; from API 17
     * on the width is returned unchanged.
     */
    public int compensateWidth(int width) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Drawable buttonDrawable = CompoundButtonCompat.getButtonDrawable(this.view);
            if (buttonDrawable != null) {
                return width + buttonDrawable.getIntrinsicWidth();
            }
        }
        return width;
    }
}
