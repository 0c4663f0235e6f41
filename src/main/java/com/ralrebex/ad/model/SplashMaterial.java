/*
 * Parses the picture material of a splash ad: image url, display time, expiration time and the
 * back urls that are posted after display. toJson writes back only the creative type, image url
 * and time, which is what the fetch listener receives.
 */
package com.ralrebex.ad.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashMaterial{
    private String imageUrl;
    private int time;
    private long expirationTime;

    public List<String> getImBackUrls(){
        return imBackUrls;
    }

    private List<String> imBackUrls;
    @Override
    public String toString(){
        return "SplashMaterial{" +
                "imageUrl='" +imageUrl+'\'' +
                ", time=" +time +
                ", expirationTime=" +expirationTime +
                ", imBackUrls=" +imBackUrls +
                '}';
    }

    public static SplashMaterial parse(JSONObject jsonObject){
        if (jsonObject ==null){
            return null;
        }
        SplashMaterial splashMaterial = new SplashMaterial();
        try{
            // image_url and time are required; if either is missing, the getter throws, which
            // leaves the later fields, including the back urls, unset.
            splashMaterial.imageUrl = jsonObject.getString("image_url");
            splashMaterial.time = jsonObject.getInt("time");
            splashMaterial.expirationTime = jsonObject.optLong("expiration_time");
            // getJSONArray throws on a missing or non-array key, and the catch below absorbs it,
            // leaving imBackUrls null.
            JSONArray backArray = jsonObject.getJSONArray("im_back_urls");
            if (backArray !=null){
                int length = backArray.length();
                // An empty array also leaves imBackUrls null, which AdBean.getBackUrls checks for.
                if (length >0){
                    splashMaterial.imBackUrls = new ArrayList<String>();
                    for (int i = 0;i<length;i++){
                        splashMaterial.imBackUrls.add(backArray.getString(i));
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return splashMaterial;
    }

    public JSONObject toJson(int creativeType){
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("creative_type", creativeType);
            jsonObject.put("image_url", imageUrl);
            jsonObject.put("time", time);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jsonObject;
    }
}
