/*
 * Dispatches messages for a FlowAdManager. Message 1 binds the FragmentActivity carried in obj to
 * the manager. Message 2 refreshes the manager's banner view and reloads its image through Glide.
 */
package app.core;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class AdHandler extends Handler {
    public final FlowAdManager controller;

    public AdHandler(FlowAdManager controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only values 1 and 2 are handled here; any other value goes straight to the superclass
        // call.
        switch (msg.what) {
            case 1:
                // The cast throws ClassCastException unless msg.obj is a FragmentActivity.
                FlowAdManager.bindActivity(this.controller, (FragmentActivity) msg.obj);
                break;
            case 2:
                BannerAdView view = controller.view;
                // Nothing happens when there is no view or it is not shown.
                if (view != null && view.shown) {
                    view.refresh();
                    if (!TextUtils.isEmpty(view.imageUrl)) {
                        // The image skips the memory cache and keeps its transformed resource in
                        // the disk cache.
                        RequestOptions options = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter();
                        UserDefinedUtils.loadImageInto(Glide.with(view.root.getContext()), options, view.imageUrl, view.imageView, null);
                    }
                }
                break;
        }
        super.handleMessage(msg);
    }
}
