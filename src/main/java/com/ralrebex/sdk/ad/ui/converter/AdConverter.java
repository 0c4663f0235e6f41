/*
 * Turns an ad placement into UI data in two stages. convert records the placement and throws
 * KyException when the inner advertisement is null or its material list is null or empty. Only
 * then does it call the subclass's convertToAdData, which may therefore read materials.get(0).
 * release simply forwards to releaseAdData.
 */
package com.ralrebex.sdk.ad.ui.converter;

import com.ralrebex.sdk.ad.model.AdMaterial;
import com.ralrebex.sdk.ad.model.AdPlacement;
import com.ralrebex.sdk.ad.ui.data.AdData;
import com.ralrebex.sdk.ad.util.LogUtil;
import com.ralrebex.sdk.api.exception.KyException;

import java.util.List;

/**
 * 广告转换器
 */
public abstract class AdConverter<M extends AdData> {
  public static final String TAG = "a";
  public AdPlacement advertisement;

  private void checkAdvertisement(final AdPlacement pAdvertisement) {
    LogUtil.debug(TAG, "checkAdvertisement");
    if (pAdvertisement.advertisement == null) {
      throw new KyException("advertisement is null");
    }
  }

  private void checkMaterials(final AdPlacement pAdvertisement) {
    LogUtil.debug(TAG, "checkAdvertisement");
    final List<AdMaterial> materials = pAdvertisement.advertisement.materials;
    if (materials == null || materials.size() == 0) {
      throw new KyException("material list is empty");
    }
  }

  public abstract M convertToAdData(AdPlacement pAdvertisement);

  public abstract void releaseAdData(M pAdData);

  public final M convert(final AdPlacement pAdvertisement) {
    LogUtil.debug(TAG, "convert");
    // Assigned before validation, so the field holds the placement even when a check throws.
    advertisement = pAdvertisement;
    checkAdvertisement(pAdvertisement);
    checkMaterials(pAdvertisement);

    return convertToAdData(pAdvertisement);
  }

  public void release(M pAdData) {
    LogUtil.debug(TAG, "release");
    releaseAdData(pAdData);
  }
}
