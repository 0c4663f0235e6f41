package com.letv.leso.activity;

import android.widget.Toast;

import com.letv.coresdk.http.TaskCallBack;
import com.letv.leso.R;
import com.letv.leso.fragment.DetailBaseFragment;
import com.letv.leso.model.AlbumWebSiteBean;
import com.letv.leso.view.ToastUtils;

/**
 * The videos of the album on the chosen site have loaded: they become the other source, and every
 * fragment of the detail page shows them.
 */
class SiteSwitchCallback implements TaskCallBack {

    private final DetailActivity activity;
    private final String albumId;
    private final String site;

    SiteSwitchCallback(DetailActivity activity, String albumId, String site) {
        this.activity = activity;
        this.albumId = albumId;
        this.site = site;
    }

    @Override
    public void callback(int code, String msg, Object data) {
        if (activity.isDestroyed || activity.albumData == null) {
            return;
        }
        activity.onFragmentEmpty();
        if (code != CODE_OK || data == null) {
            ToastUtils.makeText(activity, R.string.load_detail_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        AlbumWebSiteBean source = (AlbumWebSiteBean) data;
        if (source.getSite() == null) {
            source.setSite(site);
        }
        if (source.getAid() == null) {
            source.setAid(albumId);
        }
        activity.albumData.setAnotherSouce(source);
        for (DetailBaseFragment fragment : activity.fragments) {
            fragment.setUseAnotherSource(true);
        }
    }
}
