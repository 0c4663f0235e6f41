/*
 * Container for the splash position. It picks components from the first material's type as the
 * channel-column factory does, but lays the ad out with MatchParentRenderer and refuses
 * setParentView. A video material gets a VideoAdCollector with a VideoViewCountdown, an image
 * material gets an ImageAdCollector with a plain PlayCountdown, and other types yield null.
 */
package com.ralrebex.sdk.ad.ui.factory;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.ralrebex.sdk.ad.model.AdPlacement;
import com.ralrebex.sdk.ad.model.AdPosition2;
import com.ralrebex.sdk.ad.model.MaterialType;
import com.ralrebex.sdk.ad.ui.AdComponents;
import com.ralrebex.sdk.ad.ui.AdContainer;
import com.ralrebex.sdk.ad.ui.collector.ImageAdCollector;
import com.ralrebex.sdk.ad.ui.collector.VideoAdCollector;
import com.ralrebex.sdk.ad.ui.collector.countdown.PlayCountdown;
import com.ralrebex.sdk.ad.ui.collector.countdown.VideoViewCountdown;
import com.ralrebex.sdk.ad.ui.converter.ImageAdConverter;
import com.ralrebex.sdk.ad.ui.converter.VideoAdConverter;
import com.ralrebex.sdk.ad.ui.data.VideoAdData;
import com.ralrebex.sdk.ad.ui.render.MatchParentRenderer;
import com.ralrebex.sdk.ad.ui.view.VideoAdView;
import com.ralrebex.sdk.api.exception.KyException;

public class SplashAdFactory extends AdContainer<VideoAdView, VideoAdData> {

  public static final String TAG3 = SplashAdFactory.class.getSimpleName();

  public SplashAdFactory(Context pContext) {
    super(pContext, AdPosition2.SPLASH_AD);
  }

  /**
   * Needs at least one material, since get(0) is read unchecked.
   */
  private int getMaterialType(AdPlacement placement) {
    return placement.advertisement.materials.get(0).type;
  }


  @Override public AdComponents createComponents(AdPlacement pAdvertisement) {
    int type = getMaterialType(pAdvertisement);
    Log.d(TAG3, "createUICollector: " + type);
    // For splash data the collector takes focus in show and turns a right-arrow release into a
    // skip once skipping unlocks.
    if (type == MaterialType.VIDEO.getCode()) {
      final VideoAdCollector videoAdCollector = new VideoAdCollector();
      PlayCountdown viewCountdown = new VideoViewCountdown();
      videoAdCollector.setCallback(viewCountdown);

      return new AdComponents<>(new MatchParentRenderer(), new VideoAdConverter(),
              videoAdCollector);
    } else if (type == MaterialType.IMAGE.getCode()) {
      final ImageAdCollector imageAdCollector = new ImageAdCollector();
      PlayCountdown playCountdown = new PlayCountdown();
      imageAdCollector.setCallback(playCountdown);

      return new AdComponents<>(new MatchParentRenderer(), new ImageAdConverter(), imageAdCollector);
    }
    return null;
  }

  /**
   * Always throws, so a splash container cannot be given a parent layout through this method.
   */
  @Override public void setParentView(ViewGroup pParentLayout) {
    throw new KyException("Splash 不支持此方法");
  }
}
