/*
 * Wraps the top-level "Response" object: result_code 0 means success, and only then is the nested
 * "ad" object parsed into an AdBean.
 */
package com.ralrebex.ad.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AdResponse{
    /**
     * Starts at -1 so that a response whose code cannot be read counts as a failure.
     */
    private int resultCode =-1;
    private AdBean adBean;

    public boolean isSuccess(){
        return resultCode ==0;
    }

    public AdBean getAdBean(){
        return adBean;
    }

    @Override
    public String toString(){
        return "AdResponse{resultCode="+
                resultCode+", adBean="+adBean+'}';
    }

    public static AdResponse parse(JSONObject jsonObject){
        AdResponse adResponse = new AdResponse();
        try{
            JSONObject responseObject = jsonObject.getJSONObject("Response");
            adResponse.resultCode = responseObject.getInt("result_code");
            if (adResponse.isSuccess()){
                // optJSONObject yields null for a missing "ad", and AdBean.parse returns null for
                // that, so a successful response may still carry no bean.
                adResponse.adBean = AdBean.parse(responseObject.optJSONObject("ad"));
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return adResponse;
    }
}
