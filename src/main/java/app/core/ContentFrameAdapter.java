package app.core;

import androidx.appcompat.widget.ContentFrameLayout;

/**
 * Attach listener bound to one ContentHost, fixed at construction.
 */
public class ContentFrameAdapter implements ContentFrameLayout.OnAttachListener {
    public final ContentHost target;

    public ContentFrameAdapter(ContentHost target) {
        this.target = target;
    }

}
