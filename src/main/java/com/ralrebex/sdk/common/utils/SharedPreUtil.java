package com.ralrebex.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrebex.sdk.common.CommonAdApi;
import com.ralrebex.sdk.common.socket.AppAbilityGenerator;

public class SharedPreUtil {

    /**
     * Ad cards may show once the close limit time that the ad preferences hold has passed.
     */
    public static boolean canShowADCard() {
        Context context = CommonAdApi.getInstance().getContext();
        if (context == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(AppAbilityGenerator.AD_SHARED_PRE_NAME, Context.MODE_PRIVATE);
        return sp.getLong(AppAbilityGenerator.AD_KEY_CLOSE_LIMIT_TIME, 0) < System.currentTimeMillis();
    }
}
