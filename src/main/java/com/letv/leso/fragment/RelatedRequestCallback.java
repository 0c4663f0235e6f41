package com.letv.leso.fragment;

import com.letv.coresdk.http.TaskCallBack;
import com.letv.leso.model.RelationModel;

/**
 * The related albums have loaded: they fill the grid.
 */
class RelatedRequestCallback implements TaskCallBack {

    private final DetailRelatedFragment fragment;

    RelatedRequestCallback(DetailRelatedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(int code, String msg, Object data) {
        if (code == CODE_OK && fragment.isAdded()) {
            fragment.showRelation((RelationModel) data);
        }
    }
}
