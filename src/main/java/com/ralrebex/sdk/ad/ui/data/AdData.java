/*
 * Base UI data for one ad: it wraps the placement and answers placement-type, countdown and skip
 * questions by reading the inner advertisement and its first material. Those readers assume a
 * non-empty material list, which AdConverter.convert checks. They throw once clear has nulled the
 * placement.
 */
package com.ralrebex.sdk.ad.ui.data;

import com.ralrebex.sdk.ad.model.AdMaterial;
import com.ralrebex.sdk.ad.model.AdPlacement;
import com.ralrebex.sdk.ad.model.AdPosition2;
import com.ralrebex.sdk.ad.ui.AdStatus;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 广告UI数据基类
 * <p>
 * 其它广告数据类型需继承此类，并根据广告类型进行具体数据扩展
 */
public class AdData implements Serializable {
  public AdStatus collector;
  public AdPlacement advertisement;
  /**
   * Stays -1 until setPosition is called.
   */
  public int position = -1;
  /**
   * A separate list filled through addMaterial; none of the duration or material readers here
   * consult it.
   */
  public ArrayList<AdMaterial> materials = new ArrayList<>();


  public AdData(AdPlacement pAdvertisement) {
    advertisement = pAdvertisement;
  }

  public boolean isChannelColumnAd() {
    return AdPosition2.CHANGE_CHANNEL_COLUMN_AD.getCode() == advertisement.placementId;
  }

  public boolean isSplashAd() {
    return AdPosition2.SPLASH_AD.getCode() == advertisement.placementId;
  }

  /**
   * Reads the ad's showCountDown flag ("cd" is 1 when the countdown shows), not the size of the
   * materials list.
   */
  public boolean isSingleMaterial() {
    return advertisement.advertisement.showCountDown == 1;
  }

  public int getMaterialDuration() {
    return advertisement.advertisement.materials.get(0).displayTime;
  }

  public AdMaterial getMaterial() {
    return advertisement.advertisement.materials.get(0);
  }

  public void setMaterialDuration(int pMaterialDuration) {
    final AdMaterial material = advertisement.advertisement.materials.get(0);
    // The new duration is written only when the first material is non-null with type 2; any other
    // type keeps its displayTime.
    if (isValidMaterial(material)) {
      material.displayTime = pMaterialDuration;
    }
  }

  private boolean isValidMaterial(AdMaterial pMaterial) {
    return (pMaterial != null) && (pMaterial.type == 2);
  }

  public int getAdDuration() {
    return advertisement.advertisement.skipTime;
  }

  public boolean isSkipAllowed() {
    if (isChannelColumnAd()) {
      return false;
    }
    final int duration = advertisement.advertisement.skipTime;
    // Skip needs a non-zero skipTime shorter than the display time. skipTime 5 with displayTime 15
    // allows it, while skipTime 0, or 15 with displayTime 15, does not.
    return (!(duration == 0)) && (duration < getMaterialDuration());
  }

  public AdPlacement getAdvertisement() {
    return advertisement;
  }

  public void setAdvertisement(AdPlacement pAdvertisement) {
    advertisement = pAdvertisement;
  }

  public AdStatus getCollector() {
    return collector;
  }

  public void setCollector(AdStatus pCollector) {
    collector = pCollector;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int pPosition) {
    position = pPosition;
  }

  public ArrayList<AdMaterial> getMaterials() {
    return materials;
  }

  public void addMaterial(AdMaterial pMaterial) {
    materials.add(pMaterial);
  }

  public void clear() {
    advertisement = null;
    materials = null;
  }

}
