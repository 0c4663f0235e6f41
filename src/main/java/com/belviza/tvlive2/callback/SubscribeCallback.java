package com.belviza.tvlive2.callback;

import com.belviza.tvlive2.entity.WonderfulProgram;

/**
 * Told how a subscription (or its cancelling) of a program ended.
 */
public interface SubscribeCallback {

    void onSuccess(WonderfulProgram program);

    void onFailure(WonderfulProgram program);
}
