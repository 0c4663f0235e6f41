/*
 * Holds one creative (image, video or GIF) parsed from a compact JSON object. The owning
 * Advertisement fills in tags, adId and slotId after parsing.
 */
package com.ralrebex.sdk.ad.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class AdMaterial implements Serializable {
    public int type;//物料类型 1：图片 2 视频
    public String url;//素材url
    public String md5;//素材md5
    public String coverUrl;//封面url
    public String coverMd5;//封面md5
    public long expTime;//素材过期时间戳
    public int priority;//素材优先级
    public int displayTime;//素材展示时间
    public int validDisplayTime;
    public List<String> tags;//标签
    public String adId;
    public String slotId;//展示广告位id

    /**
     * Keys are short: curl and cmd5 give the cover, exp the expiry, p the priority, and dt and vdt
     * the display times. Absent strings read as "" and absent numbers as 0, so
     * {"type":2,"url":"u","p":5} yields a video with priority 5, expTime 0 and coverUrl "".
     */
    public static AdMaterial fromJson(JSONObject obj) {
        AdMaterial ad = new AdMaterial();
        ad.type = obj.optInt("type");
        ad.url = obj.optString("url") != null ? obj.optString("url") : "";
        ad.md5 = obj.optString("md5") != null ? obj.optString("md5") :"";
        ad.coverUrl = obj.optString("curl")!=null ? obj.optString("curl") : "";
        ad.coverMd5 = obj.optString("cmd5") !=null ? obj.optString("cmd5") : "";
        ad.expTime = obj.optLong("exp");
        ad.priority = obj.optInt("p");
        ad.displayTime = obj.optInt("dt");
        ad.validDisplayTime = obj.optInt("vdt");
        return ad;
    }

    /**
     * True only for code 2; image (1) and GIF (3) give false.
     */
    public boolean isVideo() {
        return type == MaterialType.VIDEO.getCode();
    }

    @Override
    public String toString() {
        return "AdMaterial{" +
                "type=" + type +
                ", url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", coverMd5='" + coverMd5 + '\'' +
                ", expTime=" + expTime +
                ", priority=" + priority +
                ", displayTime=" + displayTime +
                '}';
    }
}
