/*
 * Holds a share-code panel for the share-code view's text listener interface, adding nothing
 * beyond the constructor.
 */
package app.core;

import com.ralredor.tvcore.ui.widget.ShareCodeView;

public class ShareCodeListener implements ShareCodeView.TextOperationListener {
    public final ShareCodePanel model;

    public ShareCodeListener(ShareCodePanel shareCodeModel) {
        this.model = shareCodeModel;
    }
}
