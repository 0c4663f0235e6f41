package com.letv.leso.http.params;

import com.letv.coresdk.http.LetvHttpParameter;

/**
 * Parameters of the streams of an own-site video: its media id.
 */
public class MmsRequestParams {

    private final String mmsId;

    public MmsRequestParams(String mmsId) {
        this.mmsId = mmsId;
    }

    public LetvHttpParameter build() {
        return new LetvHttpParameter("/leso/mms").put("id", mmsId);
    }
}
