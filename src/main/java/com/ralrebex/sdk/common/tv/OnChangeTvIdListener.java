package com.ralrebex.sdk.common.tv;

public interface OnChangeTvIdListener {

    void onChange(int oldTvId, int newTvId);
}
