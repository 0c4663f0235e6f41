/*
 * Holds the ContentFrameHost given at construction as a ContentFrameLayout attach listener.
 */
package app.core;

import androidx.appcompat.widget.ContentFrameLayout;

public class ContentFrameCallback implements ContentFrameLayout.OnAttachListener {
    public final ContentFrameHost host;

    public ContentFrameCallback(ContentFrameHost host) {
        this.host = host;
    }
}
