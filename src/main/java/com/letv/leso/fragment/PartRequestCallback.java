package com.letv.leso.fragment;

import com.letv.coresdk.http.TaskCallBack;
import com.letv.leso.model.AlbumNewDataBean;

/**
 * The album this one is a part of has loaded: its videos fill the list.
 */
class PartRequestCallback implements TaskCallBack {

    private final DetailPartFragment fragment;

    PartRequestCallback(DetailPartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(int code, String msg, Object data) {
        if (code == CODE_OK && fragment.isAdded()) {
            fragment.albumBean = (AlbumNewDataBean) data;
            fragment.refreshTitleAndList();
        }
    }
}
