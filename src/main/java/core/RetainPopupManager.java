package core;

import android.content.Context;

import com.ralredor.tvcore.entity.RetainPopupEntity;

import common.PrefsHelper;

/**
 * The popup that asks a leaving viewer to stay: where its button leads, and when it was shown.
 */
public class RetainPopupManager {
    private static RetainPopupManager instance;
    public RetainPopupEntity entity;

    public static synchronized RetainPopupManager getInstance(Context context) {
        if (instance == null) {
            instance = new RetainPopupManager();
        }
        return instance;
    }

    public RetainPopupEntity.DataBean.JumpUrlsBean getJumpUrl() {
        if (entity == null || entity.getData() == null || entity.getData().getJumpUrls() == null
                || entity.getData().getJumpUrls().isEmpty()) {
            return null;
        }
        return entity.getData().getJumpUrls().get(0);
    }

    public void markShown() {
        PrefsHelper.app().putLong("retain_popup_shown", System.currentTimeMillis());
    }
}
