/*
 * Holds one ad parsed from the server's "ad" object and, for picture creatives, its
 * SplashMaterial. toJson and getBackUrls expose only picture ads; for any other creative type they
 * return null or an empty list. Parsing is lenient: a JSONException is printed, and the partly
 * filled bean is still returned.
 */
package com.ralrebex.ad.model;

import com.ralrebex.ad.KyAdManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdBean{
    private String requestId;
    private int placeId;
    private String adId;
    private int source;
    private int creativeType;
    private SplashMaterial splashMaterial;
    @Override
    public String toString(){
        return "AdBean{" +
                "requestId='" +requestId+'\'' +
                ", placeId=" +placeId +
                ", adId='" +adId+'\'' +
                ", source=" +source +
                ", creativeType=" +creativeType +
                ", splashMaterial=" +splashMaterial +
                '}';
    }

    public static AdBean parse(JSONObject jsonObject){
        if (jsonObject ==null){
            return null;
        }
        AdBean adBean = new AdBean();
        try{
            // request_id and creative_type use required getters, so a missing key throws and skips
            // every later field. place_id, ad_id and source use opt getters, which fall back to 0
            // or an empty string.
            adBean.requestId = jsonObject.getString("request_id");
            adBean.placeId = jsonObject.optInt("place_id");
            adBean.adId = jsonObject.optString("ad_id");
            adBean.source = jsonObject.optInt("source");
            adBean.creativeType = jsonObject.getInt("creative_type");
            // Materials are read only for picture creatives, so splashMaterial stays null for any
            // other type.
            if (adBean.creativeType == KyAdManager.CREATIVE_TYPE_PICTURE){
                JSONObject materialsObject = jsonObject.getJSONObject("materials");
                adBean.splashMaterial = SplashMaterial.parse(materialsObject);

            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return adBean;
    }

    public JSONObject toJson(){
        // Returns null when there is no picture material; SplashAdImpl hands this value straight
        // to its listener.
        if (creativeType ==KyAdManager.CREATIVE_TYPE_PICTURE && splashMaterial !=null){
            return splashMaterial.toJson(creativeType);
        }
        return null;
    }

    public List<String> getBackUrls(){
        // Always returns a new list and never null, so callers can change it without touching the
        // material's own list.
        List<String> backUrls =new ArrayList<String>();
        if (creativeType ==KyAdManager.CREATIVE_TYPE_PICTURE && splashMaterial !=null){
            List<String> imBackUrls =splashMaterial.getImBackUrls();
            // the material leaves its list unset when it has no back urls
            if (imBackUrls !=null){
                backUrls.addAll(imBackUrls);
            }
        }
        return backUrls;
    }

}
