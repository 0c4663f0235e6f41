/*
 * Satisfies ContentFrameLayout's attach-listener interface while doing nothing: both callbacks are
 * empty, and the stored delegate is only exposed as a public field.
 */
package app.core;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.ContentFrameLayout;

/**
 * Attach listener bound to one AppCompatDelegate, fixed at construction.
 */
public class ContentFrameAdapter implements ContentFrameLayout.OnAttachListener {
    public final AppCompatDelegate target;

    public ContentFrameAdapter(AppCompatDelegate target) {
        this.target = target;
    }

    public void onAttachedFromWindow() {
    }

    public void onDetachedFromWindow() {
    }
}
