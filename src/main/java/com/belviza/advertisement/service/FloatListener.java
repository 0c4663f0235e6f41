package com.belviza.advertisement.service;

import com.belviza.advertisement.controller.AdController;
import com.belviza.advertisement.model.AdFloatInfo;
import com.belviza.base.log.Logger;

/**
 * Shows the floating ad window at the ad's place and size when the controller has an ad.
 */
class FloatListener implements AdController.FloatAdListener {

    private final AdvertisementService service;

    FloatListener(AdvertisementService service) {
        this.service = service;
    }

    @Override
    public void onFloatAd(AdFloatInfo info) {
        if (service.isFloating || FloatWindowHolder.floatView == null
                || FloatWindowHolder.windowManager == null) {
            return;
        }
        service.layoutParams.x = (int) info.getAdPosX();
        service.layoutParams.y = (int) info.getAdPosY();
        if (info.getAdWidth() > 0 && info.getAdHeight() > 0) {
            service.layoutParams.width = (int) info.getAdWidth();
            service.layoutParams.height = (int) info.getAdHeight();
        }
        try {
            FloatWindowHolder.windowManager.addView(FloatWindowHolder.floatView, service.layoutParams);
            service.isFloating = true;
        } catch (RuntimeException e) {
            Logger.error("AdvertisementService", "show the float window", e);
        }
    }
}
