/*
 * Container for the channel-column ad position that picks its components from the first material's
 * type. A video material gets a VideoAdCollector driven by a VideoViewCountdown, and an image
 * material gets an ImageAdCollector with a plain PlayCountdown. Both use the full-screen renderer
 * with the matching converter. Each call builds new instances, and any other type yields null.
 */
package com.ralrebex.sdk.ad.ui.factory;

import android.content.Context;
import android.util.Log;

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
import com.ralrebex.sdk.ad.ui.render.FullScreenRenderer;
import com.ralrebex.sdk.ad.ui.view.VideoAdView;

public class ChannelColumnAdFactory extends AdContainer<VideoAdView, VideoAdData> {
  public static final String TAG2 = ChannelColumnAdFactory.class.getSimpleName();

  public ChannelColumnAdFactory(Context pContext) {
    super(pContext, AdPosition2.CHANGE_CHANNEL_COLUMN_AD);
  }

  /**
   * Reads materials.get(0) without checking, so the placement needs at least one material.
   */
  private int getMaterialType(AdPlacement placement) {
    return placement.advertisement.materials.get(0).type;
  }

  @Override public AdComponents createComponents(AdPlacement pAdvertisement) {

    int type = getMaterialType(pAdvertisement);
    Log.d(TAG2, "createUICollector: " + type);
    // When the ad's placementId is the channel-column code, the collector built here never takes
    // focus in show and ignores keys in handleKey.
    if (type == MaterialType.VIDEO.getCode()) {
      final VideoAdCollector videoAdCollector = new VideoAdCollector();
      PlayCountdown viewCountdown = new VideoViewCountdown();
      videoAdCollector.setCallback(viewCountdown);

      return new AdComponents<>(new FullScreenRenderer(), new VideoAdConverter(), videoAdCollector);
    } else if (type == MaterialType.IMAGE.getCode()) {
      final ImageAdCollector imageAdCollector = new ImageAdCollector();
      PlayCountdown playCountdown = new PlayCountdown();
      imageAdCollector.setCallback(playCountdown);

      return new AdComponents<>(new FullScreenRenderer(), new ImageAdConverter(), imageAdCollector);
    }
    return null;
  }
}
