package com.letv.leso.activity;

import android.widget.Toast;

import com.letv.coresdk.http.TaskCallBack;
import com.letv.leso.R;
import com.letv.leso.model.AlbumNewDataBean;
import com.letv.leso.view.ToastUtils;

/**
 * The album of the detail page has loaded: its category picks the fragments, then the page is
 * built. A failure closes the loading dialog and tells the user.
 */
class DetailLoadCallback implements TaskCallBack {

    private final DetailActivity activity;

    DetailLoadCallback(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(int code, String msg, Object data) {
        if (activity.isDestroyed) {
            return;
        }
        if (code != CODE_OK || data == null) {
            activity.onFragmentEmpty();
            ToastUtils.makeText(activity, R.string.load_detail_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        AlbumNewDataBean album = (AlbumNewDataBean) data;
        activity.albumData = album;
        try {
            activity.detailType = Integer.parseInt(album.getCategoryId());
        } catch (NumberFormatException e) {
            activity.detailType = 0;
        }
        activity.refreshData();
    }
}
